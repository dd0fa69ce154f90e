/*
 * Displays a list of uploaded images and forwards taps by position to a LabelInterface. Each row's
 * img_url is loaded with Glide, using the Context passed in. The list is kept by reference and its
 * size drives getItemCount, so the owner must notify the adapter after changing it.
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
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.util.List;

public class ShowImageAdapter extends RecyclerView.Adapter<ShowImageAdapter.VH> {
    private Context context;
    private List<UploadModel> list;
    private LabelInterface labelInterface;

    public ShowImageAdapter(Context context, List<UploadModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_image,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String url = list.get(position).getImg_url();
        // Glide is tied to the adapter's Context rather than to the parent view, so loads follow
        // that Context's lifecycle. A reused row's image is replaced by the new request.
        Glide.with(context).load(url).into(holder.imageView);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setLabelInterface has been called.
                if (labelInterface == null)return;
               labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private ImageView imageView;
        public VH(View itemView) {
            super(itemView);
            parentLayout= itemView.findViewById(R.id.parent_layout);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }

    /**
     * 点击事件
     */
    public interface LabelInterface{
        void onItemClickListener(int position);
    }
}
