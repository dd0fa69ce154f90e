/*
 * Fills the rows of a prescription-detail list from a list of Medicals, one drug per row.
 * onCreateViewHolder inflates item_patent_order_detail, VH looks up the row's child views once,
 * and onBindViewHolder copies one Medicals into them by position. The adapter keeps the caller's
 * list object itself, so the caller must notify the adapter after changing that list.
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
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.List;

/**
 * 处方详情
 */
public class PatentOrderDetailAdapter extends RecyclerView.Adapter<PatentOrderDetailAdapter.VH> {
    /**
     * Must be non-null, since getItemCount and onBindViewHolder read it directly.
     */
    private List<Medicals> list;

    public PatentOrderDetailAdapter(List<Medicals> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patent_order_detail, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Medicals medicals = list.get(position);
        holder.drugNameTv.setText(medicals.getName());
        // Only an rx_flag of exactly 1 shows the tag; any other value removes it with GONE so it
        // leaves no gap.
        holder.rxTagTv.setVisibility(medicals.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        // The (int) cast drops any fraction before the unit is appended, so an amount of 2.5 with
        // unit 盒 reads 2盒.
        holder.amountTv.setText((int) medicals.getAmount() + medicals.getUnit());
        // A manufacturer that StringUtils.isNull flags is shown as an empty string instead.
        holder.manufacturerTv.setText(StringUtils.isNull(medicals.getManufacturer()) ? "" : medicals.getManufacturer());
        holder.drugspecTv.setText(medicals.getDrugspec());
        // 处方用法展示
        if (StringUtils.notNull(medicals.getDrugusage())) {
            // A ready-made drugusage text takes priority over the composed line below.
            holder.usageTv.setText(medicals.getDrugusage());
        } else {
            // Builds usage,frequency name,一次dose unit,用药days天; the regex strips only a trailing
            // .0, so dosage 2.0 with unit 粒 and 7 days ends in 一次2粒,用药7天, while 2.5 stays 2.5.
            String sb = medicals.getUsage() + "," + medicals.getDrug_times_name() +
                    ",一次" + String.valueOf(medicals.getDosage()).replaceAll("\\.0$", "") + medicals.getDose_unit() +
                    ",用药" + medicals.getDays() + "天";
            holder.usageTv.setText(sb);
        }
        // Both branches set visibility because a recycled holder may still show the previous row's
        // abstain section.
        if (StringUtils.isNull(medicals.getAbstain())) {
            holder.abstainParentLayout.setVisibility(View.GONE);
        } else {
            holder.abstainParentLayout.setVisibility(View.VISIBLE);
            holder.abstainTv.setText(medicals.getAbstain());
        }
        // Only the last row hides its divider; the else branch restores it on holders recycled
        // from a former last row.
        if (position == getItemCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one inflated row so each bind reuses them instead of searching again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private TextView drugNameTv;
        /**
         * Declared as a plain View because only its visibility is changed.
         */
        private View rxTagTv;
        private TextView drugspecTv;
        private TextView manufacturerTv;
        private TextView amountTv;//数量
        private TextView usageTv;//用法用量
        private LinearLayout abstainParentLayout;//特殊禁忌
        private TextView abstainTv;//特殊禁忌
        private View bottomLine;

        public VH(@NonNull View itemView) {
            super(itemView);
            drugNameTv = itemView.findViewById(R.id.drug_name);
            rxTagTv = itemView.findViewById(R.id.rx_tag);
            drugspecTv = itemView.findViewById(R.id.drugspec_tv);
            manufacturerTv = itemView.findViewById(R.id.manufacturer_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);
            usageTv = itemView.findViewById(R.id.usage_tv);
            abstainParentLayout = itemView.findViewById(R.id.abstain_parent_layout);
            abstainTv = itemView.findViewById(R.id.abstain_tv);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
