/*
 * Shows a one-line list of RadioModel titles and reports which row was tapped by its position. The
 * adapter keeps no selection state of its own; the ClickInterface set through setClickInterface
 * decides what a tap means. That listener is called on every tap, so it must be set before the
 * list is shown.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.RadioModel;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.VH> {
    private List<RadioModel> list;
    private ClickInterface clickInterface;

    public SelectAdapter(List<RadioModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        RadioModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // Each bind replaces the listener, so the reported position is the one this row was last
        // bound at.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private RelativeLayout rootView;
        private TextView title;
        public VH(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            title = itemView.findViewById(R.id.title);
        }
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    /**
     * 点击事件接口
     */
    public interface ClickInterface{
        void onItemClickListener(int position);
    }
}
