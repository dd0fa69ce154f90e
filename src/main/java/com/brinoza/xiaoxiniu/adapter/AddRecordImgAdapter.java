/*
 * Shows record images, up to count of them, in a RecyclerView, plus a trailing add tile whenever
 * there is room for another. The adapter inflates item_add_record_pic for each cell. getItemCount
 * sets the number of cells. onBindViewHolder uses position == list.size() to tell the add tile
 * apart from real images. Image cells load the model URL through Glide and reveal a delete button.
 * The add tile loads a local drawable and hides the button. All taps go to the DrugTypeInterface
 * installed with setDrugTypeInterface, which has to be set before the first click.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.util.List;

public class AddRecordImgAdapter extends RecyclerView.Adapter<AddRecordImgAdapter.VH> {

    private Context context;
    /**
     * Cap on images; at or above it, no add tile is counted.
     */
    private int count;
    /**
     * A null list is handled the same as an empty one.
     */
    private List<UploadModel> list;

    public AddRecordImgAdapter(Context context, int count, List<UploadModel> list) {
        this.context = context;
        this.count = count;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_add_record_pic, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH vh, final int position) {
        // Local drawable id shown on the add tile, boxed so Glide treats it as a resource.
        Integer res = R.drawable.photo_upload_icon;
        // Null or empty list: getItemCount returns 1, so the only cell is the add tile, which has
        // no delete button.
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
            // Index list.size() exists only when getItemCount appended the add tile. Example:
            // count 5 with 5 images gives 5 cells, so this else branch is never reached.
            if (position != list.size()) {
                final UploadModel model = list.get(position);
                Glide.with(context).load(model.getImg_url()).into(vh.image);

                vh.parent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the index this holder was bound with, captured when
                        // onBindViewHolder ran.
                        drugTypeInterface.onItemClickListener(position);
                    }
                });
                // Explicitly shown here because the same holder may earlier have been an add tile
                // with the button hidden.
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
        // Position doubles as the item id; this is used only if stable ids are enabled.
        return position;
    }

    @Override
    public int getItemCount() {
        // Cases with count 3: null or empty gives 1, 1 image gives 2, 2 images give 3, and 3 or
        // more give list.size() with no add tile.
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
     * Target of every click handler, called directly, so it must be set before cells are tapped.
     */
    private DrugTypeInterface drugTypeInterface;

    /**
     * addImageListener is raised by the add tile; the other methods get the tapped image's list
     * index.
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
     * Holds the ConstraintLayout root, image and delete button looked up once per inflated item.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private ConstraintLayout parent_layout;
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
