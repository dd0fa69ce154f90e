/*
 * Binds doctor records to cards that show avatar, name, title, mobile number and hospital. The
 * entry whose isCurrent flag is set also gets a tag and a check mark. Avatars load asynchronously
 * through Glide, tied to the hosting Activity. Card spacing is set in code on each bind. A tap on
 * a card passes its position to the DoctorInterface registered with setDoctorInterface, which has
 * to be in place before cards are tapped.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DoctorModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.VH>{
    private List<DoctorModel> list;
    private Activity activity;
    private DoctorInterface doctorInterface;

    public DoctorListAdapter(Activity activity, List<DoctorModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        DoctorModel model = list.get(position);
        Glide.with(activity).load(model.getAvatar()).into(holder.avatarIv);
        holder.nameTv.setText(model.getName());
        holder.ptitleTv.setText(model.getPtitle());
        holder.phoneNumTv.setText(model.getMobile());
        holder.hospitalTv.setText(model.getHospital());
        // Both indicators are set to GONE for other doctors, not just VISIBLE for the current one,
        // because reused holders would otherwise keep a previous row's marks.
        holder.currentTag.setVisibility(model.isCurrent() ? View.VISIBLE : View.GONE);
        holder.checkIcon.setVisibility(model.isCurrent() ? View.VISIBLE : View.GONE);

        // Margins are rewritten on every bind: 12dp left, right and bottom, with a 12dp top only
        // at position 0. This gives the first card the same gap above it that every card has
        // below. A recycled holder that last showed row 0 gets its top margin reset to 0 here.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.parentLayout.getLayoutParams();
        params.setMargins(Util.dp2px(activity, 12), position == 0 ? Util.dp2px(activity, 12) : 0, Util.dp2px(activity, 12), Util.dp2px(activity, 12));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctorInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parentLayout;
        private CircleImageView avatarIv;
        private TextView nameTv;
        private TextView ptitleTv;
        private TextView currentTag;
        private TextView phoneNumTv;
        private TextView hospitalTv;
        private View checkIcon;

        public VH(View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            avatarIv = itemView.findViewById(R.id.avatar_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            ptitleTv = itemView.findViewById(R.id.ptitle_tv);
            currentTag = itemView.findViewById(R.id.current_tag);
            phoneNumTv = itemView.findViewById(R.id.phone_num_tv);
            hospitalTv = itemView.findViewById(R.id.hospital_tv);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }

    public void setDoctorInterface(DoctorInterface doctorInterface) {
        this.doctorInterface = doctorInterface;
    }

    public interface DoctorInterface {
        void onItemClickListener(int position);
    }
}
