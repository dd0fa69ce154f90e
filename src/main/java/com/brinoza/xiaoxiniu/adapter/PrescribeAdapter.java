/*
 * Renders PrescribeListModel entries as prescription cards. Each card shows the creation time,
 * tag, medicine count, patient name, gender, age, diagnosis, dialectial text and a joined list of
 * medicines. Only the first card shows the top padding view. A card tap reports its bound position
 * to the PrescribeInterface registered with setPatientInterface.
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
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PrescribeListModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class PrescribeAdapter extends RecyclerView.Adapter<PrescribeAdapter.VH> {
    private List<PrescribeListModel> list;
    private PrescribeInterface prescribeInterface;
    
    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private TextView time;
        private View top_padding;
        private TextView drug_type;
        private TextView drug_info;
        private TextView name, sex, age;
        private TextView diagnose;
        private TextView dialectial, drug_list;
        public VH(@NonNull View view) {
            super(view);
            parentLayout=view.findViewById(R.id.parent_layout);
            time=view.findViewById(R.id.time);
            top_padding=view.findViewById(R.id.top_padding);
            drug_type=view.findViewById(R.id.drug_type);
            drug_info=view.findViewById(R.id.drug_info);
            name=view.findViewById(R.id.name);
            sex=view.findViewById(R.id.sex);
            age=view.findViewById(R.id.age);
            diagnose=view.findViewById(R.id.diagnose);
            dialectial=view.findViewById(R.id.dialectial);
            drug_list=view.findViewById(R.id.drug_list);
        }
    }

    public PrescribeAdapter(List<PrescribeListModel> list){
        this.list=list;
    }

    public void setPatientInterface(PrescribeInterface prescribeInterface) {
        this.prescribeInterface = prescribeInterface;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescribe,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        PrescribeListModel model=list.get(position);
        // Only position 0 shows top_padding, which gives the list a leading gap without a separate
        // header item.
        holder.top_padding.setVisibility(position==0?View.VISIBLE:View.GONE);
        // Unlike the history list, times here are formatted to the minute.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()),new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        holder.drug_type.setText(model.getTag());
        // The count label comes from the size of getMedicals, so 3 medicines give "(共3味)". The
        // medicals list must be non-null here and in the loop below.
        holder.drug_info.setText("(共"+model.getMedicals().size()+"味)");
        holder.name.setText(model.getNickname());
        // Gender codes 1, 2 and 0 map to the male, female and unknown labels. Any other code sets
        // nothing, so a recycled card keeps the text it showed before.
        switch (model.getGender()){
            case 1:
                holder.sex.setText("男");
                break;
            case 2:
                holder.sex.setText("女");
                break;
            case 0:
                holder.sex.setText("未知");
                break;
        }
        // The age number is followed by the age unit character.
        holder.age.setText(model.getAge()+"岁");
        holder.diagnose.setText(model.getDiagnose());
        holder.dialectial.setText(model.getDialectial());
        // Joins one entry per medicine as name, then integer amount, then unit, separated by the
        // enumeration comma. For example, A with 10.0 g and B with 6.5 g give "A10g、B6g", because
        // the int cast drops the fraction.
        StringBuffer buffer=new StringBuffer();
        for (int i=0;i<model.getMedicals().size();i++){
            Medicals medicals=model.getMedicals().get(i);
            buffer.append(medicals.getName());
            buffer.append((int)medicals.getAmount());
            buffer.append(medicals.getUnit());
            // The separator goes only between entries, never after the last one; an empty medicine
            // list yields an empty string.
            if(i<model.getMedicals().size()-1){
                buffer.append("、");
            }
        }
        holder.drug_list.setText(buffer.toString());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prescribeInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the owning screen to open the prescription at the tapped index.
     */
    public interface PrescribeInterface{
        void onItemClickListener(int position);
    }
}
