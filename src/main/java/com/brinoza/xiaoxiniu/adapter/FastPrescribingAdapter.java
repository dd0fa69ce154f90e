/*
 * Lists quick-prescribing entries from FastPrescribingModel, each showing an icon set as the view
 * background plus a name and a description. A tap on a row passes its position to the
 * FastInterface given through setFastInterface, and the caller maps that position back to its own
 * list.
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
import com.brinoza.xiaoxiniu.bean.FastPrescribingModel;

import java.util.List;

public class FastPrescribingAdapter extends RecyclerView.Adapter<FastPrescribingAdapter.VH> {

    /**
     * Must be set through setFastInterface before any row can be tapped, because the click handler
     * calls it without a null check.
     */
    private FastInterface fastInterface;

    private List<FastPrescribingModel> list;

    public FastPrescribingAdapter(List<FastPrescribingModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public FastPrescribingAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_prescribing, parent, false);
        FastPrescribingAdapter.VH vh = new FastPrescribingAdapter.VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull FastPrescribingAdapter.VH holder, final int position) {
        FastPrescribingModel model = list.get(position);
        // getIconId is applied as a drawable resource ID for the background, not as an image
        // source.
        holder.image.setBackgroundResource(model.getIconId());
        holder.text.setText(model.getName());
        holder.desStr.setText(model.getDesStr());

        // The handler captures the position from this bind call.
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parent_layout;
        private View image;
        private TextView text;
        private TextView desStr;

        public VH(View itemView) {
            super(itemView);
            parent_layout = itemView.findViewById(R.id.parent_layout);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            desStr = itemView.findViewById(R.id.des_str);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are simply the positions.
        return position;
    }


    public interface FastInterface {
        /**
         * Receives the tapped row's position in the list.
         */
        void onItemClickListener(int position);
    }

    public void setFastInterface(FastInterface fastInterface)
    {
        this.fastInterface = fastInterface;
    }
}
