/*
 * Binds a list of image URL strings to RecyclerView rows, loading each URL into an ImageView with
 * Glide through the context given at construction. A tap on a row reports its index to an optional
 * LabelInterface. That listener is read only when a click happens, so it can be set or replaced at
 * any time.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    private List<String> list;
    private Context context;
    private LabelInterface labelInterface;

    public ImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ImageAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_image, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {
        String url = list.get(position);
        // Glide is tied to the constructor's context. Loading into a recycled row's ImageView
        // replaces the request made earlier for that same view, so an old image does not land in a
        // reused row.
        Glide.with(context).load(url).into(holder.imageView);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelInterface == null)
                    return;
                // Reports the position captured when this row was last bound.
                labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }

    public interface LabelInterface {
        void onItemClickListener(final int position);
    }
}
