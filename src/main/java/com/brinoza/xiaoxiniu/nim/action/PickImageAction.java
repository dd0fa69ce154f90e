/*
 * An input action for the chat panel: a click opens the image picker with the camera shown,
 * allowing up to nine images in multi-select mode or one otherwise. When the picker returns,
 * SendImageHelper turns the result into files and passes them through its callback to the
 * subclass's onPicked. Each subclass decides what to do with a picked file.
 */
package com.brinoza.xiaoxiniu.nim.action;

import android.content.Intent;

import com.brinoza.xiaoxiniu.nim.business.session.actions.BaseAction;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;

import java.io.File;

/**
 * Input action that lets the user take or pick pictures and hands each one to onPicked.
 */
public abstract class PickImageAction extends BaseAction {

    private static final int PICK_IMAGE_REQUEST = 1;

    private boolean multiSelect;

    /**
     * multiSelect fixes the picker's mode and limit for the life of the action.
     */
    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(true)
                .setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(multiSelect)
                .setSelectMax(multiSelect ? 9 : 1);
        ImagePickerLauncher.selectImage(getActivity(), makeRequestCode(PICK_IMAGE_REQUEST), option, getTitleId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or with no data, is ignored.
        if (requestCode != PICK_IMAGE_REQUEST || data == null) {
            return;
        }
        SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                onPicked(file);
            }
        });
    }
}
