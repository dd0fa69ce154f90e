/*
 * Shows ChildMenuModel entries as rows whose text colour, background and side indicator follow
 * each model's isSelect flag, and passes tapped positions to a ChildInterface. ClassicMenuAdapter
 * creates one of these per bound menu row and wires the ChildInterface to add the parent's
 * position.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.ClassicMenuModel;

import java.util.List;

public class ClassicMenuChildAdapter extends RecyclerView.Adapter<ClassicMenuChildAdapter.VH> {

    private Context context;
    private List<ClassicMenuModel.ChildMenuModel> list;
    private ChildInterface childInterface;

    public ClassicMenuChildAdapter(Context context, List<ClassicMenuModel.ChildMenuModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classic_child_menu, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        ClassicMenuModel.ChildMenuModel model = list.get(position);

        holder.name.setText(model.getName());
        // The three selection cues change together. A selected row gets highlight text, a white
        // background and a visible indicator; any other row gets normal text, the default
        // background and an invisible indicator.
        holder.name.setTextColor(ContextCompat.getColor(context, model.isSelect() ? R.color._f1be24 : R.color._333333));
        holder.parentLayout.setBackgroundResource(model.isSelect() ? R.color.white : R.color.background_default);
        // INVISIBLE keeps the indicator's space, so the row text does not shift when the selection
        // changes.
        holder.indicator.setVisibility(model.isSelect() ? View.VISIBLE : View.INVISIBLE);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler calls the interface without a check, so setChildInterface must run
                // before a tap.
                childInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setChildInterface(ChildInterface childInterface) {
        this.childInterface = childInterface;
    }

    public interface ChildInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView name;
        private View indicator;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            name = itemView.findViewById(R.id.name);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }
}
