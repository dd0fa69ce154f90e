/*
 * Shows label models as selectable chips. Each row's background and text color follow the model's
 * select flag, and a tap reports the row position through LabelInterface. Nothing in this adapter
 * changes the select flag itself, so the listener's owner must update the models and refresh the
 * list for a tap to show.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.LabelModel;

import java.util.List;

public class CommonRecyclerSelectAdapter extends RecyclerView.Adapter<CommonRecyclerSelectAdapter.VH> {

    private List<LabelModel> list;

    private LabelInterface labelInterface;

    public CommonRecyclerSelectAdapter(List<LabelModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_recycler_select, parent, false);
        return new CommonRecyclerSelectAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        LabelModel model = list.get(position);
        // Selected rows get the red rounded background with white text, and unselected rows get
        // the light grey one with dark text. Both states are set on every bind, so a recycled
        // holder never keeps the look of the row it showed before.
        holder.labelParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.labelName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#333333"));
        // Concatenating with an empty string turns a null label name into the text "null" instead
        // of throwing.
        holder.labelName.setText("" + model.getLabelName());

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made before setLabelInterface is called are ignored. The index reported is
                // the position passed to this bind.
                if (labelInterface == null) {
                    return;
                }
                labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout labelParent;
        private TextView labelName;

        public VH(@NonNull View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }

    /**
     * Callback for row taps; it receives the adapter position of the tapped label.
     */
    public interface LabelInterface {
        void onItemClickListener(int position);
    }

}
