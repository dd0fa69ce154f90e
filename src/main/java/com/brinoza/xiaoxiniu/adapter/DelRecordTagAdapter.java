/*
 * Shows record tags, each with a delete button. While the number of tags is below the limit given
 * at construction, an extra add-button slot follows them. getItemCount decides whether that slot
 * exists, and onBindViewHolder treats the position equal to the list size as the slot, so the two
 * methods must stay in agreement. A null or empty list renders the add slot alone. Add and delete
 * taps go to RecordTagInterface when one is set.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.RecordTagModel;

import java.util.List;

public class DelRecordTagAdapter extends RecyclerView.Adapter<DelRecordTagAdapter.VH> {

    private List<RecordTagModel> list;

    private RecordTagInterface recordTagInterface;
    private Context context;
    /**
     * The tag limit. Once the list size reaches it, the add slot is no longer counted and the user
     * cannot add more tags.
     */
    private int count;

    public DelRecordTagAdapter(Context context,int count,List<RecordTagModel> list) {
        this.context = context;
        this.count = count;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_del_record_tag, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // With no tags, getItemCount reports exactly one row, and that row is the add button.
        // Returning early keeps list.get from running on an empty or null list.
        if (list == null || list.size() == 0) {
            holder.addBtn.setVisibility(View.VISIBLE);
            holder.tagName.setVisibility(View.GONE);
            holder.delete_btn.setVisibility(View.GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordTagInterface != null) {
                        recordTagInterface.addRecordListener();
                    }
                }
            });
            return;
        }

        // Positions 0 to size-1 are tags. Position size is the add slot, which is only reachable
        // when size is below count.
        if (position != list.size()) {
            holder.addBtn.setVisibility(View.GONE);
            holder.tagName.setVisibility(View.VISIBLE);
            holder.tagName.setText(list.get(position).getName());
            holder.delete_btn.setVisibility(View.VISIBLE);

            // The delete callback receives the tag's index in the list. This equals the adapter
            // position because the add slot always comes after all tags.
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordTagInterface != null) {
                        recordTagInterface.deleteRecordListener(position);
                    }
                }
            });
        } else {
            // In the add slot the tag text and delete button are hidden, because one layout serves
            // both kinds of row and a recycled holder may have shown a tag before.
            holder.addBtn.setVisibility(View.VISIBLE);
            holder.tagName.setVisibility(View.GONE);
            holder.delete_btn.setVisibility(View.GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordTagInterface != null) {
                        recordTagInterface.addRecordListener();
                    }
                }
            });
        }
    }

    /**
     * With count 3, a null or empty list gives 1 (the add slot only), and 2 tags give 3 (two tags
     * plus the add slot). A list of 3 or more tags gives its size and no add slot.
     */
    @Override
    public int getItemCount() {
        if (list == null) {
            return 1;
        }

        if (list.size() == 0) {
            return 1;
        }

        if (list.size() < count) {
            return list.size() + 1;
        }

        return list.size();
    }

    /**
     * Item ids are simply positions, so a tag carries no id of its own when others are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class VH extends RecyclerView.ViewHolder {

        private View addBtn;
        private TextView tagName;
        private LinearLayout delete_btn;

        public VH(@NonNull View itemView) {
            super(itemView);
            addBtn = itemView.findViewById(R.id.add_btn);
            tagName = itemView.findViewById(R.id.tag_name);
            delete_btn = itemView.findViewById(R.id.delete_btn);
        }
    }

    public void setRecordTagInterface(RecordTagInterface recordTagInterface) {
        this.recordTagInterface = recordTagInterface;
    }

    /**
     * addRecordListener fires from the add slot, and deleteRecordListener receives the list index
     * of the tag whose delete button was tapped.
     */
    public interface RecordTagInterface{
        void addRecordListener();
        void deleteRecordListener(int position);
    }
}
