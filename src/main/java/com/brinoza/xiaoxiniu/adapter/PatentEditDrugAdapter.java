/*
 * Renders an editable list of patent medicines for a prescription. Every entry except one flagged
 * as last shows the drug's name, amount, total price, usage and abstain notes, and the flagged
 * entry is drawn as an "add drug" button. Add, delete and edit taps go back through DrugInterface,
 * with the delete and edit callbacks carrying the bound position. The caller changes the list and
 * refreshes the adapter.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.List;

public class PatentEditDrugAdapter extends RecyclerView.Adapter<PatentEditDrugAdapter.VH> {
    private Activity context;
    private List<Medicals> list;
    private DrugInterface patentDrugInterface;

    public PatentEditDrugAdapter(Activity context, List<Medicals> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patent_drug_edit, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Medicals medicals = list.get(position);

        holder.drugNameTv.setText(medicals.getName());
        holder.rxTagTv.setVisibility(medicals.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        // The cast truncates the amount, so 2.9 with unit "盒" shows as "2盒".
        holder.amountTv.setText((int) medicals.getAmount() + medicals.getUnit());
        holder.manufacturerTv.setText(StringUtils.isNull(medicals.getManufacturer()) ? "" : medicals.getManufacturer());
        // The total is amount times unit_price divided by 100.0; for example 3 × 1250 / 100.0
        // gives 37.5. After formatting, every ".00" is removed, so a whole-number total shows
        // without decimals. The text is prefixed with "总计：" (total).
        holder.moneyTv.setText("总计：" + StringUtils.moneyFormat(medicals.getAmount() * medicals.getUnit_price() / 100.0 + "").replace(".00", ""));
        holder.drugspecTv.setText(medicals.getDrugspec());
        // Usage, frequency name, dose and days are joined with commas. The regex drops only a
        // trailing ".0", so a dosage of 2.0 prints "一次2" while 2.5 stays "2.5".
        holder.usageTv.setText(medicals.getUsage() + "," +
                medicals.getDrug_times_name() + "," +
                "一次" + String.valueOf(medicals.getDosage()).replaceAll("\\.0$", "") + medicals.getDose_unit() + "," +
                "用药" + medicals.getDays() + "天");

        // The abstain block is hidden when the text is empty or null and shown with the text
        // otherwise.
        if (StringUtils.isNull(medicals.getAbstain())) {
            holder.abstainParentLayout.setVisibility(View.GONE);
        } else {
            holder.abstainParentLayout.setVisibility(View.VISIBLE);
            holder.abstainTv.setText(medicals.getAbstain());
        }

        // The add button and the drug details are exclusive: an entry flagged last shows only the
        // add button, and every other entry shows only its details.
        holder.addDrugBtn.setVisibility(medicals.isLast() ? View.VISIBLE : View.GONE);
        holder.drugLayout.setVisibility(!medicals.isLast() ? View.VISIBLE : View.GONE);

        holder.addDrugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patentDrugInterface.addDrug();
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patentDrugInterface.delDrug(position);
            }
        });

        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patentDrugInterface.editDrug(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * None of the click listeners check for null, so this must be set before the list can be
     * tapped.
     */
    public void setPatentDrugInterface(DrugInterface patentDrugInterface) {
        this.patentDrugInterface = patentDrugInterface;
    }

    /**
     * The id is just the position, so an entry's id changes when entries before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface DrugInterface {
        void onItemClickListener(EditText editText, int tag, boolean is_left);

        void addDrug();

        void delDrug(int position);

        void editDrug(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout addDrugBtn;
        private LinearLayout drugLayout;
        private TextView drugNameTv;
        private View rxTagTv;
        private TextView drugspecTv;
        private TextView manufacturerTv;
        private TextView amountTv;
        private TextView moneyTv;
        private TextView usageTv;
        private LinearLayout abstainParentLayout;
        private TextView abstainTv;
        private TextView deleteBtn;
        private TextView editBtn;

        public VH(View itemView) {
            super(itemView);
            addDrugBtn = itemView.findViewById(R.id.add_drug_btn);
            drugLayout = itemView.findViewById(R.id.drug_layout);
            drugNameTv = itemView.findViewById(R.id.drug_name);
            rxTagTv = itemView.findViewById(R.id.rx_tag);
            drugspecTv = itemView.findViewById(R.id.drugspec_tv);
            manufacturerTv = itemView.findViewById(R.id.manufacturer_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            usageTv = itemView.findViewById(R.id.usage_tv);
            abstainParentLayout = itemView.findViewById(R.id.abstain_parent_layout);
            abstainTv = itemView.findViewById(R.id.abstain_tv);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            editBtn = itemView.findViewById(R.id.edit_btn);
        }
    }


}
