/*
 * Fills the rows of a patent-medicine template list from a list of Medicals, one drug per row,
 * showing name, Rx tag, manufacturer, quantity, spec, usage and an optional abstain note.
 * onCreateViewHolder inflates item_patent_template, VH caches the child views, and
 * onBindViewHolder writes one Medicals into them by position. The caller's list object is kept as
 * is, so changes to it need an adapter notify.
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
 * 中成药模板
 */
public class PatentTemplateAdapter extends RecyclerView.Adapter<PatentTemplateAdapter.VH> {
    /**
     * Must be non-null; it is read directly on every count and bind.
     */
    private List<Medicals> list;

    public PatentTemplateAdapter(List<Medicals> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patent_template, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Medicals medicals = list.get(position);
        holder.drugNameTv.setText(medicals.getName());
        // Tag visible only when rx_flag equals 1; GONE otherwise, so it leaves no gap.
        holder.rxTagTv.setVisibility(medicals.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        holder.manufacturerTv.setText(StringUtils.isNull(medicals.getManufacturer()) ? "" : medicals.getManufacturer());
        // Casting to int drops any fraction: amount 3.0 with unit 盒 shows 3盒, and 2.5 would show
        // 2盒.
        holder.amountTv.setText((int) medicals.getAmount() + medicals.getUnit());
        holder.drugspecTv.setText(medicals.getDrugspec());
        // 处方用法展示 格式：{用法},{频次名称},一次{剂量}{单位},用药{天数}天
        if (StringUtils.notNull(medicals.getDrugusage())) {
            holder.usageTv.setText(medicals.getDrugusage());
        } else {
            // The regex removes a trailing .0 only, so a dosage of 1.0 prints 1 and 0.5 prints
            // 0.5; when drugusage is present none of this runs.
            String sb = medicals.getUsage() + "," + medicals.getDrug_times_name() +
                    ",一次" + String.valueOf(medicals.getDosage()).replaceAll("\\.0$", "") + medicals.getDose_unit() +
                    ",用药" + medicals.getDays() + "天";
            holder.usageTv.setText(sb);
        }
        // Visibility is set in both branches so a recycled holder does not keep the previous row's
        // section.
        if (StringUtils.isNull(medicals.getAbstain())) {
            holder.abstainParentLayout.setVisibility(View.GONE);
        } else {
            holder.abstainParentLayout.setVisibility(View.VISIBLE);
            holder.abstainTv.setText(medicals.getAbstain());
        }
        // 如果在最后一条则隐藏底部线，如果不在则显示底部线
        if (position == getItemCount() - 1) {
            // INVISIBLE keeps the divider's space, so the last row stays as tall as the others.
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the child views of one row so binding does not search the view tree again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private TextView drugNameTv;
        private View rxTagTv;
        private TextView drugspecTv;
        private TextView manufacturerTv;//生产厂家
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
