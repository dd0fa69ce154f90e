/*
 * Lists medicines whose scaled amount is shown next to their routine maximum in grams. The scale
 * factor is fixed when the adapter is built, so a new factor needs a new adapter.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.text.DecimalFormat;
import java.util.List;

public class OverweightTipsAdapter extends RecyclerView.Adapter<OverweightTipsAdapter.VH> {
    private List<Medicals> list;
    private ClickInterface clickInterface;
    /**
     * Factor applied to every medicine's base amount before it is displayed.
     */
    private double multiple;

    public OverweightTipsAdapter(List<Medicals> list, double multiple) {
        this.list = list;
        this.multiple = multiple;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_overweight_tips, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Medicals model = list.get(position);

        holder.name.setText(model.getName());
        // The scaled amount is rounded up before formatting. For example, multiple 1.5 and amount
        // 7 give 10.5, which ceil turns into 11 and the row shows "11g".
        holder.current_amount.setText(new DecimalFormat("#").format(Math.ceil(multiple * model.getAmount())) + "g");
        // The "#" pattern prints no decimals and uses DecimalFormat's default half-even rounding,
        // so 12.5 shows as "12g" and 13.5 as "14g".
        holder.routine_max.setText(new DecimalFormat("#").format(model.getRoutine_max()) + "g");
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
        private TextView name;
        private TextView current_amount;
        private TextView routine_max;

        public VH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            current_amount = itemView.findViewById(R.id.current_amount);
            routine_max = itemView.findViewById(R.id.routine_max);
        }
    }

}
