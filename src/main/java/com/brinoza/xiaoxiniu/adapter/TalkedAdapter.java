/*
 * Binds PhoneStayModel call orders to item_phone_order rows: an avatar loaded through Glide, the
 * patient's details, the call duration and the call time. dial_order_status decides whether the
 * state label, the call button and the drug button appear. For completed orders, the call button
 * also depends on the current time compared with the two phone_end_time values. Taps on the row,
 * the call button and the drug button are reported by position through TalkedInterface, which must
 * be set with setPatientInterface before any tap.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.PhoneStayModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class TalkedAdapter extends RecyclerView.Adapter<TalkedAdapter.VH>{

    private List<PhoneStayModel> list;

    private TalkedInterface talkedInterface;

    /**
     * Used only for the Glide request that loads each avatar.
     */
    private Context context;

    public TalkedAdapter(Context context, List<PhoneStayModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_order, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        PhoneStayModel model = list.get(position);

        Glide.with(context).load(model.getAvatar()).into(holder.avatar);

        holder.name.setText(CommonUtils.formatPatientName(model.getName()));
        holder.sex.setText(CommonUtils.getGender(model.getGender()));
        holder.age.setText(model.getAge()+"岁");
        holder.diagnose.setText(model.getDiagnose());

        holder.common_title.setText("通话时长：");
        // A zero duration shows "--"; any other value is shown in seconds, so 45 shows as "45s".
        holder.common_value.setText(model.getDial_time() == 0 ? "--" : model.getDial_time()+"s");

        // Status values other than 0–3 set none of the state label, call button or drug button, so
        // those views keep whatever this holder last showed.
        if (model.getDial_order_status() == 0){
            holder.order_state.setVisibility(View.GONE);
            holder.call_phone_btn.setVisibility(View.VISIBLE);
            holder.btn_drug.setVisibility(View.GONE);

        }else if (model.getDial_order_status() == 1){

            holder.order_state.setVisibility(View.VISIBLE);
            holder.order_state.setText("订单已完成");
            // Converts milliseconds to seconds, so the phone_end_time values are compared in
            // seconds.
            long currentTimestamp = System.currentTimeMillis() /1000;
            // phone_end_time must hold at least two entries for completed orders, or get(0) and
            // get(1) will throw.
            long startTimestamp = model.getPhone_end_time().get(0);
            long endTimestamp = model.getPhone_end_time().get(1);
            // Both bounds are shifted by 900 seconds (15 minutes) and are strict. With start 1000
            // and end 2000, the button shows only while the current second is above 1900 and below
            // 2900.
            if (currentTimestamp > (startTimestamp + 900) && currentTimestamp < (endTimestamp + 900)){

                holder.call_phone_btn.setVisibility(View.VISIBLE);
            }else {
                holder.call_phone_btn.setVisibility(View.GONE);
            }

            holder.btn_drug.setVisibility(View.VISIBLE);

        }else if (model.getDial_order_status() == 2){
            holder.order_state.setVisibility(View.VISIBLE);
            holder.order_state.setText("订单已取消");
            holder.call_phone_btn.setVisibility(View.GONE);
            holder.btn_drug.setVisibility(View.GONE);

        }else if (model.getDial_order_status() == 3){
            holder.order_state.setVisibility(View.VISIBLE);
            holder.order_state.setText("订单已关闭");
            holder.call_phone_btn.setVisibility(View.GONE);
            holder.btn_drug.setVisibility(View.GONE);
        }

        holder.time_title.setText("通话时间：");
        // A zero call time shows "--"; otherwise it is formatted to the minute.
        holder.time.setText(model.getDial_datetime() == 0 ? "--" : StringUtils.timestampFormat(String.valueOf(model.getDial_datetime()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        // The prescription marker shows only when is_prescription is 1.
        holder.is_prescription.setVisibility(model.getIs_prescription() == 1 ? View.VISIBLE : View.GONE);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
        // turned back on in the next line.
        holder.btn_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.btn_detail.getPaint().setAntiAlias(true);

        // All three listeners are replaced on each bind and report the position this row was bound
        // with.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkedInterface.onItemClickListener(position);
            }
        });

        holder.call_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkedInterface.callPhoneListener(position);
            }
        });

        holder.btn_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkedInterface.drugListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private CircleImageView avatar;
        private TextView name, sex, age, diagnose, common_title, common_value, btn_detail,order_state;

        /**
         * Declared as a plain View, because only its visibility and click listener are used.
         */
        private View call_phone_btn;

        private TextView time_title;
        private TextView time;

        private TextView btn_drug;

        private View is_prescription;
        public VH(View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            sex = itemView.findViewById(R.id.sex);
            age = itemView.findViewById(R.id.age);
            diagnose = itemView.findViewById(R.id.diagnose);

            common_title = itemView.findViewById(R.id.common_title);
            common_value = itemView.findViewById(R.id.common_value);

            btn_detail = itemView.findViewById(R.id.btn_detail);
            order_state = itemView.findViewById(R.id.order_state);
            call_phone_btn = itemView.findViewById(R.id.call_phone_btn);

            time_title = itemView.findViewById(R.id.time_title);
            time = itemView.findViewById(R.id.time);

            btn_drug = itemView.findViewById(R.id.btn_drug);

            is_prescription = itemView.findViewById(R.id.is_prescription);
        }
    }

    /**
     * Must be called before any tap; all three callbacks go to this one listener.
     */
    public void setPatientInterface(TalkedInterface talkedInterface) {
        this.talkedInterface = talkedInterface;
    }

    /**
     * Each callback receives the adapter position of the row whose view was tapped.
     */
    public interface TalkedInterface {

        void onItemClickListener(int clickPosition);

        void callPhoneListener(int clickPosition);

        void drugListener(int clickPostion);
    }
}
