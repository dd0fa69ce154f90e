/*
 * Shows uploaded images in a grid of at most count cells, plus one trailing add tile while there
 * is still room, and passes taps to a DrugTypeInterface callback. getItemCount decides how many
 * cells exist. onBindViewHolder tells the kinds of cell apart by comparing the position with
 * list.size(). Image cells load the model's image URL with Glide and show a delete button. The
 * extra cell loads a local placeholder drawable and calls addImageListener. The list is kept as
 * passed, so later changes to it show up when the adapter is notified and rebinds.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.util.List;

public class AddDrugImgAdapter extends RecyclerView.Adapter<AddDrugImgAdapter.VH> {

    private Context context;
    /**
     * Upper limit on images; once list.size() reaches it, getItemCount stops adding the add tile.
     */
    private int count;
    /**
     * May be null; both getItemCount and onBindViewHolder then behave as for an empty list.
     */
    private List<UploadModel> list;

    public AddDrugImgAdapter(Context context, int count, List<UploadModel> list) {
        this.context = context;
        this.count = count;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_pic_drug_add, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH vh, final int position) {
        // Resource id of the placeholder drawn on the add tile, boxed so Glide loads it as a
        // drawable resource.
        Integer res = R.drawable.default_upload_icon;
        // A null or empty list gives exactly one cell, so position 0 here is always the add tile
        // and has nothing to delete.
        if ((list == null) ||
                (list != null && list.size() == 0)) {
            Glide.with(context).load(res).into(vh.image);

            vh.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drugTypeInterface.addImageListener();
                }
            });
            vh.delete_btn.setVisibility(View.INVISIBLE);
        } else {
            // Positions below list.size() are images, and position == list.size() is the trailing
            // add tile. Example: with count 3 and two images there are 3 cells, and position 2 is
            // the add tile.
            if (position != list.size()) {
                final UploadModel model = list.get(position);
                Glide.with(context).load(model.getImg_url()).into(vh.image);

                vh.parent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured at bind time, so the callback receives
                        // the list index this cell was last bound with.
                        drugTypeInterface.onItemClickListener(position);
                    }
                });
                // Holders are recycled between image cells and add tiles, so delete visibility is
                // set explicitly in every branch.
                vh.delete_btn.setVisibility(View.VISIBLE);
                vh.delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drugTypeInterface.deleteImageListener(position);
                    }
                });
            } else {
                Glide.with(context).load(res).into(vh.image);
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
        // Ids are simply positions; they only take effect if stable ids are turned on for this
        // adapter.
        return position;
    }

    @Override
    public int getItemCount() {
        // With count 9: a null or empty list gives 1 cell, 4 images give 5 cells (4 plus the add
        // tile), and 9 or more images give list.size() cells with no add tile.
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
     * Receives add, open and delete taps; click handlers call it directly, so it must be set
     * before any cell is tapped.
     */
    private DrugTypeInterface drugTypeInterface;

    /**
     * addImageListener fires from the add tile; the other two methods receive the tapped image's
     * index into list.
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
     * Holds the container, image and delete button, looked up once when the item layout is
     * inflated.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parent_layout;
        private ImageView image;
        private LinearLayout delete_btn;

        public VH(@NonNull View v) {
            super(v);
            parent_layout = v.findViewById(R.id.parent_layout);
            image = v.findViewById(R.id.image);
            delete_btn = v.findViewById(R.id.delete_btn);
        }
    }
}
