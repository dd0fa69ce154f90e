/*
 * Lists auxiliary items from AuxiliaryModel, showing name, amount and unit per row. A tap on a
 * row's parent layout is reported to an optional ClickInterface. Taps are ignored while no
 * listener is set.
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
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;

import java.util.List;

public class FuliaoAdapter extends RecyclerView.Adapter<FuliaoAdapter.VH> {

    private List<AuxiliaryModel> list;

    private ClickInterface clickInterface;

    /**
     * 自定义接口，用于回调点击事件
     */
    public interface ClickInterface
    {
        /**
         * Receives the position of the tapped row.
         */
        void onItemClickListener(int position);
    }

    /**
     * 设置点击回调接口方法
     */
    public void setOnClickInterface(ClickInterface clickInterface)
    {
        // Setting the listener after binding still works, because the click handler reads the
        // field when tapped.
        this.clickInterface = clickInterface;
    }

    public FuliaoAdapter(List<AuxiliaryModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuliao,parent,false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        AuxiliaryModel model = list.get(position);
        // Prefixing "" makes each value a String before setText, so a null value shows as the text
        // "null".
        holder.fuliaoName.setText("" + model.getName());
        holder.fuliaoAmount.setText("" + model.getValue());
        holder.fuliaoUnit.setText("" + model.getUnit());

        holder.fuliaoParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early when no listener is set makes the callback optional.
                if(null==clickInterface)return;
                clickInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per auxiliary item.
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout fuliaoParent;
        private TextView fuliaoName;
        private TextView fuliaoAmount;
        private TextView fuliaoUnit;

        public VH(View itemView) {
            super(itemView);
            fuliaoParent = itemView.findViewById(R.id.fuliao_parent);
            fuliaoName = itemView.findViewById(R.id.fuliao_name);
            fuliaoAmount = itemView.findViewById(R.id.fuliao_amount);
            fuliaoUnit = itemView.findViewById(R.id.fuliao_unit);
        }
    }
}
