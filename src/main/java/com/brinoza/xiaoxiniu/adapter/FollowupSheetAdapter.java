/*
 * Shows follow-up sheet records, each with a time, a read marker, a patient summary line, feedback
 * and appraisal text. onBindViewHolder fills these from FollowupSheetModel. A tap on the row's
 * parent layout goes to the FollowupInterface. That interface must be set through
 * setFollowupInterface before any row is tapped, because the click handler calls it without a null
 * check.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.FollowupSheetModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class FollowupSheetAdapter extends RecyclerView.Adapter<FollowupSheetAdapter.VH> {

    private Context context;
    private List<FollowupSheetModel> list;

    //定义接口
    private FollowupInterface followupInterface;

    /**
     * 自定义接口，用于回调点击事件
     */
    public interface FollowupInterface
    {
        /**
         * Receives the position of the tapped row.
         */
        void onItemClickListener(int position);
    }

    /**
     * 设置点击回调接口方法
     */
    public void setFollowupInterface(FollowupInterface followupInterface)
    {
        this.followupInterface = followupInterface;
    }

    public FollowupSheetAdapter(Context context, List<FollowupSheetModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followup_sheet,parent,false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        FollowupSheetModel model = list.get(position);
        // The extra top padding appears only above the first row; every other row hides it so a
        // recycled first-row holder does not keep it.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        // The created value is turned into a string and formatted to minute precision with the
        // pattern yyyy-MM-dd HH:mm.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        // An stype of 1 shows the read marker. Any other value clears the text, so a recycled row
        // does not keep a marker.
        holder.state.setText(model.getStype() == 1 ? "已读" : "");
        // The summary joins nickname, the gender text from CommonUtils.getGender and the age with
        // two spaces, and appends the years-old suffix to the age.
        holder.name.setText(model.getNickname() + "  " + CommonUtils.getGender(model.getSex()) + "  " + model.getAge() + "岁");
        holder.feedback.setText(model.getFeedback());
        holder.assess.setText(model.getAppraise());

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures the position from this bind call.
                followupInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per follow-up record.
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding;
        private LinearLayout parentLayout;
        private TextView time;
        private TextView state;
        private TextView name;
        private TextView feedback;
        private TextView assess;

        public VH(View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            time = itemView.findViewById(R.id.time);
            state = itemView.findViewById(R.id.state);
            name = itemView.findViewById(R.id.name);
            feedback = itemView.findViewById(R.id.feedback_tv);
            assess = itemView.findViewById(R.id.assess_tv);
        }
    }
}
