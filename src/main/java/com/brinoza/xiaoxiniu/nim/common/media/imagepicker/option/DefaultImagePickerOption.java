package com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option;

/**
 * Picker options starting from the defaults: pictures, several at once (up to 9), camera offered.
 */
public class DefaultImagePickerOption extends ImagePickerOption {

    public static DefaultImagePickerOption getInstance() {
        return new DefaultImagePickerOption();
    }
}
