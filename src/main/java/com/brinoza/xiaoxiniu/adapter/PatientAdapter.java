/*
 * Shows a list of PatientInfoModel as patient rows with a Glide-loaded avatar and a display name.
 * The isCheckin flag given to the constructor picks one of two bindings: in check-in mode each row
 * shows sex, age, mobile and the first check-in date and forwards taps to PatientInterface;
 * otherwise sex and age are hidden, the date is labelled as a follow time, and no tap handling is
 * set. In check-in mode setPatientInterface has to be called before any row is tapped, because the
 * listener calls the interface without a null check.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 患者adapter
 */
public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.VH> {
    private Activity activity;
    private List<PatientInfoModel> list;
    private PatientInterface patientInterface;
    /**
     * Fixed at construction, so every row of one adapter uses the same mode.
     */
    private boolean isCheckin;

    public PatientAdapter(Activity activity, List<PatientInfoModel> list, boolean isCheckin) {
        this.activity = activity;
        this.list = list;
        this.isCheckin = isCheckin;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PatientInfoModel model = list.get(position);
        // Glide.with(activity) ties the image request to the activity's lifecycle.
        Glide.with(activity).load(model.getAvatar()).into(holder.avatar);
        //用户名
        holder.userName.setText(StringUtils.isNull(model.getAlias()) ? model.getName() : model.getAlias() + "（" + model.getName() + "）");
        if (isCheckin) {
            // Sex codes 0, 1 and 2 map to 未知, 男 and 女; any other value sets no text.
            switch (model.getSex()) {
                case 0:
                    holder.sex.setText("未知");
                    break;
                case 1:
                    holder.sex.setText("男");
                    break;
                case 2:
                    holder.sex.setText("女");
                    break;
            }
            holder.age.setText(model.getAge() + "岁");
            holder.patientPhoneNum.setText(model.getMobile());
            holder.registerTime.setText("首次报到：" + StringUtils.timestampFormat(model.getfTime(), new SimpleDateFormat("yyyy-MM-dd")));
            // 跳转
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound to the interface.
                    patientInterface.onItemClickListener(position);
                }
            });
        } else {
            // In this mode the mobile field is not filled and the row gets no click listener.
            holder.sex.setVisibility(View.GONE);
            holder.age.setVisibility(View.GONE);
            holder.registerTime.setText("关注时间：" + StringUtils.timestampFormat(model.getfTime(), new SimpleDateFormat("yyyy-MM-dd")));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parentLayout;
        private CircleImageView avatar;
        private TextView userName;
        private TextView sex;
        private TextView age;
        private TextView patientPhoneNum;
        private TextView registerTime;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            avatar = itemView.findViewById(R.id.avatar_iv);
            userName = itemView.findViewById(R.id.user_name);
            sex = itemView.findViewById(R.id.tv_sex);
            age = itemView.findViewById(R.id.tv_age);
            patientPhoneNum = itemView.findViewById(R.id.patient_phone_num);
            registerTime = itemView.findViewById(R.id.register_time);
        }
    }

    /**
     * Required before rows are tapped in check-in mode.
     */
    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }

    public interface PatientInterface {
        /**
         * Receives the adapter position of the tapped row; the caller maps it back to its own
         * list.
         */
        void onItemClickListener(int position);
    }
}
