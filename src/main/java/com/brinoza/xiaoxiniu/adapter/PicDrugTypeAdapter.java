/*
 * Shows drug-type labels for photo prescriptions as selectable chips, one DrugTypeModel per chip.
 * Each bind styles the chip from the model's isSelect flag; a tap only reports the position
 * through LabelInterface, so the caller must change isSelect and notify the adapter for the look
 * to change.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;

import java.util.List;

/**
 * 图片处方类型adapter
 */
public class PicDrugTypeAdapter extends RecyclerView.Adapter<PicDrugTypeAdapter.VH> {
    private List<DrugTypeModel> list;
    private LabelInterface labelInterface;

    public PicDrugTypeAdapter(List<DrugTypeModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_drug_type, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DrugTypeModel model = list.get(position);
        // Appending "" makes sure a String reaches setText.
        holder.labelName.setText(model.getStateName() + "");
        // Text colour, weight and background all follow isSelect together: a selected chip gets
        // bold text on circle_dc6142_4_bg, an unselected one normal text on circle_f5f5f9_4_bg.
        holder.labelName.setTextColor(Color.parseColor(model.isSelect() ? "#FFFFFF" : "#333333"));
        holder.labelName.setTypeface(Typeface.defaultFromStyle(model.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
        holder.labelParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        // 选中、取消
        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setLabelInterface is called are ignored.
                if (labelInterface == null) return;
                // position is the one captured at bind time.
                labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout labelParent;
        private TextView labelName;

        public VH(@NonNull View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }

    /**
     * Receives the adapter position of a tapped chip.
     */
    public interface LabelInterface {
        void onItemClickListener(int position);
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }
}
