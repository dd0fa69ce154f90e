/*
 * Shows AskedContentModel entries as a plain, read-only list of title and content rows, with no
 * click handling.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.AskedContentModel;

import java.util.List;

public class AskedDetailAdapter extends RecyclerView.Adapter<AskedDetailAdapter.VH> {

    private List<AskedContentModel> list;

    public AskedDetailAdapter(List<AskedContentModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asked, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // The title comes from getTitle and the body from getData. Both are set on every bind, so
        // a recycled row never keeps old text.
        AskedContentModel model = list.get(position);
        holder.title.setText(model.getTitle());
        holder.content.setText(model.getData());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two text views, found once when the row is inflated.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;

        public VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.asked_title_tv);
            content = itemView.findViewById(R.id.asked_content_tv);
        }
    }
}
