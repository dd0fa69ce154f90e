/*
 * Lists non-patent drugs in the two-column grid that RecordListAdapter builds, one cell per
 * Medicals entry showing name, amount with unit, a change marker and the brewing note. A null
 * entry is skipped without touching the cell's views.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.List;

public class RecordTemplateAdapter extends RecyclerView.Adapter<RecordTemplateAdapter.VH> {

    private List<Medicals> list;

    public RecordTemplateAdapter(List<Medicals> list){
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_template, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Medicals medicals = list.get(position);
        if (medicals!=null){
            holder.drugName.setText(medicals.getName());
            // The amount is cast to int before the unit is added, e.g. 10.0 with unit g shows 10g.
            holder.drugUnit.setText((int)medicals.getAmount()+medicals.getUnit());
            // Uses the same marker codes as the patent list (1 up, 2 down, 3 add), but hides views
            // with INVISIBLE so every grid cell keeps the same layout space.
            if(medicals.getState() == 1){
                holder.add.setVisibility(View.INVISIBLE);
                holder.bcrecord.setVisibility(View.VISIBLE);
                holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_uparrow);
            }else if(medicals.getState() == 2){
                holder.add.setVisibility(View.INVISIBLE);
                holder.bcrecord.setVisibility(View.VISIBLE);
                holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_downarrow);
            }else if(medicals.getState() == 3){
                holder.add.setVisibility(View.VISIBLE);
                holder.bcrecord.setVisibility(View.INVISIBLE);
            }else{
                holder.add.setVisibility(View.INVISIBLE);
                holder.bcrecord.setVisibility(View.INVISIBLE);
            }
            //煎法，“无”时不显示
            if (medicals.getBrew()!=null){
                // The null check comes first so equals is never called on a missing brew; a
                // missing brew also shows empty text.
                holder.drugUsage.setText(medicals.getBrew().equals("无")?"":medicals.getBrew());
            }else{
                holder.drugUsage.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{

        private TextView drugName, drugUnit, add, drugUsage;
        private View bcrecord;

        public VH(@NonNull View itemView) {
            super(itemView);
            drugName = itemView.findViewById(R.id.drug_name);
            drugUnit = itemView.findViewById(R.id.drug_unit);
            add = itemView.findViewById(R.id.add);
            bcrecord = itemView.findViewById(R.id.bcrecord);
            drugUsage = itemView.findViewById(R.id.drug_usage);
        }
    }

}
