/*
 * Shows a row of selectable label chips from a list of LabelModel. The adapter only reads each
 * model's select flag, so the caller decides what a tap does through NoticeInterface. The caller
 * then updates the flags and rebinds the rows to move the highlight.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.LabelModel;

import java.util.List;

public class NoticeTimeAdapter extends RecyclerView.Adapter<NoticeTimeAdapter.VH> {
    private List<LabelModel> list;
    private NoticeInterface noticeInterface;

    public NoticeTimeAdapter(List<LabelModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice_time, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        LabelModel model = list.get(position);

        // A selected chip gets the highlighted background with white text, and an unselected one
        // gets the plain background with dark grey (#333333) text.
        holder.noticeName.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.noticeName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#333333"));
        // The empty-string prefix turns any label value into text, so a null label would show as
        // "null".
        holder.noticeName.setText("" + model.getLabelName());

        holder.noticeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener has been set.
                if (noticeInterface == null) return;
                noticeInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setNoticeInterface(NoticeInterface noticeInterface) {
        this.noticeInterface = noticeInterface;
    }

    public interface NoticeInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView noticeName;

        public VH(View itemView) {
            super(itemView);
            noticeName = itemView.findViewById(R.id.notice_name);

        }
    }

}
