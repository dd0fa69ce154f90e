/*
 * Lists TemplateModel entries with each one's name and a one-line summary of its Medicals, using
 * the search row layout. In search mode a top padding is shown above the first row. Taps report
 * the row position to the PatientInterface set through setPatientInterface.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.TemplateModel;

import java.util.List;

public class ClassicSearchAdapter extends RecyclerView.Adapter<ClassicSearchAdapter.VH> {

    private List<TemplateModel> list;
    private PatientInterface patientInterface;
    /**
     * Fixed at construction; it only decides whether the top padding can appear.
     */
    private boolean isSearch;

    public ClassicSearchAdapter(List<TemplateModel> list, boolean isSearch) {
        this.list = list;
        this.isSearch = isSearch;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_search_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        // Only position 0 in search mode shows the padding. Every other row, and every row outside
        // search mode, hides it, which also clears it on recycled holders.
        holder.topPadding.setVisibility(isSearch && position == 0 ? View.VISIBLE : View.GONE);

        TemplateModel model = list.get(position);

        holder.name.setText(model.getName());

        // Each medical is written as name, amount as an int and unit, with the separator only
        // between entries. A single entry C 6.0 g gives "C6g" with no trailing separator, and an
        // empty list gives empty text.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < model.getMedicals().size(); i++) {
            Medicals m = model.getMedicals().get(i);
            sb.append(m.getName());
            // The cast truncates the amount, so 2.9 shows as 2.
            sb.append((int) m.getAmount());
            sb.append(m.getUnit());

            if (i < model.getMedicals().size() - 1) {
                sb.append("、");
            }
        }

        holder.content.setText(sb.toString());

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setPatientInterface must come before any tap.
                patientInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }

    public interface PatientInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private View topPadding;
        private TextView name;
        private TextView content;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            topPadding = itemView.findViewById(R.id.top_padding);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
