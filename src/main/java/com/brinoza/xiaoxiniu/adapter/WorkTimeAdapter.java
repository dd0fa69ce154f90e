/*
 * Shows WorkTimeModel slots, each either as a named outpatient entry or, when the name is empty,
 * as an add placeholder. It has no click handling of its own; each row only switches between the
 * two views according to the name.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.WorkTimeModel;

import java.util.List;

public class WorkTimeAdapter extends RecyclerView.Adapter<WorkTimeAdapter.VH> {
    private List<WorkTimeModel> list;

    public WorkTimeAdapter(List<WorkTimeModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worktime,
                parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        WorkTimeModel model = list.get(position);
        // StringUtils.isNull decides whether the slot is empty. Both branches set the visibility
        // of both views, so a recycled row never shows the name and the placeholder together.
        if (StringUtils.isNull(model.getName())) {
            holder.outpatientNameLayout.setVisibility(View.GONE);
            holder.outpatientAdd.setVisibility(View.VISIBLE);
        } else {
            holder.outpatientNameLayout.setVisibility(View.VISIBLE);
            // The text is set only in the named branch. When it is hidden, the old text may remain
            // but is not visible.
            holder.outpatientName.setText(model.getName());
            holder.outpatientAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout outpatientNameLayout;
        private TextView outpatientName;
        private View outpatientAdd;

        public VH(@NonNull View itemView) {
            super(itemView);
            outpatientNameLayout = itemView.findViewById(R.id.outpatient_name_layout);
            outpatientName = itemView.findViewById(R.id.outpatient_name);
            outpatientAdd = itemView.findViewById(R.id.outpatient_add);
        }
    }
}
