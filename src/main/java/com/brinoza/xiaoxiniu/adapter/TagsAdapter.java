/*
 * Shows the name of each RecordTagModel in a row inflated from item_expert. Rows have no click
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
import com.brinoza.xiaoxiniu.bean.RecordTagModel;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.VH>{

    private List<RecordTagModel> list;


    public TagsAdapter(List<RecordTagModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the item_expert layout; its label_name view is the only view bound.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        RecordTagModel model = list.get(position);

        // Each bind sets only the name, which is the whole row content.
        holder.labelName.setText(model.getName());
    }

    @Override
    public int getItemCount() {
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
