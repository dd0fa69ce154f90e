package com.brinoza.xiaoxiniu.nim.common.media.imagepicker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;

/**
 * Opens the picker; the caller's onActivityResult gets requestCode with the picked files as an
 * ArrayList of GLImage under "extra_result_items" (and "is_original"), or no data if nothing was
 * picked.
 */
public class ImagePickerLauncher {

    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option) {
        activity.startActivityForResult(ImagePickerActivity.intent(activity, option), requestCode);
    }

    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option, int titleId) {
        option.setTitle(activity.getString(titleId));
        selectImage(activity, requestCode, option);
    }

    public static void selectImage(Fragment fragment, int requestCode, ImagePickerOption option) {
        fragment.startActivityForResult(ImagePickerActivity.intent(fragment.requireContext(), option), requestCode);
    }
}
