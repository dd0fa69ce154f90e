/*
 * Paints one row per string in the list, treating each string as a colour for the row background;
 * the rows show no text.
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

import java.util.List;

public class OutpatientListAdapter extends RecyclerView.Adapter<OutpatientListAdapter.VH> {
    private List<String> list;

    public OutpatientListAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_outpatient, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        String labelName = list.get(position);
        // An empty string gives a white row. Any other value goes to Color.parseColor, which
        // accepts forms like "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for
        // anything it can't parse. A null entry fails at equals.
        holder.labelParent.setBackgroundColor(labelName.equals("") ? Color.WHITE : Color.parseColor("" + labelName));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout labelParent;
        private TextView labelName;

        public VH(View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }

}
