/*
 * Lists uploaded images up to count and appends an add tile while fewer than count are present;
 * that tile shows an extra text label. getItemCount sizes the grid. onBindViewHolder compares each
 * position with list.size() to choose between an image cell, which has a Glide-loaded URL, a
 * hidden label and a visible delete button, and the add tile, which has a local drawable, a
 * visible label and no delete. Every tap goes to the DrugTypeInterface set through
 * setDrugTypeInterface. That callback must be present before cells are clicked, because the
 * handlers call it directly.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.VH> {

    private Context context;
    /**
     * Maximum image count; reaching it removes the add tile from getItemCount.
     */
    private int count;
    /**
     * Null is allowed and treated like an empty list.
     */
    private List<UploadModel> list;

    public AddImageAdapter(Context context, int count, List<UploadModel> list) {
        this.context = context;
        this.count = count;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_add_image, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH vh, final int position) {
        // Drawable resource id used on the add tile, boxed so Glide loads it as a resource.
        Integer res = R.drawable.add_img;
        // A null or empty list yields a single cell, which must be the add tile.
        if ((list == null) ||
                (list != null && list.size() == 0)) {
            Glide.with(context).load(res).into(vh.image);
            // The label appears only on add tiles and is hidden on image cells; setting it in each
            // branch undoes state left by a recycled holder.
            vh.text.setVisibility(View.VISIBLE);

            vh.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drugTypeInterface.addImageListener();
                }
            });
            vh.delete_btn.setVisibility(View.INVISIBLE);
        } else {
            // Only when list.size() is below count does a cell exist at position list.size().
            // Example: count 6 with 2 images gives 3 cells, and position 2 is the add tile.
            if (position != list.size()) {
                final UploadModel model = list.get(position);
                Glide.with(context).load(model.getImg_url()).into(vh.image);
                vh.text.setVisibility(View.INVISIBLE);

                vh.parent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position is the list index at bind time, handed to the
                        // callback unchanged.
                        drugTypeInterface.onItemClickListener(position);
                    }
                });
                // Visibility is set on every bind because a recycled holder may have been an add
                // tile with the button hidden.
                vh.delete_btn.setVisibility(View.VISIBLE);
                vh.delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drugTypeInterface.deleteImageListener(position);
                    }
                });
            } else {
                Glide.with(context).load(res).into(vh.image);
                vh.text.setVisibility(View.VISIBLE);

                vh.parent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drugTypeInterface.addImageListener();
                    }
                });
                vh.delete_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id; this matters only if stable ids are enabled.
        return position;
    }

    @Override
    public int getItemCount() {
        // Examples with count 4: null gives 1, empty gives 1, 3 images give 4 (including the add
        // tile), and 4 or more images give list.size() with no add tile.
        if (list == null) {
            return 1;
        } else if (list.size() == 0) {
            return 1;
        } else if (list.size() < count) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * Callback for add, open and delete taps, called directly from each click handler.
     */
    private DrugTypeInterface drugTypeInterface;

    /**
     * addImageListener comes from the add tile; the other methods receive the tapped image's index
     * into list.
     */
    public interface DrugTypeInterface {
        void addImageListener();

        void onItemClickListener(int postion);

        void deleteImageListener(int position);
    }

    public void setDrugTypeInterface(DrugTypeInterface drugTypeInterface) {
        this.drugTypeInterface = drugTypeInterface;
    }

    /**
     * Caches the container, image, label and delete button found once in the inflated
     * item_add_image layout.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parent_layout;
        private ImageView image;
        private TextView text;
        private LinearLayout delete_btn;

        public VH(@NonNull View v) {
            super(v);
            parent_layout = v.findViewById(R.id.parent_layout);
            image = v.findViewById(R.id.image);
            text = v.findViewById(R.id.text);
            delete_btn = v.findViewById(R.id.delete_btn);
        }
    }
}
