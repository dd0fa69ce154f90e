/*
 * Shows one display row per Medicals entry, with its name, its current amount and its routine
 * maximum, both amounts written as whole grams. Binding attaches no click handlers. The list is
 * read by reference on each bind and count, so edits to it appear only after the adapter is
 * notified.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.text.DecimalFormat;
import java.util.List;

public class MaxOverweightTipsAdapter extends RecyclerView.Adapter<MaxOverweightTipsAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView current_amount, routine_max;

        public VH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            current_amount = itemView.findViewById(R.id.current_amount);
            routine_max = itemView.findViewById(R.id.routine_max);
        }
    }

    private List<Medicals> list;
    private ClickInterface clickInterface;

    public MaxOverweightTipsAdapter(List<Medicals> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MaxOverweightTipsAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_max_overweight_tips, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MaxOverweightTipsAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {
        Medicals m = list.get(position);
        holder.name.setText(m.getName());
        // DecimalFormat("#") prints no fraction digits, no grouping separators, and rounds
        // half-even. So 12.4 shows as "12g", 12.5 as "12g", 13.5 as "14g" and 1234 as "1234g".
        holder.current_amount.setText(new DecimalFormat("#").format(m.getAmount()) + "g");
        // The maximum uses the same pattern, so both figures round the same way and line up for
        // comparison.
        holder.routine_max.setText(new DecimalFormat("#").format(m.getRoutine_max()) + "g");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClickListener(final int position);
    }
}
