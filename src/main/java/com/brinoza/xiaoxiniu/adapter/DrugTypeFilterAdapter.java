/*
 * Shows DrugTypeModel names as a plain tappable list, with a divider under every row except the
 * last, and reports taps by position to a FilterInterface. Unlike DrugTypeAdapter, it ignores
 * selection state and shows only the name.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;

import java.util.List;

public class DrugTypeFilterAdapter extends RecyclerView.Adapter<DrugTypeFilterAdapter.VH> {
    /**
     * The caller's list, read directly by getItemCount and binding.
     */
    private List<DrugTypeModel> list;
    private FilterInterface filterInterface;

    public DrugTypeFilterAdapter(List<DrugTypeModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_type_filter, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DrugTypeModel model = list.get(position);
        holder.drugTypeName.setText(model.getStateName());
        // For a 3-item list, positions 0 and 1 show the divider and position 2 hides it, so no
        // line trails the final row. The check uses getItemCount at bind time, so when a row is
        // appended, the old last row must be rebound before it gains its divider.
        holder.drugTypeDivider.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
        holder.drugTypeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(filterInterface == null){
                    return;
                }
                filterInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout drugTypeParent;
        private TextView drugTypeName;
        private View drugTypeDivider;

        public VH(@NonNull View itemView) {
            super(itemView);
            drugTypeParent = itemView.findViewById(R.id.drug_type_parent);
            drugTypeName = itemView.findViewById(R.id.drug_type_name);
            drugTypeDivider = itemView.findViewById(R.id.drug_type_divider);
        }
    }

    public interface FilterInterface{
        void onItemClickListener(int position);
    }

    public void setFilterInterface(FilterInterface filterInterface) {
        this.filterInterface = filterInterface;
    }
}
