/*
 * Lists the chosen diseases as rows whose whole body acts as a delete control. A tap anywhere on a
 * row's parent layout passes that row's position to onDeleteClickListener. Only the name is bound
 * from each item. Removing the entry from the shared list and notifying the adapter is left to
 * whoever implements the listener.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DiseaseListModel;

import java.util.List;

public class DiseaseSelectAdapter extends RecyclerView.Adapter<DiseaseSelectAdapter.VH> {
    private List<DiseaseListModel.DiseaseItemModel> list;
    private Context context;
    private DiseaseInterface diseaseInterface;

    public DiseaseSelectAdapter(Context context, List<DiseaseListModel.DiseaseItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disease_select, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        DiseaseListModel.DiseaseItemModel model = list.get(position);
        holder.diseaseName.setText(model.getName());

        // The listener sits on the parent layout rather than on the name, so the full row is the
        // touch target. setDiseaseInterface has to be called before rows are tapped, since the
        // handler calls it without a check.
        holder.diseaseParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diseaseInterface.onDeleteClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout diseaseParent;
        private TextView diseaseName;

        public VH(View itemView) {
            super(itemView);

            diseaseParent = itemView.findViewById(R.id.disease_parent);
            diseaseName = itemView.findViewById(R.id.disease_name);
        }
    }

    public void setDiseaseInterface(DiseaseInterface diseaseInterface) {
        this.diseaseInterface = diseaseInterface;
    }

    public interface DiseaseInterface {
        void onDeleteClickListener(int position);
    }
}
