/*
 * Shows each disease item as a text chip in a RecyclerView. Selected items get white text on the
 * dc6142 background and the rest get black text on the f5f5f9 background. The adapter only reads
 * the list it was given. A tap reports the bound position to the DiseaseInterface passed to
 * setDiseaseInterface. That interface must be set before chips can be tapped, because the click
 * handler calls it directly.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DiseaseListModel;

import java.util.List;

public class DiseaseItemAdapter extends RecyclerView.Adapter<DiseaseItemAdapter.VH> {
    private List<DiseaseListModel.DiseaseItemModel> list;
    private Context context;
    private DiseaseInterface diseaseInterface;

    public DiseaseItemAdapter(Context context, List<DiseaseListModel.DiseaseItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disease, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Color and background both follow isSelect on every bind, so a recycled chip never keeps
        // its previous item's look. To change the selection, the caller updates the model and then
        // notifies the adapter.
        DiseaseListModel.DiseaseItemModel model = list.get(position);

        holder.diseaseName.setText(model.getName());
        holder.diseaseName.setTextColor(ContextCompat.getColor(context, model.isSelect() ? R.color.white : R.color.black));
        holder.diseaseName.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_14_bg : R.drawable.circle_f5f5f9_14_bg);

        holder.diseaseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diseaseInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView diseaseName;

        public VH(View itemView) {
            super(itemView);

            diseaseName = itemView.findViewById(R.id.disease_name);
        }
    }

    public void setDiseaseInterface(DiseaseInterface diseaseInterface) {
        this.diseaseInterface = diseaseInterface;
    }

    /**
     * Implemented by the screen that owns the list; it receives the position captured when the row
     * was bound.
     */
    public interface DiseaseInterface {
        void onItemClickListener(int position);
    }
}
