/*
 * Lists the ClinicInfoModel entries of one visit group, showing open time, clinic name, room name
 * and booking count, and reports taps by position. finishOrder picks one of two colour sets for
 * the time text, the clinic name and the vertical bar. VisitAdapter makes one instance per group
 * and sets the callback through setCustomInterface.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.VisitListModel;

import java.util.List;

public class VisitChildAdapter extends RecyclerView.Adapter<VisitChildAdapter.VH> {
    private Context context;
    private List<VisitListModel.ClinicInfoModel> list;
    private VisitInterface visitInterface;
    /**
     * Set only at construction, so changing it means building a new adapter.
     */
    private boolean finishOrder;

    public VisitChildAdapter(Context context, List<VisitListModel.ClinicInfoModel> list, boolean finish) {
        this.context = context;
        this.list = list;
        this.finishOrder = finish;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit_child, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        VisitListModel.ClinicInfoModel model = list.get(position);
        holder.time.setText(model.getOpen_time());
        // The colours are set in both cases, so a recycled row takes the current flag's look.
        holder.time.setTextColor(finishOrder ? ContextCompat.getColor(context, R.color._999) :
                ContextCompat.getColor(context, R.color._333333));
        holder.verticalDividing.setBackgroundResource(finishOrder ? R.color.color_gray_d9d9d9 :
                R.color._0f85e8);
        holder.hospitalName.setText(model.getClinic_name());
        holder.hospitalName.setTextColor(finishOrder ? ContextCompat.getColor(context, R.color.color_b3b3b3) : ContextCompat.getColor(context, R.color._333333));
        holder.visitNum.setText(model.getRoom_name());
        // patient_sum followed by a suffix meaning "booked". For example, 5 shows "5人预约".
        holder.persionCount.setText(model.getPatient_sum()+"人预约");
        // The divider is hidden under the last row only, so rows are separated without a trailing
        // line.
        holder.dividingLine.setVisibility(position== getItemCount()-1 ? View.GONE :View.VISIBLE);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setCustomInterface is called are dropped.
                if (visitInterface == null) return;
                visitInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces any earlier callback. Passing null turns tap reporting off.
     */
    public void setCustomInterface(VisitInterface visitInterface) {
        this.visitInterface = visitInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView time;
        private TextView hospitalName;
        private TextView visitNum;
        private TextView persionCount;
        private View dividingLine;
        private View verticalDividing;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            time = itemView.findViewById(R.id.time);
            hospitalName = itemView.findViewById(R.id.hospital_name);
            visitNum = itemView.findViewById(R.id.visit_num);
            persionCount = itemView.findViewById(R.id.persion_count);
            dividingLine = itemView.findViewById(R.id.dividing_line);
            verticalDividing = itemView.findViewById(R.id.vertical_dividing);
        }
    }

    public interface VisitInterface {
        void onItemClickListener(int position);
    }
}
