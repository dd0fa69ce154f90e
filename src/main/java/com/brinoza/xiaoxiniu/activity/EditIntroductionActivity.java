/*
 * Shows an editable profile introduction prefilled from the User singleton, keeps a live character
 * count beside it, and posts the trimmed text to the server when the right title button is tapped.
 * initData styles the title bar, fills the field and attaches the watcher. onClick dispatches the
 * two title buttons. updataIntroduction sends the request and closes the screen only on success;
 * on error the screen stays open with the text still in place.
 */
package com.brinoza.xiaoxiniu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

public class EditIntroductionActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.title_dividing)
    View titleDividing;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.introduction_edit)
    EditText introductionEdit;
    @BindView(R.id.text_count_tv)
    TextView textCountTv;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_introduction_layout;
    }

    @Override
    protected void initData() {
        title.setText("个人简介");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.pub_rt_but_click);
        titleDividing.setVisibility(View.GONE);
        // The cast only works while btn_right's parent is a RelativeLayout, otherwise it throws
        // ClassCastException; the size and margin changes below take effect through the later
        // setLayoutParams call.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width = Util.dp2px(mContext, 56);
        layoutParams.height = Util.dp2px(mContext, 28);
        layoutParams.rightMargin = Util.dp2px(mContext, 16);
        btnRight.setPadding(0, 0, 0, 0);
        btnRight.setTextColor(0xffffffff);
        btnRight.setLayoutParams(layoutParams);
        // An empty string is used whenever StringUtils.isNull reports the stored description as
        // missing.
        introductionEdit.setText(StringUtils.isNull(User.getInstance().getDoctor_desc()) ?
                "" : User.getInstance().getDoctor_desc());
        // The counter uses the trimmed length, so surrounding spaces are not counted: "  abc "
        // shows 3/500. It is set by hand here because the watcher is not attached yet when the
        // prefill runs.
        textCountTv.setText(introductionEdit.getText().toString().trim().length() + "/500");
        // The watcher is attached after the prefill, so it reacts only to later edits.
        introductionEdit.addTextChangedListener(editEatcher);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // When isFastClick returns true the tap is dropped, on top of the debouncing done by the
        // binding class.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                updataIntroduction();
                break;
        }
    }

    /**
     * Only afterTextChanged does any work; it recomputes the same trimmed count as initData, so
     * the two formats must stay in step.
     */
    TextWatcher editEatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            textCountTv.setText(introductionEdit.getText().toString().trim().length() + "/500");
        }
    };

    /**
     * 上传简介
     */
    private void updataIntroduction() {
        // The text is trimmed before sending, so whitespace-only input is posted as an empty
        // introduction; nothing here blocks that.
        String introduction = introductionEdit.getText().toString().trim();
        TreeMap<Object, Object> param = new TreeMap<>();
        param.put("introduction", introduction);
        // The loading dialog is shown before the request starts, and each callback path dismisses
        // it.
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/user/edit-introduction").params(SecurityUtils.createParams(getApplicationContext(),
                param)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                EditIntroductionActivity.this.dismissDialog();
                EditIntroductionActivity.this.finish();
            }

            @Override
            public void onError(Response<String> response) {
                // The StringCallback's own error handling runs first, then the dialog is dismissed
                // without finishing, so the user can retry.
                super.onError(response);
                EditIntroductionActivity.this.dismissDialog();
            }
        });
    }
}
