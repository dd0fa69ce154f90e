/*
 * Lists TemplateModel entries, showing each one's name and a one-line summary of its Medicals. In
 * search mode an extra space is shown under the last row. Taps report the row position to the
 * PatientInterface given to setPatientInterface.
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

public class ClassicAdapter extends RecyclerView.Adapter<ClassicAdapter.VH> {

    private List<TemplateModel> list;
    private PatientInterface patientInterface;
    /**
     * Fixed at construction; it only decides whether the bottom space can appear.
     */
    private boolean isSearch;

    public ClassicAdapter(List<TemplateModel> list, boolean isSearch) {
        this.list = list;
        this.isSearch = isSearch;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classic_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        // Only the last row in search mode shows the space; with 5 items that is position 4. Every
        // other row hides it, which also clears it on recycled holders.
        holder.bottomSpace.setVisibility(isSearch && position == (getItemCount() - 1) ? View.VISIBLE : View.GONE);

        TemplateModel model = list.get(position);

        holder.name.setText(model.getName());

        // Each medical becomes its name, its amount as an int and its unit, with the separator
        // only between entries. Medicals A 10.0 g and B 3.7 g give "A10g、B3g", and an empty list
        // gives empty text.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < model.getMedicals().size(); i++) {
            Medicals m = model.getMedicals().get(i);
            sb.append(m.getName());
            // The cast drops any fraction, so 3.7 shows as 3.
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
                // Called without a null check, so the interface has to be set before rows can be
                // tapped.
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
        private View bottomSpace;
        private TextView name;
        private TextView content;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            bottomSpace = itemView.findViewById(R.id.bottom_space);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
