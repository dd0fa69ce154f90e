/*
 * Binds a list of image URL strings to image cells and reports taps by position. Each row loads
 * its string through Glide. A click goes to a LabelInterface only if one has been set through
 * setLabelInterface; otherwise it is dropped. The list is read without a null check, so it must
 * not be null.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;

import java.util.List;

public class AdvisoryAdapter extends RecyclerView.Adapter<AdvisoryAdapter.VH> {

    private Context context;
    private List<String> list;

    public AdvisoryAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_advisory, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH vh, final int position) {
        // Each string is passed straight to Glide as the load source for this row.
        String url = list.get(position);
        Glide.with(context).load(url).into(vh.imageView);

        // position is captured at bind time, so the click reports the index this holder was last
        // bound with.
        vh.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is supplied.
                if (labelInterface == null) return;
                labelInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One cell per URL, with no extra tiles.
        return list.size();
    }

    private LabelInterface labelInterface;

    public interface LabelInterface {
        void onItemClickListener(int position);
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }

    /**
     * Holds the row container and image view, found once per inflated item_advisory layout.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private ImageView imageView;

        public VH(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);
            imageView = v.findViewById(R.id.image);
        }
    }
}
