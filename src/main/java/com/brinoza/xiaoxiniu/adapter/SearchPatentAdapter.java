/*
 * Shows patent drug search results as rows with name, prescription tag, manufacturer, unit price
 * and spec, and forwards row taps by position to a PatentInterface. The listener is set through
 * setPatientInterface. It is called on every tap, so it has to be set before the list can be
 * tapped.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.PatentDrugModel;

import java.util.List;

public class SearchPatentAdapter extends RecyclerView.Adapter<SearchPatentAdapter.VH> {

    private List<PatentDrugModel> list;
    private PatentInterface patentInterface;

    public SearchPatentAdapter(List<PatentDrugModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_patent_drug,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PatentDrugModel model = list.get(position);
        holder.drugName.setText(model.getM_name());
        // The rx tag shows only when rx_flag equals 1; every other value hides it.
        holder.rxTag.setVisibility(model.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        // A manufacturer that StringUtils.isNull reports as empty is shown as blank text.
        holder.manufacturerTv.setText(StringUtils.isNull(model.getManufacturer()) ? "" : model.getManufacturer());
        // The price is divided by 100.0 and turned into a string before formatting, so a stored
        // 1200 is passed as "12.0". Every ".00" and "¥ " in the formatted result is cut out before
        // "/" and the unit are appended.
        holder.singleMoney.setText(StringUtils.moneyFormat(model.getUnit_price()/100.0+"").replace(".00","").replace("¥ ","")+"/"+model.getUnit());
        holder.content.setText(model.getDrugspec());

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patentInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private TextView drugName,manufacturerTv,singleMoney,content;
        private View rxTag;
        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            drugName = itemView.findViewById(R.id.drug_name);
            rxTag = itemView.findViewById(R.id.rx_tag);
            manufacturerTv = itemView.findViewById(R.id.manufacturer_tv);
            singleMoney = itemView.findViewById(R.id.single_money);
            content = itemView.findViewById(R.id.content);
        }
    }

    public void setPatientInterface(PatentInterface patentInterface) {
        this.patentInterface = patentInterface;
    }

    /**
     * 点击事件
     */
    public interface PatentInterface{
        void onItemClickListener(int position);
    }
}
