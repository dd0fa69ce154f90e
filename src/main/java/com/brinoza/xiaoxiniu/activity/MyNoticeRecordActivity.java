/*
 * Shows one notice passed in the launching intent as JSON under the key "model". initData parses
 * it into a NoticeRecordModel and then shows either a scrollable text panel with content and time,
 * or a scrollable image panel filled by Glide. The bound view fields must be set before initData
 * runs, because it uses them directly.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.NoticeRecordModel;

import java.text.SimpleDateFormat;

public class MyNoticeRecordActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.title_dividing)
    View titleDividing;
    @BindView(R.id.notice_text_parent)
    ScrollView noticeTextParent;
    @BindView(R.id.notice_text_content)
    TextView noticeTextContent;
    @BindView(R.id.notice_text_time)
    TextView noticeTextTime;
    @BindView(R.id.notice_image_parent)
    ScrollView noticeImageParent;
    @BindView(R.id.notice_image)
    ImageView noticeImage;

    /**
     * Parsed from the intent in initData and null until then.
     */
    private NoticeRecordModel model;
    @Override
    protected int getLayoutId() {
        return R.layout.my_notice_record_layout;
    }

    /**
     * The back button closes the screen; a tap that isFastClick reports as too quick returns
     * without finishing.
     */
    @OnClick({
            R.id.btn_left
    })
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }
    @Override
    protected void initData() {
        // Fixed title text, with the title divider hidden for this screen.
        title.setText("我的公告");
        titleDividing.setVisibility(View.GONE);

        model = JSON.parseObject(getIntent().getStringExtra("model"), NoticeRecordModel.class);
        // stype 0 shows a text notice, stype 2 an image notice
        noticeTextParent.setVisibility(model.getStype() == 0 ? View.VISIBLE : View.GONE);
        noticeImageParent.setVisibility(model.getStype() == 2 ? View.VISIBLE : View.GONE);

        // A stype other than 0 or 2 leaves both panels hidden and loads nothing.
        if (model.getStype() == 0) {
            noticeTextContent.setText(model.getContent());
            // created is turned into a string and formatted by StringUtils with the pattern
            // yyyy-MM-dd HH:mm, so the time shows to the minute; a new SimpleDateFormat is built
            // for each call.
            noticeTextTime.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        } else if (model.getStype() == 2) {
            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this).load(model.getImg_url()).into(noticeImage);
        }
    }
}
