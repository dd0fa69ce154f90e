/*
 * Shows a list of strings as tags in item_tag rows. When a tag is tapped, its string is passed to
 * the TagInterface set through setTagInterface.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.VH> {

    /**
     * Kept as passed in and read directly for both the count and binding.
     */
    private List<String> list;

    /**
     * Stays null until setTagInterface is called, and the click calls it without a check.
     */
    private TagInterface tagInterface;

    public TagAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        String model = list.get(position);

        // Concatenating with "" makes a null entry show as the text "null" instead of failing.
        holder.tagName.setText("" + model);

        holder.tagParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tag text rather than its position, so the listener cannot tell apart
                // two equal tags.
                tagInterface.onItemClickListener(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout tagParent;
        private TextView tagName;

        public VH(View itemView) {
            super(itemView);

            tagParent = itemView.findViewById(R.id.tag_parent);
            tagName = itemView.findViewById(R.id.tag_name);
        }
    }

    public void setTagInterface(TagInterface tagInterface) {
        this.tagInterface = tagInterface;
    }

    public interface TagInterface {

        void onItemClickListener(String string);
    }
}
