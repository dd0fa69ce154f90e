/*
 * Displays a list of strings as labels, one item_expert row per string, with no click handling.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;

import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.VH> {

    /**
     * Held by reference, so a change needs a notify call to appear.
     */
    private List<String> list;

    public ExpertAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert, parent, false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Binding sets only the label text, which fully refreshes a recycled holder.
        String name = list.get(position);
        holder.labelName.setText(name);
    }

    @Override
    public int getItemCount() {
        // One label row per string.
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView labelName;

        public VH(View itemView) {
            super(itemView);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }
}
