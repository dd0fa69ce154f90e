/*
 * Binds ArticleRecordModel entries to rows that show a share record's kind, creation time, browse
 * and new-patient counts, and one of three states, with a countdown while the record is still
 * inside its time window. The state comes from getStatus() first and then from comparing the
 * created timestamp, in seconds, with the expiry hours read from User.getInstance(). Taps on the
 * row and on its share, reuse and delete controls are sent by position to the
 * ArticleRecordInterface passed to setFollowupInterface, which has to be set before the first tap.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.ArticleRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ArticleRecordAdapter extends RecyclerView.Adapter<ArticleRecordAdapter.VH> {

    /**
     * Used only to resolve colour resources through getColor.
     */
    private Activity activity;
    private List<ArticleRecordModel> list;
    /**
     * Set through setFollowupInterface; every click handler in onBindViewHolder calls it directly.
     */
    private ArticleRecordInterface articleRecordInterface;

    public ArticleRecordAdapter(Activity activity, List<ArticleRecordModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_record, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        ArticleRecordModel model = list.get(position);

        // Holders are recycled, so every other row resets the padding to GONE; only the first row
        // shows it.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }

        // Status 1 greys out all four texts and hides the share button; any other status uses the
        // normal colours and shows the button.
        holder.title.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._999 : R.color.black));
        holder.shareSee.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._cccccc : R.color._999));
        holder.shareResult.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._cccccc : R.color._999));
        holder.time.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._cccccc : R.color._999));
        holder.shareBtn.setVisibility(model.getStatus() == 1 ? View.GONE : View.VISIBLE);
        // Stype 0 picks the first label; every other value gets the second.
        holder.articleType.setText(model.getStype() == 0 ? "链接分享" : "图文分享");

        // Status 1 is tested before expiry, so a status-1 record shows its own label even when its
        // window has also passed.
        if (model.getStatus() == 1) {
            holder.state.setText("失效");
            holder.state.setTextColor(activity.getColor(R.color._666666));
            holder.countDown.setVisibility(View.GONE);

        } else if (checkExpired(model.getCreated())) {
            // Reached when status is not 1 and checkExpired holds; the share button stays visible
            // and gets the re-share text.
            holder.state.setText("过期");
            holder.state.setTextColor(Color.parseColor("#db4249"));
            holder.countDown.setVisibility(View.GONE);
            holder.shareBtnText.setText("重新分享");

        } else {
            holder.state.setText("生效中");
            holder.state.setTextColor(Color.parseColor("#4270db"));
            holder.countDown.setVisibility(View.VISIBLE);

            // Remaining whole minutes: created plus the expiry hours times 3600, minus the current
            // time in seconds, divided by 60. With 24 hours and a record created 3000 s ago this
            // is (86400 - 3000) / 60 = 1390.
            long timeDifference = (model.getCreated() + User.getInstance().getExtension_expire_time() * 60 * 60 - (System.currentTimeMillis() / 1000)) / 60;

            // Integer division already floors non-negative values, so 1390 gives hours 23 and
            // minute 1390 - 23 * 60 = 10.
            long hours = (long) (Math.floor(timeDifference / 60));
            long minute = (long) (Math.floor(timeDifference)) - hours * 60;

            // The countdown text is written only when minute is non-negative.
            if (minute >= 0) {
                holder.countDown.setText("剩余 " + hours + " 小时 " + minute + " 分");
            }

            // The button text is set in both the expired and the active branch, because a recycled
            // holder may still carry the other branch's text.
            holder.shareBtnText.setText("分享");
        }

        holder.title.setText(model.getTitle());
        holder.shareSee.setText("浏览量 " + model.getBrowse_num());
        holder.shareResult.setText("新增患者 " + model.getAdd_patient_num());
        // The created seconds are passed on as a decimal string together with a minute-precision
        // pattern.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // Each handler captures the position bound here and hands it to the callback.
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleRecordInterface.shareBtnClickListener(position);
            }
        });

        holder.reuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleRecordInterface.reuseBtnClickListener(position);
            }
        });

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleRecordInterface.onItemClickListener(position);
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleRecordInterface.deleteBtnClickListener(position);
            }
        });
    }

    /**
     * True only when more seconds have passed since created than the expiry hours allow. At
     * exactly the limit the record still counts as active, and the countdown then shows 0 hours 0
     * minutes.
     */
    private boolean checkExpired(int created) {
        return System.currentTimeMillis() / 1000 - created > User.getInstance().getExtension_expire_time() * 60 * 60;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must be called before any row is clicked, since the handlers call the callback without
     * checking it.
     */
    public void setFollowupInterface(ArticleRecordInterface articleRecordInterface) {
        this.articleRecordInterface = articleRecordInterface;
    }

    /**
     * Each method receives the adapter position the row was bound at.
     */
    public interface ArticleRecordInterface {
        void onItemClickListener(int position);
        void shareBtnClickListener(int position);
        void reuseBtnClickListener(int position);
        void deleteBtnClickListener(int position);
    }

    /**
     * Caches the item layout's views, which are looked up once per inflated row.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding;
        private LinearLayout parentLayout;
        private TextView articleType;
        private TextView time;
        private TextView state;
        private TextView countDown;
        private TextView title;
        private TextView shareSee;
        private TextView shareResult;
        private LinearLayout shareBtn;
        private TextView shareBtnText;
        private LinearLayout reuseBtn;
        private TextView deleteBtn;

        public VH(View itemView) {
            super(itemView);

            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            articleType = itemView.findViewById(R.id.article_type);
            time = itemView.findViewById(R.id.time);
            state = itemView.findViewById(R.id.state);
            countDown = itemView.findViewById(R.id.count_down_tv);
            title = itemView.findViewById(R.id.title);
            shareSee = itemView.findViewById(R.id.share_see);
            shareResult = itemView.findViewById(R.id.share_result);
            shareBtn = itemView.findViewById(R.id.share_btn);
            shareBtnText = itemView.findViewById(R.id.share_btn_text);
            reuseBtn = itemView.findViewById(R.id.reuse_btn);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
        }
    }
}
