/*
 * Renders a list of notice submission records, one card per NoticeRecordModel, from a list the
 * caller owns and may change. Each card shows content according to the record's stype (text,
 * article link or image poster) and a review badge according to its status. Taps on the card, edit
 * button and delete button go back through NoticeRecordInterface as the bound position, so the
 * caller works out which record was meant.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.view.CustomRoundAngleImageView;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.NoticeRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeRecordAdapter extends RecyclerView.Adapter<NoticeRecordAdapter.VH> {
    /**
     * Used by Glide to load poster images and by ImagePreview to open them full screen.
     */
    private Context context;
    private List<NoticeRecordModel> list;
    private NoticeRecordInterface noticeRecordInterface;

    public NoticeRecordAdapter(Context context, List<NoticeRecordModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NoticeRecordAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice_record, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(NoticeRecordAdapter.VH holder, int position) {
        NoticeRecordModel model = list.get(position);
        // Only the first row shows the top spacer. The else branch matters because a recycled
        // holder may have had it made visible for position 0.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        // The created value is turned into a string and formatted to minute precision with the
        // "yyyy-MM-dd HH:mm" pattern.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // At most one content view shows: stype 0 shows the text body, 1 the link block, 2 the
        // poster image. Any other stype hides all three.
        holder.noticeTextContent.setVisibility(model.getStype() == 0 ? View.VISIBLE : View.GONE);
        holder.noticeLinkParent.setVisibility(model.getStype() == 1 ? View.VISIBLE : View.GONE);
        holder.noticeImage.setVisibility(model.getStype() == 2 ? View.VISIBLE : View.GONE);

        if (model.getStype() == 0) {//文字公告
            holder.caseTag.setText("文字公告");
            holder.noticeTextContent.setText(model.getContent());
        } else if (model.getStype() == 1) {//文章链接
            holder.caseTag.setText("文章链接");
            holder.noticeLinkTitle.setText(model.getTitle());
        } else if (model.getStype() == 2) {//图片海报
            holder.caseTag.setText("图片海报");
            Glide.with(context).load(model.getImg_url()).into(holder.noticeImage);
            // Tapping the poster opens a full-screen preview of the same URL that Glide loaded.
            holder.noticeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePreview.getInstance()
                            .setContext(context)
                            .setImage(model.getImg_url())
                            .start();
                }
            });
        }

        // Status -1 means review failed, 1 pending review and 2 published. Only status 2 hides the
        // badge icon, which is why no drawable is set in that branch.
        holder.recordStateIcon.setVisibility(model.getStatus() == 2 ? View.GONE : View.VISIBLE);
        holder.btnEdit.setText(model.getStatus() == -1 ? "重新编辑" : "查看详情");
        holder.rejectContent.setVisibility(model.getStatus() == -1 ? View.VISIBLE : View.GONE);
        // The rejection reason is shown with the label "驳回原因：" (rejection reason) only for status
        // -1. Other records get empty text so a recycled row keeps no stale reason.
        holder.rejectContent.setText(model.getStatus() == -1 ? "驳回原因：" + model.getReject_explain() : "");
        if (model.getStatus() == -1) {
            holder.recordStateTv.setText("审核失败");
            holder.recordStateIcon.setBackgroundResource(R.drawable.push_state_fail);
        } else if (model.getStatus() == 1) {
            holder.recordStateTv.setText("待审核");
            holder.recordStateIcon.setBackgroundResource(R.drawable.push_state_wait);
        } else if (model.getStatus() == 2) {
            holder.recordStateTv.setText("已发布");
        }

        // A rejected record's button asks the caller to re-edit it. For any other status the
        // button acts the same as tapping the card.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getStatus() == -1) {
                    noticeRecordInterface.onRejectEditClickListener(position);
                } else {
                    noticeRecordInterface.onItemClickListener(position);
                }
            }
        });
        // Each listener captures the position given at bind time and reports that index.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeRecordInterface.onDeleteClickListener(position);
            }
        });
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeRecordInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The listeners call this interface without a null check, so it has to be set before the user
     * can tap any row.
     */
    public void setPatientInterface(NoticeRecordInterface noticeRecordInterface) {
        this.noticeRecordInterface = noticeRecordInterface;
    }

    /**
     * Each callback receives an index into the adapter's list, not the model itself.
     */
    public interface NoticeRecordInterface {
        void onItemClickListener(int position);

        void onRejectEditClickListener(int position);

        void onDeleteClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding;
        private LinearLayout parentLayout;
        private TextView caseTag;
        private TextView time;
        private View recordStateIcon;
        private TextView recordStateTv;
        private TextView noticeTextContent;
        private LinearLayout noticeLinkParent;
        private TextView noticeLinkTitle;
        private CustomRoundAngleImageView noticeImage;
        private TextView rejectContent;
        private TextView btnEdit;
        private TextView btnDelete;

        public VH(View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            caseTag = itemView.findViewById(R.id.case_tag);
            time = itemView.findViewById(R.id.time);
            recordStateIcon = itemView.findViewById(R.id.record_state_icon);
            recordStateTv = itemView.findViewById(R.id.record_state_tv);
            noticeTextContent = itemView.findViewById(R.id.notice_text_content);
            noticeLinkParent = itemView.findViewById(R.id.notice_link_parent);
            noticeLinkTitle = itemView.findViewById(R.id.notice_link_title);
            noticeImage = itemView.findViewById(R.id.notice_image);
            rejectContent = itemView.findViewById(R.id.reject_content);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }


}
