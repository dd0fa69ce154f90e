/*
 * Displays a list of strings as tags, one item_factory_tag row per string, with no click handling.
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

public class FactoryTagsAdapter extends RecyclerView.Adapter<FactoryTagsAdapter.VH> {

    /**
     * Held by reference, so a change needs a notify call to appear.
     */
    private List<String> list;

    public FactoryTagsAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factory_tag,parent,false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String name =  list.get(position);
        // Binding sets only the tag text, which fully refreshes a recycled holder.
        holder.tagName.setText(name);
    }

    @Override
    public int getItemCount() {
        // One tag row per string.
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tagName;

        public VH(View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tag_name);
        }
    }
}
