/*
 * Renders a list of DrugTypeModel entries as selectable rows in a RecyclerView and styles each row
 * from its model's isSelect flag. Row taps go by position to a DrugTypeInterface set through
 * setDrugTypeInterface. The adapter keeps the caller's list, so selection changes on the models
 * show only after the caller notifies the adapter.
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
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;

import java.util.List;

public class DrugTypeAdapter extends RecyclerView.Adapter<DrugTypeAdapter.VH>{
    /**
     * Held by reference, not copied; getItemCount and binding both read it directly.
     */
    private List<DrugTypeModel> list;
    private DrugTypeInterface drugTypeInterface;

    public DrugTypeAdapter(List<DrugTypeModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_type, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DrugTypeModel model = list.get(position);
        // Selection drives four properties at once: background, indicator visibility, text color
        // and a 16 versus 13 dip text size, so a selected row stands apart from the rest.
        holder.drug_type_btn.setBackgroundColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#f5f5f9"));
        holder.drug_type_indicator.setVisibility(model.isSelect() ? View.VISIBLE : View.GONE);
        holder.drug_type_name.setTextColor(Color.parseColor(model.isSelect() ? "#dc6142" : "#666666"));
        holder.drug_type_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,model.isSelect() ? 16 : 13);
        holder.drug_type_name.setText(model.getStateName());
        holder.drug_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set is ignored rather than failing.
                if(drugTypeInterface == null){
                    return;
                }
                drugTypeInterface.onItemClickListener(position);
            }
        });
    }

    /**
     * Returns the position as the id, which only matters if stable ids are turned on; this class
     * does not turn them on.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDrugTypeInterface(DrugTypeInterface drugTypeInterface) {
        this.drugTypeInterface = drugTypeInterface;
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

    public interface DrugTypeInterface{
        void onItemClickListener(int position);
    }
}
