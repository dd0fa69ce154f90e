/*
 * Renders each string of a list as a text tag in item_evaluate_tag. EvaluateAdapter fills it with
 * the pieces of a '|'-joined service tag string and lays them out in a wrapping flexbox.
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

public class EvaluateTagsAdapter extends RecyclerView.Adapter<EvaluateTagsAdapter.VH> {

    /**
     * Held by reference; a change to it needs a notify call before it shows.
     */
    private List<String> list;

    public EvaluateTagsAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_tag,parent,false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String name = list.get(position);
        // Each tag's text is shown exactly as split, with no trimming.
        holder.tagName.setText(name);
    }

    @Override
    public int getItemCount() {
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
