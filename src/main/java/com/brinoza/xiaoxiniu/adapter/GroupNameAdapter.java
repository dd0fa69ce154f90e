/*
 * Shows a list of WordsDatabaseModel entries as rows from item_drug_type, each labelled with the
 * entry's tag and styled by its select flag. Tapping a row only reports that row's position to the
 * DrugTypeInterface given through setDrugTypeInterface. The adapter never changes any select flag
 * itself, so the listener must update the flags and notify the adapter before a new selection is
 * drawn.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.List;

public class GroupNameAdapter extends RecyclerView.Adapter<GroupNameAdapter.VH> {
    /**
     * Kept as the caller's own list reference, so binding and getItemCount read whatever the
     * caller has put in it by the time of the next notify.
     */
    private List<WordsDatabaseModel> list;

    /**
     * May stay null, in which case row taps are ignored.
     */
    private DrugTypeInterface drugTypeInterface;

    public GroupNameAdapter(List<WordsDatabaseModel> mList) {
        this.list = mList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_type, parent, false);
        VH holder = new VH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final WordsDatabaseModel bean = list.get(position);

        // All four style settings switch on the same isSelect value, and each sets both the
        // selected and the unselected case, so a recycled holder never keeps the previous row's
        // look. The text size is 16dp when selected and 13dp otherwise.
        holder.drug_type_btn.setBackgroundColor(Color.parseColor((bean.isSelect()) ? "#ffffff" : "#f5f5f9"));
        holder.drug_type_indicator.setVisibility((bean.isSelect()) ? View.VISIBLE : View.GONE);
        holder.drug_type_name.setTextColor(Color.parseColor((bean.isSelect()) ? "#f1be24" : "#333333"));
        holder.drug_type_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (bean.isSelect()) ? 16 : 13);
        holder.drug_type_name.setText(bean.getTag());

        // A fresh listener replaces the holder's old one on every bind and carries the position
        // captured at that bind.
        holder.drug_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugTypeInterface == null) {
                    return;
                }

                drugTypeInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout drug_type_btn;
        private View drug_type_indicator;
        private TextView drug_type_name;

        public VH(@NonNull View itemView) {
            super(itemView);
            drug_type_btn = itemView.findViewById(R.id.drug_type_btn);
            drug_type_indicator = itemView.findViewById(R.id.drug_type_indicator);
            drug_type_name = itemView.findViewById(R.id.drug_type_name);
        }
    }

    public void setDrugTypeInterface(DrugTypeInterface drugTypeInterface) {
        this.drugTypeInterface = drugTypeInterface;
    }

    /**
     * The id is the row index itself, so it names a slot in the list rather than a particular
     * entry.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Receives only the tapped index, which the receiver looks up in its own copy of the list.
     */
    public interface DrugTypeInterface {
        void onItemClickListener(int position);
    }

}
