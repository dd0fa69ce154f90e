/*
 * Edits the text auto-reply held on the `User` singleton. `initData` fills the editor with the
 * stored greeting and shows the trimmed length over 100, and a `TextWatcher` refreshes that
 * counter after every edit. Save posts the trimmed text. Only after the server answers
 * successfully is the text written to `User` and the screen closed.
 */
package com.brinoza.xiaoxiniu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

public class EditReplyTextActivity extends BaseActivity {


    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.reply_content_edit)
    EditText replyContentEdit;
    @BindView(R.id.text_count_tv)
    TextView textCountTv;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_text_reply_layout;
    }

    @Override
    protected void initData() {
        title.setText("自动回复设置");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);

        // A greeting that `StringUtils.isNull` reports as null is shown as an empty editor.
        replyContentEdit.setText(StringUtils.isNull(User.getInstance().getGreeting()) ? "" : User.getInstance().getGreeting());
        // The count ignores leading and trailing spaces; for example, "  hi " shows 2/100.
        textCountTv.setText(replyContentEdit.getText().toString().trim().length()+"/100");
        replyContentEdit.addTextChangedListener(editEatcher);
    }

    /**
     * Only `afterTextChanged` does any work; it recomputes the counter in the same way as
     * `initData`.
     */
    TextWatcher editEatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            textCountTv.setText(replyContentEdit.getText().toString().trim().length()+"/100");
        }
    };

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view){
        if (isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                submitReplyContent();
                break;
        }
    }

    private void submitReplyContent(){
       // Trimmed once and captured, so that the success callback stores exactly the text that was
       // sent.
       final String replyContent = replyContentEdit.getText().toString().trim();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("greeting", replyContent);
        showLoadingDialog();
        OkGo.<String>post("https://api.clinic.example/app/user/edit-greeting")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EditReplyTextActivity.this.dismissDialog();
                        User.getInstance().setGreeting(replyContent);
                        EditReplyTextActivity.this.showToast("保存成功");
                        // The screen closes only on success. On error, the dialog is dismissed and
                        // the editor stays open, so the user can try again.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        EditReplyTextActivity.this.dismissDialog();
                    }
                });
    }
}
