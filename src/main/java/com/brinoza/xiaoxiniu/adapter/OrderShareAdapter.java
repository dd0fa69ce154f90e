/*
 * Lists share targets for an order, each with an icon and a title taken from OrderShareModel. A
 * tap reports the item's share tag rather than its position, so the caller can react by tag
 * whatever order the list is in.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.OrderShareModel;

import java.util.List;

public class OrderShareAdapter extends RecyclerView.Adapter<OrderShareAdapter.VH> {
    private List<OrderShareModel> list;
    private ClickInterface clickInterface;

    public OrderShareAdapter(List<OrderShareModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_share_dialog, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        OrderShareModel model = list.get(position);

        // The icon id is used as a drawable resource for the view's background.
        holder.icon.setBackgroundResource(model.getIconId());
        holder.title.setText(model.getTitle());

        holder.patientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing while no listener is set. Otherwise it passes the tag stored
                // in the model, so reordering the list does not change what a given item reports.
                if (clickInterface == null) return;
                clickInterface.onItemClickListener(model.getShareTag());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClickListener(int tag);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout patientLayout;
        private View icon;
        private TextView title;

        public VH(View itemView) {
            super(itemView);
            patientLayout = itemView.findViewById(R.id.patient_layout);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }

}
