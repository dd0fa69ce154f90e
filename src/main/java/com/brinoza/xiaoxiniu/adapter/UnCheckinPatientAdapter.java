/*
 * Lists PatientInfoModel entries as rows with avatar, name, gender label and a follow date, and
 * passes the tapped row's position to an optional PatientInterface. Glide loads each avatar under
 * the given Activity, so image requests follow that Activity's lifecycle. The list is kept by
 * reference and read on every bind and count.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

import lombok.Setter;

public class UnCheckinPatientAdapter extends RecyclerView.Adapter<UnCheckinPatientAdapter.VH> {
    private Activity activity;
    private List<PatientInfoModel> list;
    @Setter
    private PatientInterface patientInterface;

    public UnCheckinPatientAdapter(Activity activity, List<PatientInfoModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_uncheckin,
                parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PatientInfoModel model = list.get(position);
        Glide.with(activity).load(model.getAvatar()).into(holder.avatar);
        holder.userName.setText(model.getName());
        // sex is turned into a string before CommonUtils.getGender maps it to the label shown.
        holder.sexTv.setText(CommonUtils.getGender(String.valueOf(model.getSex())));
        // The prefix means follow time. fTime is formatted as a year-month-day date by
        // StringUtils.timestampFormat, with a new formatter made on each bind.
        holder.registerTime.setText("关注时间：" + StringUtils.timestampFormat(model.getfTime(), new SimpleDateFormat("yyyy-MM-dd")));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (patientInterface!=null) {
                    patientInterface.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parentLayout;
        private CircleImageView avatar;
        private TextView userName;
        private TextView sexTv;
        private TextView registerTime;
        private TextView sourceFrom;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            avatar = itemView.findViewById(R.id.avatar_iv);
            userName = itemView.findViewById(R.id.user_name);
            sexTv = itemView.findViewById(R.id.tv_sex);
            registerTime = itemView.findViewById(R.id.register_time);
            sourceFrom = itemView.findViewById(R.id.source_from);
        }
    }

    /**
     * Callback for row taps. The int is the index into the adapter's list.
     */
    public interface PatientInterface {
        void onItemClickListener(int position);
    }
}
