/*
 * Shows a record's photos as tiles. Each tile loads its image URL with Glide, and a tap opens
 * ImagePreview on that one URL. RecordListAdapter makes a new instance for every record it binds.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.util.List;

public class RecordListImgAdapter extends RecyclerView.Adapter<RecordListImgAdapter.VH> {

    /**
     * Used both for Glide loads and for starting ImagePreview.
     */
    private Context context;
    private List<UploadModel> list;

    public RecordListImgAdapter(Context context, List<UploadModel> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list_pic, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        UploadModel uploadModel = list.get(position);
        // Glide loads into the reused ImageView, so a recycled tile switches to this position's
        // URL.
        Glide.with(context).load(uploadModel.getImg_url()).into(holder.image);
        // Returning false leaves the touch unconsumed by this listener, so the tap can go on to
        // the tile's click listener.
        holder.image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets only this one image, not the rest of the list.
                ImagePreview.getInstance().setContext(context).setImage(uploadModel.getImg_url()).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    public static class VH extends RecyclerView.ViewHolder{

        private ConstraintLayout parent_layout;
        private ImageView image;

        public VH(@NonNull View itemView) {
            super(itemView);
            parent_layout = itemView.findViewById(R.id.parent_layout);
            image = itemView.findViewById(R.id.image);
        }
    }

}
