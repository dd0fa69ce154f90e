/*
 * Gives each app fragment one fixed lifecycle. onAttach stores the host, onCreateView inflates the
 * subclass layout and binds its views, onViewCreated calls initData, and onDestroyView releases
 * the bindings. The dialog and fast-click helpers forward to the host only when it is a
 * BaseActivity; otherwise they do nothing or report no fast click.
 */
package com.brinoza.xiaoxiniu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyy.common.utils.ToastUtil;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds it with ButterKnife and runs initData.
 * The loading dialog and the fast-click window are those of the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onAttach runs; the helpers below read it, so they only have an effect once the
     * fragment is attached.
     */
    protected Activity mActivity;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept because the fragment can outlive its view; onDestroyView uses it to
        // drop the bound view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so initData can already use the views bound in onCreateView.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after unbind means a later onDestroyView without a fresh onCreateView
        // skips the call rather than unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public boolean isFastClick() {
        // Returns false when the host is not a BaseActivity, so clicks are never throttled in that
        // case.
        return mActivity instanceof BaseActivity && ((BaseActivity) mActivity).isFastClick();
    }

    public void showLoadingDialog() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoadingDialog();
        }
    }

    public void dismissDialog() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissDialog();
        }
    }

    public void showToast(String text) {
        ToastUtil.show(text, 3000);
    }
}
