/*
 * Shows each Medicals entry of a prescription as a row with the name, the integer amount plus
 * unit, a brewing note, an optional warning badge and an optional signer label. The badge is
 * either an over-limit marker or a missing-medicine marker, chosen from the amount limit, state,
 * unit price and the template and external flags; template lists never show either badge. No click
 * handling is attached. setIs_external can change the external flag after construction, and the
 * new value applies to rows bound afterwards.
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
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.List;

public class PrescribingDrugAdapter extends RecyclerView.Adapter<PrescribingDrugAdapter.VH> {
    private Context context;
    private List<Medicals> list;
    /**
     * When true, both warning badges are suppressed.
     */
    private boolean isTemplate;
    /**
     * Only 0 enables the over-limit check; any other value skips it.
     */
    private int is_external = 0;
    
    public static class VH extends RecyclerView.ViewHolder{
        private TextView emptyTips;
        private TextView drugName;
        private TextView drugUnit;
        private TextView drugUsage;
        private TextView doctorSign;
        public VH(@NonNull View view) {
            super(view);
            emptyTips=view.findViewById(R.id.empty_tips);
            drugName=view.findViewById(R.id.drug_name);
            drugUnit=view.findViewById(R.id.drug_unit);
            drugUsage=view.findViewById(R.id.drug_usage);
            doctorSign=view.findViewById(R.id.doctor_sign_tv);
        }
    }

    public PrescribingDrugAdapter(Context context,List<Medicals> list,boolean isTemplate,int is_external){
        this.context=context;
        this.list=list;
        this.isTemplate=isTemplate;
        this.is_external=is_external;
    }

    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescribing_drug,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Medicals medicals=list.get(position);
        // A null entry binds nothing, so its holder keeps whatever it showed last.
        if(medicals!=null){
            holder.drugName.setText(medicals.getName());
            // The amount is truncated to int before the unit is appended, so 12.7 with unit g
            // shows "12g".
            holder.drugUnit.setText((int)medicals.getAmount()+medicals.getUnit());
            if(medicals.getBrew()!=null&&StringUtils.notNull(medicals.getBrew())){
                // A non-empty brew note is wrapped in parentheses, except the literal value 无
                // (none), which leaves the field blank.
                holder.drugUsage.setText(!medicals.getBrew().equals("无")?"("+medicals.getBrew()+")":"");
            }else{
                holder.drugUsage.setText("");
            }
            // The over-limit case needs an amount strictly above getMaximum_max, state 1 or 2, a
            // non-template list and is_external 0. For example, amount 35 with maximum 30 shows
            // the badge and replaces the usage text with a prompt naming the 30g limit, which
            // overrides any brew note set above.
            if(medicals.getAmount()>medicals.getMaximum_max()&&(medicals.getState()==1||medicals.getState()==2)&&!isTemplate&&is_external==0){
                // The badge width is reset on every show: 18dp here for the one-character marker,
                // 32dp below for the two-character one.
                holder.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context,18),LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.emptyTips.setText("超");
                holder.emptyTips.setVisibility(View.VISIBLE);
                holder.drugUsage.setText("上限"+(int) medicals.getMaximum_max()+"g，请修改");
            }else if(medicals.getUnit_price()==0&&!isTemplate){
                holder.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context,32),LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.emptyTips.setText("缺药");
                holder.emptyTips.setVisibility(View.VISIBLE);
            }else{
                holder.emptyTips.setVisibility(View.GONE);
            }

            // A sign value of 1 shows the current user's name from the User singleton in brackets;
            // any other value hides the label.
            if(medicals.getSign()==1){
                holder.doctorSign.setVisibility(View.VISIBLE);
                holder.doctorSign.setText("["+ User.getInstance().getName()+"]");
            }else{
                holder.doctorSign.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
