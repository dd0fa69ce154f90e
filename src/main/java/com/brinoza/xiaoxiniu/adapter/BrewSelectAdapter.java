/*
 * Renders RadioModel entries as selectable chips whose look follows each model's isSelect flag,
 * and reports taps by position to an optional BrewInterface. The adapter only reads the flag:
 * changing the selection is left to the callback's owner, which edits the list, and it shows up
 * when the rows are bound again.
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
import com.brinoza.xiaoxiniu.bean.RadioModel;

import java.util.List;

public class BrewSelectAdapter extends RecyclerView.Adapter<BrewSelectAdapter.VH> {

    private List<RadioModel> list;
    private BrewInterface brewInterface;

    public BrewSelectAdapter(List<RadioModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brew_select, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        RadioModel model = list.get(position);

        // A selected chip gets the filled background with white text; any other chip gets the
        // outlined background with grey text.
        holder.labelParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.stroke_gray_white_4_bg);
        holder.labelName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#666666"));
        // Concatenating an empty string turns whatever getTitle returns into a String for setText.
        holder.labelName.setText(model.getTitle() + "");

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no interface set, taps do nothing.
                if (brewInterface == null) return;
                brewInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setBrewInterface(BrewInterface brewInterface) {
        this.brewInterface = brewInterface;
    }

    public interface BrewInterface {
        void onItemClickListener(int position);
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
