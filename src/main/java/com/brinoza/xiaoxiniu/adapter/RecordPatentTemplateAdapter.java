/*
 * Lists the drugs of a patent-medicine prescription, one row per Medicals entry, inside the frozen
 * vertical list that RecordListAdapter builds. A row shows the name, an rx tag when rx_flag is 1,
 * the manufacturer, the amount, a change marker, the spec, usage text and an optional abstain
 * block. The divider under the last row is hidden.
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

public class RecordPatentTemplateAdapter extends RecyclerView.Adapter<RecordPatentTemplateAdapter.VH> {

    private List<Medicals> list;

    public RecordPatentTemplateAdapter(List<Medicals> list){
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
        // Further down, the amount is cast to int before the unit is added, so any fraction is
        // dropped, e.g. 2.5 with unit 盒 shows 2盒.
        Medicals medicals = list.get(position);
        holder.drugNameTv.setText(medicals.getName());
        //是处方？
        holder.rxTagTv.setVisibility(medicals.getRx_flag()==1?View.VISIBLE:View.GONE);
        //药品品牌
        holder.manufacturerTv.setText(StringUtils.isNull(medicals.getManufacturer())? "" : medicals.getManufacturer());
        //数量
        holder.amountTv.setText((int)medicals.getAmount()+medicals.getUnit());
        // Change marker codes: 1 shows the up arrow, 2 the down arrow, 3 the add label, and any
        // other value hides both; GONE also frees the space they take.
        if(medicals.getState() == 1){
            holder.add.setVisibility(View.GONE);
            holder.bcrecord.setVisibility(View.VISIBLE);
            holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_uparrow);
        }else if(medicals.getState() == 2){
            holder.add.setVisibility(View.GONE);
            holder.bcrecord.setVisibility(View.VISIBLE);
            holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_downarrow);
        }else if(medicals.getState() == 3){
            holder.add.setVisibility(View.VISIBLE);
            holder.bcrecord.setVisibility(View.GONE);
        }else{
            holder.add.setVisibility(View.GONE);
            holder.bcrecord.setVisibility(View.GONE);
        }
        //规格
        holder.drugspecTv.setText(medicals.getDrugspec());
        //用法
        if (StringUtils.notNull(medicals.getDrugusage())){
            holder.usageTv.setText(medicals.getDrugusage());
        }else {
            // Without a ready usage string the text is built from its parts, cutting a trailing .0
            // from the dosage; e.g. usage 口服, times 一日三次, dosage 2.0, unit 片 and 7 days give
            // 口服,一日三次,一次2片,用药7天, while a dosage of 2.5 stays 2.5.
            holder.usageTv.setText(medicals.getUsage()+","+medicals.getDrug_times_name()+",一次"+String.valueOf(medicals.getDosage()).replaceAll("\\.0$", "")+medicals.getDose_unit()+",用药"+medicals.getDays()+"天");//详细用法
        }
        //禁忌
        if (StringUtils.isNull(medicals.getAbstain())){
            holder.abstainParentLayout.setVisibility(View.GONE);
        }else{
            holder.abstainParentLayout.setVisibility(View.VISIBLE);
            holder.abstainTv.setText(medicals.getAbstain());
        }
        // The divider is hidden only under the last row and made visible again for all others,
        // since holders are recycled.
        if (position == getItemCount()-1){
            holder.bottomLine.setVisibility(View.GONE);
        }else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private TextView drugNameTv, drugspecTv, manufacturerTv, amountTv, add, usageTv, abstainTv;
        private View rxTagTv, bcrecord, bottomLine;
        private LinearLayout abstainParentLayout;

        public VH(@NonNull View itemView) {
            super(itemView);
            drugNameTv = itemView.findViewById(R.id.drug_name);
            rxTagTv = itemView.findViewById(R.id.rx_tag);
            drugspecTv = itemView.findViewById(R.id.drugspec_tv);
            manufacturerTv = itemView.findViewById(R.id.manufacturer_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);
            add = itemView.findViewById(R.id.add);
            bcrecord = itemView.findViewById(R.id.bcrecord);
            usageTv = itemView.findViewById(R.id.usage_tv);
            abstainParentLayout = itemView.findViewById(R.id.abstain_parent_layout);
            abstainTv = itemView.findViewById(R.id.abstain_tv);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

}
