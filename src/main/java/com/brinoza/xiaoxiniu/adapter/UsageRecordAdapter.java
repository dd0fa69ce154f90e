/*
 * Shows medication records as tiles whose size is worked out from the display width, highlights
 * the selected ones with a red-bordered background and coloured text, and reports taps by
 * position. The width depends on how many records there are: one tile fills the row, two split it
 * in half, and three or more take a third each. Selection lives in each UsageRecordModel's
 * isSelect flag. The adapter only reads that flag, so the caller updates it and notifies the
 * adapter to repaint.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.UsageRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

import lombok.Setter;

// 用药数据的适配器
public class UsageRecordAdapter extends RecyclerView.Adapter<UsageRecordAdapter.VH> {
    private Context context;
    private List<UsageRecordModel> list;
    @Setter
    private UsageReordInterface usageReordInterface;

    public UsageRecordAdapter(Context context, List<UsageRecordModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usage_record_item,
                parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        UsageRecordModel model = list.get(position);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.usageRecordParent.getLayoutParams();
        // For example, if 32dp converts to 96px on a 1080px-wide display, the height is
        // (1080-96)/6 = 164px.
        params.height = (Util.getDisplayWidth(context) - Util.dp2px(context, 32))/6;// 固定开药item的高度
        // The dp taken off the width differs by count (28, 32, 36). With the same 1080px display,
        // 36dp = 108px gives three tiles (1080-108)/3 = 324px each.
        if (getItemCount() == 1) {// 只有一个的情况要把左右padding考虑上
            params.width = Util.getDisplayWidth(context) - Util.dp2px(context, 28);
        } else if (getItemCount() == 2) {
            params.width = (Util.getDisplayWidth(context) - Util.dp2px(context, 32))/2;
        } else if (getItemCount()>=3) {
            params.width = (Util.getDisplayWidth(context) - Util.dp2px(context, 36))/3;
        }
        holder.usageRecordParent.setLayoutParams(params);

        // The background and both text colours switch together on isSelect. Each is set in both
        // cases so a recycled tile does not keep the previous record's look.
        holder.usageRecordParent.setBackgroundResource(model.isSelect() ?
                R.drawable.stroke_red_white_4_bg : R.drawable.stroke_transparent_white_4_bg);
        holder.dateTv.setTextColor(model.isSelect() ? ContextCompat.getColor(context, R.color._dc6142)
                : ContextCompat.getColor(context, R.color._333333));
        holder.countTv.setTextColor(model.isSelect() ? ContextCompat.getColor(context, R.color._dc6142)
                : ContextCompat.getColor(context, R.color._666666));
        // created is turned into a string and formatted as month-day.
        holder.dateTv.setText(StringUtils.timestampFormat(model.getCreated()+"", new SimpleDateFormat("MM-dd")));
        // Shows the record's medication count in the sentence "dose number N".
        holder.countTv.setText("第 " + model.getMedication_count() + " 次用药");

        holder.usageRecordParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usageReordInterface!= null) {
                    usageReordInterface.selectUsageRecord(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so ids follow positions when the list changes.
        return position;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout usageRecordParent;
        private TextView dateTv;
        private TextView countTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            usageRecordParent = itemView.findViewById(R.id.usage_record_parent);
            dateTv = itemView.findViewById(R.id.date_tv);
            countTv = itemView.findViewById(R.id.count_tv);
        }
    }

    public interface UsageReordInterface {
        void selectUsageRecord(int position);
    }
}
