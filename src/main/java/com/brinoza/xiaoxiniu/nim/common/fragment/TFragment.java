/*
 * Base fragment for the chat screens. It inflates the subclass's layout and calls initData once
 * the view exists. It keeps the hosting Activity from onAttach, which isDestroyed and the loading
 * dialog depend on. The dialog lives in one field, so at most one is shown at a time, and
 * onDestroy dismisses it. containerId is plain state that the hosting screen reads when it swaps
 * this fragment in.
 */
package com.brinoza.xiaoxiniu.nim.common.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brinoza.xiaoxiniu.R;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.utils.Util;

/**
 * Base of the chat fragments: the view in getLayoutId() (0: the subclass builds its own), the
 * container it is shown in, a loading dialog, toasts and keyboard hiding.
 */
public abstract class TFragment extends Fragment {

    /**
     * Null until onAttach runs, which isDestroyed treats as a gone host.
     */
    protected Activity mActivity;

    /**
     * Read by UI.switchContent as the view to replace, so set it before switching; it defaults to
     * 0.
     */
    private int containerId;

    private AlertDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When getLayoutId() is 0 no view is returned, and the framework then skips onViewCreated,
        // so initData is not called from there.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so subclasses can look up their views in initData.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the fragment; clearing the field
        // lets a later show build a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog() {
        // Does nothing while the host is finishing or gone, or while a dialog is already up, so
        // repeated calls show one dialog.
        if (isDestroyed() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = new AlertDialog.Builder(mActivity).create();
        // A ColorDrawable with no colour is transparent, so only the custom layout is visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.show();
        // Called after show(), because AlertDialog installs its own content when first shown, and
        // that would replace an earlier setContentView.
        loadingDialog.setContentView(R.layout.loading_dialog_view);
        // Outside taps don't close it; the back key still can, since cancelable is left at its
        // default.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showToast(String text) {
        ToastUtil.show(text, 3000);
    }

    public boolean isFastClick() {
        return Util.isFastClick();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard for whatever window the given view belongs to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The hosting screen is gone (or this fragment was never attached).
     */
    public boolean isDestroyed() {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }
}
