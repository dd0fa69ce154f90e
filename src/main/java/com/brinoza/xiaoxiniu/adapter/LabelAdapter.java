/*
 * Renders LabelModel entries as pill rows whose background and text colour follow each model's
 * selection flag. The adapter never changes a selection itself; a tap on the label text only
 * reports its position to the LabelInterface. A change in look therefore comes from the caller
 * updating isSelect and notifying the adapter, which rebinds the row.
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

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.VH> {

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
    private LabelInterface labelInterface;

    public LabelAdapter(List<LabelModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public LabelAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull LabelAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {
        LabelModel l = list.get(position);

        // Background and text colour are both set in each case, so a recycled row never keeps the
        // styling of an earlier item. For example, isSelect true gives the yellow background with
        // #ffffff text, and false gives gray with #999999.
        holder.labelParent.setBackgroundResource(l.isSelect() ? R.drawable.circle_yellow_12_bg : R.drawable.circle_gray_12_bg);
        holder.labelName.setTextColor(Color.parseColor(l.isSelect() ? "#ffffff" : "#999999"));
        // Concatenating an empty string turns whatever getLabelName returns into text, so a null
        // name displays as "null".
        holder.labelName.setText(l.getLabelName() + "");

        // The listener sits on the text view rather than on labelParent, so only taps on the text
        // itself are reported.
        holder.labelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelInterface == null) {
                    return;
                }
                labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }

    public interface LabelInterface {
        void onItemClickListener(final int position);
    }
}
