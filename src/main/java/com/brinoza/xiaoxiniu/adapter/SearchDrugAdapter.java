/*
 * Binds drug search results into rows with a name and an info line, and reports taps by position
 * to a SearchInterface set through setSearchInterface. onBindViewHolder picks the info text and
 * colors from the drug's type and unit price. The fromTemplate flag given at construction hides
 * prices for every row of that adapter. The list is held by reference, so changes to it show only
 * after the owner notifies the adapter.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DrugSearchModel;

import java.util.List;

public class SearchDrugAdapter extends RecyclerView.Adapter<SearchDrugAdapter.VH> {

    private Context context;
    private List<DrugSearchModel> list;
    private SearchInterface searchInterface;
    /**
     * Fixed at construction; when true, type-0 drugs never show the shortage label or a price,
     * only the name.
     */
    private boolean fromTemplate;

    public SearchDrugAdapter(Context context, List<DrugSearchModel> list,boolean fromTemplate) {
        this.context = context;
        this.list = list;
        this.fromTemplate = fromTemplate;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_search, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DrugSearchModel model = list.get(position);
        // Line breaks are stripped so the name renders as one line.
        String drugName = model.getM_name().replace("\n","");
        holder.searchDrugName.setText(drugName);
        if (model.getM_type() == 0){
            // Outside template mode, a unit price of 0 marks the drug as unavailable: the name is
            // greyed and the info line shows the fixed label 缺药 in the _dc6142 color.
            if (model.getUnit_price() == 0 && !fromTemplate){
                holder.searchDrugName.setTextColor(context.getResources().getColor(R.color._999));
                holder.searchDrugInfo.setText("缺药");
                holder.searchDrugInfo.setTextColor(context.getResources().getColor(R.color._dc6142));
            }else {
                holder.searchDrugName.setTextColor(context.getResources().getColor(R.color._333333));
                if (fromTemplate){
                    holder.searchDrugInfo.setVisibility(View.GONE);
                }else {
                    holder.searchDrugInfo.setVisibility(View.VISIBLE);
                    // The stored price is divided by 100.0 before formatting, so 1250 is formatted
                    // from 12.5; "/" and the unit are appended after it.
                    holder.searchDrugInfo.setText("¥"+ StringUtils.doubleMoneyFormat(model.getUnit_price()/100.0) +"/"+model.getUnit());
                }
                holder.searchDrugInfo.setTextColor(context.getResources().getColor(R.color._333333));
            }
        }else if (model.getM_type() == 80 || model.getM_type() == 81){
            holder.searchDrugName.setTextColor(context.getResources().getColor(R.color._333333));
            holder.searchDrugInfo.setText(model.getP_note());
            holder.searchDrugInfo.setVisibility(View.VISIBLE);
            holder.searchDrugInfo.setTextColor(context.getResources().getColor(R.color._333333));
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (searchInterface == null)return;
                searchInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout rootView;
        private TextView searchDrugName,searchDrugInfo;
        public VH(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            searchDrugName = itemView.findViewById(R.id.search_drug_name);
            searchDrugInfo = itemView.findViewById(R.id.search_drug_info);
        }
    }

    public void setSearchInterface(SearchInterface searchInterface) {
        this.searchInterface = searchInterface;
    }

    /**
     * 点击事件
    */
    public interface SearchInterface{
        void onItemClickListener(int position);
    }
}
