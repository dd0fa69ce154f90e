/*
 * Lists replies, each with the signed-in doctor's name, the reply time and its text. The divider
 * is hidden under the last entry.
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
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.ReplayModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReplayAdapter extends RecyclerView.Adapter<ReplayAdapter.VH> {

    private List<ReplayModel> list;
    private PatientInterface patientInterface;

    public ReplayAdapter(List<ReplayModel> list){
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_replay, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only the last row loses its divider; every other row sets it visible again, so recycled
        // holders are reset.
        holder.bottomLine.setVisibility(position==getItemCount()-1?View.GONE:View.VISIBLE);
        ReplayModel replayModel = list.get(position);
        // The name comes from the User singleton, not from the reply, so every row shows the same
        // doctor with the （医生） suffix.
        holder.doctorName.setText(User.getInstance().getName()+"（医生）");
        // created is turned into a string and formatted by StringUtils.timestampFormat with a new
        // yyyy-MM-dd HH:mm pattern on each bind.
        holder.replayTime.setText(StringUtils.timestampFormat(String.valueOf(replayModel.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        holder.tvContent.setText(replayModel.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private TextView doctorName, replayTime, tvContent;
        private View bottomLine;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            doctorName = itemView.findViewById(R.id.doctor_name);
            replayTime = itemView.findViewById(R.id.replay_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }

    /**
     * Callback type that takes the position of a reply row.
     */
    public interface PatientInterface{
        void onItemClickListener(int position);
    }
}
