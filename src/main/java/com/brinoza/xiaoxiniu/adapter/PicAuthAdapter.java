/*
 * Shows photo-prescription authorization records as cards, one PicAuthModel per row, with type
 * name, creation time, status, source, id, name and phone. onBindViewHolder fills a card by
 * position and forwards taps to PicAuthInterface, which setPicAuthInterface must supply before a
 * card is tapped because the click handler has no null check.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.PicAuthModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 图片授权Adapter
 */
public class PicAuthAdapter extends RecyclerView.Adapter<PicAuthAdapter.VH> {
    private Context context;
    private List<PicAuthModel> list;
    private PicAuthInterface picAuthInterface;

    public PicAuthAdapter(Context context, List<PicAuthModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_auth, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PicAuthModel model = list.get(position);
        // Only the first card shows the top spacer; recycled holders get it cleared again.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        holder.drugType.setText(model.getState_name());
        // created is converted to a String and formatted down to seconds.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.state.setText(model.getStatus());
        // stype 1 labels the photo as taken by the patient; every other value, including 0, labels
        // it as taken by the doctor.
        holder.authType.setText(model.getStype() == 1 ? "患者拍方" : "医生拍方");
        // Appending "" turns the id into text so setText receives a CharSequence rather than a
        // number, which TextView would treat as a resource id.
        holder.picAuthId.setText(model.getP_id() + "");
        holder.name.setText(model.getName());
        holder.phoneNum.setText(model.getMobile());
        // 点击跳转
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time.
                picAuthInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one card's child views, looked up once when the card is created.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding;
        private LinearLayout parentLayout;
        private TextView drugType;
        private TextView time;
        private TextView state;
        private TextView authType;
        private TextView picAuthId;
        private TextView name;
        private TextView phoneNum;

        public VH(@NonNull View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            drugType = itemView.findViewById(R.id.drug_type);
            time = itemView.findViewById(R.id.time);
            state = itemView.findViewById(R.id.state);
            authType = itemView.findViewById(R.id.auth_type);
            picAuthId = itemView.findViewById(R.id.pic_auth_id);
            name = itemView.findViewById(R.id.name);
            phoneNum = itemView.findViewById(R.id.phone_num);
        }
    }

    /**
     * Callback receiving the adapter position of a tapped card.
     */
    public interface PicAuthInterface {
        void onItemClickListener(int position);
    }

    /**
     * Needed before any card is tapped.
     */
    public void setPicAuthInterface(PicAuthInterface picAuthInterface) {
        this.picAuthInterface = picAuthInterface;
    }
}
