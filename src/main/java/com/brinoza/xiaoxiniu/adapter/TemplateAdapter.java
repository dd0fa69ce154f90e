/*
 * Shows Medicals entries as template rows with the drug name, the amount with its unit, and the
 * brew usage. A null entry is skipped at bind time, so its row keeps whatever text the recycled
 * holder last showed.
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

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.VH> {

    private List<Medicals> list;

    public TemplateAdapter(List<Medicals> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        Medicals medicals = list.get(position);
        // Null entries are allowed in the list; for them, none of the three views is set.
        if (null != medicals){

            holder.drugName.setText(medicals.getName());

            // The cast drops any fractional part, so an amount of 2.5 with unit 克 shows as "2克".
            int tempAmountInt = (int) medicals.getAmount();

            // Adding an int to the unit String concatenates the two, with no separator.
            holder.drugUnit.setText(tempAmountInt + medicals.getUnit());

            // A null brew shows an empty usage.
            if (medicals.getBrew() != null){

                // A brew of "无" is shown as empty; equals is reached only after the null check.
                holder.drugUsage.setText(medicals.getBrew().equals("无") ? "" : medicals.getBrew());
            } else {
                holder.drugUsage.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three text views that each bind fills from one Medicals entry.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private TextView drugName;

        private TextView drugUnit;

        private TextView drugUsage;

        public VH(View itemView) {
            super(itemView);

            drugName = itemView.findViewById(R.id.drug_name);
            drugUnit = itemView.findViewById(R.id.drug_unit);
            drugUsage = itemView.findViewById(R.id.drug_usage);
        }
    }
}
