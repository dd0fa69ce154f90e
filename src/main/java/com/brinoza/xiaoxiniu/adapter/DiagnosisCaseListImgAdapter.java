/*
 * Fills the image grid of one diagnosis record. Each cell loads one upload's img_url with Glide,
 * and a tap opens that image in the ImagePreview viewer. DiagnosisCaseListAdapter creates an
 * instance per bound record and passes it that record's note images. The list reference given at
 * construction is read for both the count and the binding.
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

public class DiagnosisCaseListImgAdapter extends RecyclerView.Adapter<DiagnosisCaseListImgAdapter.VH> {

    private List<UploadModel> list;

    private Context context;

    public DiagnosisCaseListImgAdapter(Context context, List<UploadModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public DiagnosisCaseListImgAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnosis_case_list_pic, parent, false);
        return new DiagnosisCaseListImgAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiagnosisCaseListImgAdapter.VH holder, int position) {

        UploadModel model = list.get(position);

        // Loads with the caller's context, so Glide ties the request to that context's lifecycle.
        Glide.with(context)
                .load(model.getImg_url())
                .into(holder.image);

        // Returning false means the touch listener consumes nothing, so taps still reach the
        // cell's click handling.
        holder.image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped image's URL is passed to the viewer, so the preview opens on
                // that single picture rather than the record's whole set.
                ImagePreview.getInstance()
                        .setContext(context)
                        .setImage(model.getImg_url())
                        .start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so they change whenever images are inserted or removed.
        return position;
    }

    public static class VH extends RecyclerView.ViewHolder {

        private ConstraintLayout parent_layout;
        private ImageView image;


        public VH(@NonNull View itemView) {
            super(itemView);
            parent_layout = itemView.findViewById(R.id.parent_layout);
            image = itemView.findViewById(R.id.image);
        }
    }

}
