/*
 * Lists VisitingHospitalModel entries as item_hospital rows, each with a colored marker and the
 * hospital name. It has no click handling and no listener, so it only displays the list it was
 * given.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.VisitingHospitalModel;

import java.util.List;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.VH> {
    /**
     * The caller's list reference, read on every bind and count.
     */
    private List<VisitingHospitalModel> list;


    public HospitalAdapter(List<VisitingHospitalModel> mList) {
        this.list = mList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital, parent, false);
        VH holder = new VH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final VisitingHospitalModel bean = list.get(position);

        // h_colore goes straight to Color.parseColor, which throws IllegalArgumentException for
        // text it cannot parse, and nothing here catches it.
        holder.hospitalColor.setBackgroundColor(Color.parseColor(bean.getH_colore()));
        holder.hospitalName.setText(bean.getHospital());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        //医院颜色标识
        private View hospitalColor;
        private TextView hospitalName;

        public VH(@NonNull View itemView) {
            super(itemView);
            hospitalColor = itemView.findViewById(R.id.hospital_color);
            hospitalName = itemView.findViewById(R.id.hospital_name);
        }
    }
}
