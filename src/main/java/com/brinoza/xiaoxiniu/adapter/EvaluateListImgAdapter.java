/*
 * Shows a list of image URLs as thumbnails, with Glide loading each URL into the row's ImageView.
 * A tap on a row's parent layout opens ImagePreview with that single URL. EvaluateAdapter creates
 * one of these for each evaluation's four-column image grid.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;

import java.util.List;

public class EvaluateListImgAdapter extends RecyclerView.Adapter<EvaluateListImgAdapter.VH> {

    private Context context;
    private List<String> list;

    public EvaluateListImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_list_pic,parent,false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String url = list.get(position);
        // Glide binds the request to the adapter's context, so the load follows that context's
        // lifecycle.
        Glide.with(context).load(url).into(holder.image);
        // The listener consumes nothing: returning false passes every touch on to normal click
        // handling.
        holder.image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview receives only the tapped URL, not the whole list.
                ImagePreview.getInstance().setContext(context).setImage(url).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are simply the positions.
        return position;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parent_layout;
        private ImageView image;
        public VH(View itemView) {
            super(itemView);
            parent_layout = itemView.findViewById(R.id.parent_layout);
            image = itemView.findViewById(R.id.image);
        }
    }
}
