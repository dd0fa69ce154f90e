/*
 * Displays a list of plain strings as tag rows, one TextView per item, with no selection or click
 * handling.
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

public class RangeTagsAdapter extends RecyclerView.Adapter<RangeTagsAdapter.VH> {
    private List<String> list;
    
    /**
     * Holds the single tag TextView, which is looked up once when the row is inflated.
     */
    public static class VH extends RecyclerView.ViewHolder{
        private TextView tagName;

        public VH(@NonNull View view) {
            super(view);
            tagName=view.findViewById(R.id.tag_name);
        }
    }
    
    public RangeTagsAdapter(List<String> list){
        this.list=list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_range_tag,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Each string is shown exactly as stored, with no formatting or filtering.
        final String tag=list.get(position);
        holder.tagName.setText(tag);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, so changes to that list need
        // an adapter refresh to appear.
        return list.size();
    }
}
