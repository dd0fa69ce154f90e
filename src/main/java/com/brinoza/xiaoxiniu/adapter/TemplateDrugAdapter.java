/*
 * Shows a list of TemplateModel entries, one row each, with the name, the tag and a one-line
 * summary of the entry's Medicals items, and reports row taps by position. The list is kept by
 * reference and read on every bind and count, so the caller changes it and then notifies the
 * adapter. isSearch adds a spacer above the first row only, and the last row always gets a bottom
 * spacer. Taps go to the PatientInterface set through the Lombok setter, which must be set before
 * any row is tapped.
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
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.TemplateModel;

import java.util.List;

import lombok.Setter;

public class TemplateDrugAdapter extends RecyclerView.Adapter<TemplateDrugAdapter.VH> {
    private List<TemplateModel> list;
    /**
     * When true, the first row shows its top spacer. It is fixed at construction.
     */
    private boolean isSearch;
    @Setter
    private PatientInterface patientInterface;

    public TemplateDrugAdapter(List<TemplateModel> list, boolean isSearch) {
        this.list = list;
        this.isSearch = isSearch;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_list,
                parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Spacer views act as outer margins: the top one only for row 0 in search mode, the bottom
        // one only for the last row. Both are set on every bind because holders are recycled.
        holder.topPadding.setVisibility(isSearch && position==0 ? View.VISIBLE : View.GONE);
        holder.bottomPadding.setVisibility(position== getItemCount()-1 ? View.VISIBLE : View.GONE);

        TemplateModel model = list.get(position);
        // Line breaks are stripped so the name stays on one line.
        String name = model.getName().replace("\n", "");
        holder.name.setText(name);
        holder.tag.setText(model.getTag());
        // Builds, for example, name A with amount 10.5 and unit g plus name B with amount 3 and
        // unit g into "A10g、B3g". The cast to int drops the fraction, and the separator goes only
        // between items, never after the last.
        StringBuffer drugName = new StringBuffer();
        // With no Medicals list the content is set to an empty string.
        if (model.getMedicals() != null) {
            for (int i = 0; i < model.getMedicals().size(); i++) {
                Medicals medicals = model.getMedicals().get(i);
                drugName.append(medicals.getName());
                drugName.append(((int)medicals.getAmount()));
                drugName.append(medicals.getUnit());
                if (i < model.getMedicals().size() - 1) {
                    drugName.append("、");
                }
            }
        }
        holder.content.setText(drugName.toString());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                patientInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private View topPadding;
        private View bottomPadding;
        private TextView name;
        private TextView tag;
        private TextView content;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            topPadding = itemView.findViewById(R.id.top_padding);
            bottomPadding = itemView.findViewById(R.id.bottom_padding);
            name = itemView.findViewById(R.id.tv_name);
            tag = itemView.findViewById(R.id.tv_tag);
            content = itemView.findViewById(R.id.tv_content);
        }
    }

    public interface PatientInterface {
        void onItemClickListener(int position);
    }
}
