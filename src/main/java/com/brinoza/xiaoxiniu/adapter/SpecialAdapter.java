/*
 * Shows specialty options with a check icon and a name, and reports taps by position to a
 * SpecialInterface. Each row's look follows only the model's isSelect flag. The adapter never
 * changes that flag, so a tap changes the display only after the receiver updates the model and
 * refreshes the adapter.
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
import com.brinoza.xiaoxiniu.bean.SpecialModel;

import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.VH> {

    private List<SpecialModel> list;
    private SpecialInterface specialInterface;

    public SpecialAdapter(List<SpecialModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        SpecialModel model = list.get(position);
        // Selected rows get the checked drawable and a bold name. Both are set on every bind, so a
        // reused row drops the previous record's state.
        holder.icon.setBackgroundResource(model.isSelect() ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        holder.name.setText(model.getName());
        // Fake bold is drawn by the Paint and works with the view's existing typeface.
        holder.name.getPaint().setFakeBoldText(model.isSelect());

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no listener is set.
                if (specialInterface == null)return;
                specialInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout labelParent;
        private View icon;
        private TextView name;
        public VH(View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }


    public void setSpecialInterface(SpecialInterface specialInterface) {
        this.specialInterface = specialInterface;
    }

    /**
     * 专长点击操作
     */
    public interface SpecialInterface{
        void onItemClickListener(int position);
    }
}
