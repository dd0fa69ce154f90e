/*
 * Pick settings that travel serialized through the intent extras to the picker activity. Each
 * setter returns this, so calls can be chained.
 */
package com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option;

import java.io.Serializable;

/**
 * What the picker offers: pictures or videos, how many, the camera, a square crop.
 */
public class ImagePickerOption implements Serializable {

    public enum PickType {
        Image,
        Video
    }

    /**
     * The defaults give pictures, multiple selection up to 9, the camera offered and no crop.
     */
    private PickType pickType = PickType.Image;
    private boolean multiMode = true;
    /**
     * Read only when multiMode is on; the picker raises values below 1 to 1.
     */
    private int selectMax = 9;
    private boolean showCamera = true;
    /**
     * Honoured only for pictures; the picker ignores it for videos.
     */
    private boolean crop = false;
    /**
     * Null or empty makes the picker use its built-in title.
     */
    private String title;

    public PickType getPickType() {
        return pickType;
    }

    public ImagePickerOption setPickType(PickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public ImagePickerOption setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }

    public ImagePickerOption setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ImagePickerOption setTitle(String title) {
        this.title = title;
        return this;
    }
}
