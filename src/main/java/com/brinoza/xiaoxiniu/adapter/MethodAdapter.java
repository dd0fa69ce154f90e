/*
 * Displays LabelModel entries as selectable chips using the item_label layout, and reports taps by
 * position to a MethodInterface. Selection lives in the models: each bind only reads isSelect. To
 * toggle a choice, the caller updates the model and notifies the adapter so the row is rebound
 * with the new style.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.LabelModel;

import java.util.List;

public class MethodAdapter extends RecyclerView.Adapter<MethodAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout labelParent;
        private TextView labelName;

        public VH(View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }

    private List<LabelModel> list;
    private MethodInterface methodInterface;

    public MethodAdapter(List<LabelModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MethodAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MethodAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {
        LabelModel l = list.get(position);

        // Both branches set background and text colour, so recycled rows never carry over a
        // previous item's selected look. A selected model gets the yellow background with #ffffff
        // text; an unselected one gets gray with #999999.
        holder.labelParent.setBackgroundResource(l.isSelect() ? R.drawable.circle_yellow_12_bg : R.drawable.circle_gray_12_bg);
        holder.labelName.setTextColor(Color.parseColor(l.isSelect() ? "#ffffff" : "#999999"));
        // The empty-string concatenation converts the name to text, and a null name shows
        // literally as "null".
        holder.labelName.setText(l.getLabelName() + "");

        // Only the text view listens for clicks, not the surrounding labelParent. Taps before
        // setMethodInterface are dropped by the null check.
        holder.labelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (methodInterface == null) {
                    return;
                }
                methodInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setMethodInterface(MethodInterface methodInterface) {
        this.methodInterface = methodInterface;
    }

    public interface MethodInterface {
        void onItemClickListener(final int position);
    }
}
