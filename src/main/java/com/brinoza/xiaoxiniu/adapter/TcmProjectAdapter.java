/*
 * Lists TcmProjectModel entries in item_tcm_project rows, each showing the project name and a
 * price formatted by StringUtils.moneyFormat. The divider is hidden under the last row, so lines
 * appear only between rows.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.TcmProjectModel;

import java.util.List;

public class TcmProjectAdapter extends RecyclerView.Adapter<TcmProjectAdapter.VH> {

    private List<TcmProjectModel> list;


    public TcmProjectAdapter(List<TcmProjectModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tcm_project, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        TcmProjectModel model = list.get(position);

        // Concatenating with "" makes a null project name show as "null".
        holder.name.setText(""+model.getProject_name());
        // The division binds before the string concatenation, so getPrice() / 100 is computed
        // first and then turned into text. If getPrice returns an integer type, the remainder is
        // dropped: 1999 becomes "19".
        holder.price.setText(StringUtils.moneyFormat(""+model.getPrice()/100));

        // Every row except the last shows its divider, so the list ends without a trailing line.
        holder.dividingLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView name, price;
        private View dividingLine;

        public VH(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tcm_name);
            price = itemView.findViewById(R.id.tcm_price);
            dividingLine = itemView.findViewById(R.id.dividing_line);
        }
    }
}
