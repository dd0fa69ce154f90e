/*
 * Shows package options as chips from a list of PackModel and highlights those whose select flag
 * is set. A tap only reports the position through ClickInterface. Changing the selection is left
 * to the caller, who must update the flags and rebind the rows.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.PackModel;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.VH> {
    private List<PackModel> list;
    private ClickInterface clickInterface;

    public PackageAdapter(List<PackModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_package, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        PackModel model = list.get(position);

        // The background goes on the parent layout and the colour on the name text: highlighted
        // background with white text when selected, plain background with #333333 text otherwise.
        holder.packageParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.packageName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#333333"));
        holder.packageName.setText(model.getName());

        holder.packageParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped until a listener is registered.
                if (clickInterface == null) return;
                clickInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout packageParent;
        private TextView packageName;

        public VH(View itemView) {
            super(itemView);
            packageParent = itemView.findViewById(R.id.package_parent);
            packageName = itemView.findViewById(R.id.package_name);
        }
    }

}
