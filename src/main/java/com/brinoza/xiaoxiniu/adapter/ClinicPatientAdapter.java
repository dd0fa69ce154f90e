/*
 * Binds a list of clinic patient models into RecyclerView rows. Each row shows the patient's
 * avatar, formatted name, gender, age and visit status. The list is held by reference, so
 * getItemCount always reads its current size, and the caller must notify the adapter after
 * changing it. The activity is used only to reach the application context for image loading.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.ClinicDetailInfoModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClinicPatientAdapter extends RecyclerView.Adapter<ClinicPatientAdapter.VH> {

    private Activity activity;
    private List<ClinicDetailInfoModel.PatientModel> list;

    public ClinicPatientAdapter(Activity activity, List<ClinicDetailInfoModel.PatientModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinic_patient, parent, false);
        return new ClinicPatientAdapter.VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        ClinicDetailInfoModel.PatientModel model = list.get(position);

        // Glide is given the application context rather than the activity, so the avatar request
        // follows the application's lifecycle. The image lands in the row's circular avatar view.
        Glide.with(activity.getApplicationContext())
                .load(model.getAvatar())
                .into(holder.avatar);

        holder.userName.setText(CommonUtils.formatPatientName(model.getNickname()));
        holder.sex.setText(CommonUtils.getGender(model.getSex()));
        // The age number gets the 岁 suffix, so 35 becomes "35岁". The text is built by
        // concatenation, which is why SetTextI18n is suppressed on this method.
        holder.age.setText(model.getAge() + "岁");
        holder.status.setText(model.getSee_doctor());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five row views, which are looked up once per inflated layout so that binding does
     * not repeat findViewById.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView userName;
        private TextView sex;
        private TextView age;
        private TextView status;

        public VH(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar_iv);
            userName = itemView.findViewById(R.id.user_name);
            sex = itemView.findViewById(R.id.tv_sex);
            age = itemView.findViewById(R.id.tv_age);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
