/*
 * Lists service questions as bullet-prefixed titles and sends the tapped row's position to a
 * PatientInterface. Holders cache the parent layout and title view, so binding only sets text and
 * a click listener. The listener set through setPatientInterface is invoked on every tap and must
 * exist before the first one.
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
import com.brinoza.xiaoxiniu.bean.QuestionModel;

import java.util.List;

public class ServiceMessageAdapter extends RecyclerView.Adapter<ServiceMessageAdapter.VH> {
    private List<QuestionModel> list;
    private PatientInterface patientInterface;

    public ServiceMessageAdapter(List<QuestionModel> list) {
        this.list = list;
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private TextView title;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            title = itemView.findViewById(R.id.title);
        }
    }
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_tree,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        QuestionModel model = list.get(position);
        // A bullet and a space are put before qus_title, so a title "Refund" shows as "• Refund".
        holder.title.setText("• "+model.getQus_title());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patientInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the single receiver of row taps; a later call replaces the earlier one.
     */
    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }

    public interface PatientInterface{
        void onItemClickListener(int position);
    }
}
