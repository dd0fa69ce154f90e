/*
 * Fills order cards of the item_phone_order layout from PhoneStayModel entries. Each card shows a
 * Glide-loaded avatar, the formatted patient name, gender, age, diagnosis, symptom, and an
 * appointment time range. Every bind also resets views this list does not use, hiding the
 * order-state badge and the drug button. Two click targets, the whole card and the call button,
 * report the row position to a NoTalkInterface. The handlers call it without a null check, so
 * setPatientInterface must be called before any tap.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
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

import java.util.List;

public class NoTalkAdapter extends RecyclerView.Adapter<NoTalkAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private CircleImageView avatar;
        private TextView name;
        private TextView sex;
        private TextView age;
        private TextView diagnose;
        private TextView common_title;
        private TextView common_value;
        private TextView btn_detail;
        private TextView order_state;
        private View call_phone_btn;
        private TextView time_title;
        private TextView time;
        private TextView btn_drug;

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
        }
    }

    private List<PhoneStayModel> orders;
    private Context context;
    private NoTalkInterface noTalkInterface;

    /**
     * The stored context is used for the Glide avatar load in every bind.
     */
    public NoTalkAdapter(Context context, List<PhoneStayModel> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public NoTalkAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_order, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull NoTalkAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {
        PhoneStayModel order = orders.get(position);

        //头像
        Glide.with(context)
                .load(order.getAvatar())
                .into(holder.avatar);
        holder.name.setText(CommonUtils.formatPatientName(order.getName()));
        holder.sex.setText(CommonUtils.getGender(order.getGender()));
        // The age is concatenated with a years suffix, so an age of 30 displays as 30岁.
        holder.age.setText(order.getAge() + "岁");
        holder.diagnose.setText(order.getDiagnose());
        holder.common_title.setText("主诉：");
        // When StringUtils.isNull reports no symptom, the value shows "--" instead of blank text.
        holder.common_value.setText((StringUtils.isNull(order.getSymptom()) ? "--" : order.getSymptom()));
        // GONE removes the badge and its space, while btn_drug further down uses INVISIBLE and
        // keeps its space in the row.
        holder.order_state.setVisibility(View.GONE);
        holder.time_title.setText("预约时间：");

        // phone_end_time must hold at least two entries, start then end; fewer makes get(1) throw.
        // Multiplying by 1000L treats them as seconds and converts them to milliseconds in long
        // arithmetic, so a start of 60 becomes 60000 without int overflow.
        holder.time.setText(StringUtils.getStartEndTime(order.getPhone_end_time().get(0) * 1000L,
                order.getPhone_end_time().get(1) * 1000L));

        holder.btn_drug.setVisibility(View.INVISIBLE);
        // setFlags replaces the whole flag set, which also clears anti-aliasing; the next line
        // turns it back on so the underlined text stays smooth.
        holder.btn_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.btn_detail.getPaint().setAntiAlias(true);


        // Each bind attaches new listeners that capture this position, replacing those left from
        // the row's previous item, so taps report the order now shown.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTalkInterface.onItemClickListener(position);
            }
        });
        holder.call_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTalkInterface.callPhoneListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void setPatientInterface(NoTalkInterface noTalkInterface) {
        this.noTalkInterface = noTalkInterface;
    }

    /**
     * Separate callbacks let the card tap and the call button act differently for the same
     * position.
     */
    public interface NoTalkInterface {
        void onItemClickListener(final int position);

        void callPhoneListener(final int position);
    }
}
