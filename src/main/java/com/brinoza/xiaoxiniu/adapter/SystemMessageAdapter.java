/*
 * Binds a list of MessageDatabaseModel notices to item_system_message rows and reports row taps
 * through SystemMessageInterface. onBindViewHolder fills the title and content, then uses
 * notice_type to choose the order-detail rows to show and the captions they carry. Types 1, 2, 4–8
 * and 10–13 get the order block and the more button, type 9 gets only the more button, and any
 * other type gets neither. Each bind of an order type sets the visibility of all six detail rows,
 * so a recycled holder never keeps rows from another type. The listener must be set before any row
 * is tapped.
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
import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 系统消息
 */

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.VH> {

    /**
     * Kept as passed in, not copied; getItemCount and onBindViewHolder read it directly each time.
     */
    private List<MessageDatabaseModel> list;

    /**
     * Stays null until setSystemMessageInterface is called, and the row click calls it without a
     * null check.
     */
    private SystemMessageInterface systemMessageInterface;

    public SystemMessageAdapter(List<MessageDatabaseModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the row
        // still gets layout params from parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // RecyclerView supplies a position in the range 0 to getItemCount() - 1.
        MessageDatabaseModel messageDatabaseModel = list.get(position);

        holder.noticeTitle.setText(messageDatabaseModel.getTitle());
        holder.noticeContact.setText(messageDatabaseModel.getContent());


        // 这些消息跟订单有关系, 单独显示
        if (messageDatabaseModel.getNotice_type() == 1
                || messageDatabaseModel.getNotice_type() == 2
                || messageDatabaseModel.getNotice_type() == 4
                || messageDatabaseModel.getNotice_type() == 5
                || messageDatabaseModel.getNotice_type() == 6
                || messageDatabaseModel.getNotice_type() == 7
                || messageDatabaseModel.getNotice_type() == 8
                || messageDatabaseModel.getNotice_type() == 10
                || messageDatabaseModel.getNotice_type() == 11
                || messageDatabaseModel.getNotice_type() == 12
                || messageDatabaseModel.getNotice_type() == 13) {

            // Both views must be switched back on here because a recycled holder may have hidden
            // them for a non-order type.
            holder.noticeOrderContactLayout.setVisibility(View.VISIBLE);
            holder.moreBtnLayout.setVisibility(View.VISIBLE);

            // 对应的类型, 对应的消息内容
            if (messageDatabaseModel.getNotice_type() == 8
                    || messageDatabaseModel.getNotice_type() == 10
                    || messageDatabaseModel.getNotice_type() == 11
                    || messageDatabaseModel.getNotice_type() == 12
                    || messageDatabaseModel.getNotice_type() == 13) {

                // Types 10, 12 and 13 still use pat_name further down, as the rejection text or
                // the title, so the patient row is hidden to avoid showing it twice.
                holder.noticePatientNameParent.setVisibility(View.GONE);
            } else {
                holder.noticePatientNameParent.setVisibility(View.VISIBLE);
                holder.noticePatientName.setText(messageDatabaseModel.getPat_name());
            }

            if (messageDatabaseModel.getNotice_type() == 1
                    || messageDatabaseModel.getNotice_type() == 2) {

                holder.noticeDrugNameParent.setVisibility(View.VISIBLE);
                // Only types 1 and 2 show this row, and it is filled from state_name.
                holder.noticeDrugName.setText(messageDatabaseModel.getState_name());
            } else {
                holder.noticeDrugNameParent.setVisibility(View.GONE);
            }

            if (messageDatabaseModel.getNotice_type() == 1
                    || messageDatabaseModel.getNotice_type() == 6
                    || messageDatabaseModel.getNotice_type() == 7
                    || messageDatabaseModel.getNotice_type() == 8) {

                holder.noticeMoneyParent.setVisibility(View.VISIBLE);

                // Types 1, 6 and 7 keep this trade caption; only type 8 switches to the withdrawal
                // caption.
                String moneyTitle = "交易金额：";

                if (messageDatabaseModel.getNotice_type() == 8) {
                    moneyTitle = "提现金额：";
                }

                holder.noticeMoneyTitle.setText(moneyTitle);

                // prices is divided by 100.0 and a trailing ".0" is stripped: 1500 gives 15.0,
                // which shows as "15元"; 1550 gives "15.5元". The pattern removes only a literal
                // ".0" at the end, so 1505 still shows as "15.05元".
                String moneyString = String.valueOf(messageDatabaseModel.getPrices() / 100.0).replaceAll("\\.0$", "") + "元";
                holder.noticeMoney.setText(moneyString);
            } else {
                holder.noticeMoneyParent.setVisibility(View.GONE);
            }

            if (messageDatabaseModel.getNotice_type() == 1
                    || messageDatabaseModel.getNotice_type() == 6
                    || messageDatabaseModel.getNotice_type() == 7) {

                // The time caption is set only for types whose time row is visible; types 10, 12
                // and 13 hide that row below, so their caption is not touched.
                holder.noticeTimeTitle.setText("交易时间：");
            } else if (messageDatabaseModel.getNotice_type() == 2) {

                holder.noticeTimeTitle.setText("认领时间：");
            } else if (messageDatabaseModel.getNotice_type() == 4
                    || messageDatabaseModel.getNotice_type() == 5) {

                holder.noticeTimeTitle.setText("填写时间：");
            } else if (messageDatabaseModel.getNotice_type() == 8) {

                holder.noticeTimeTitle.setText("提现时间：");
            } else if (messageDatabaseModel.getNotice_type() == 11) {

                holder.noticeTimeTitle.setText("拍方时间：");
            }


            // Each type handled here sets the rows it uses. The other order types show the time
            // row and hide the type and reject rows.
            if (messageDatabaseModel.getNotice_type() == 10) {

                // 拒绝原因
                holder.noticeTimeParent.setVisibility(View.GONE);
                // For type 10, pat_name holds the rejection reason, not a patient name.
                holder.noticeRejectParent.setVisibility(View.VISIBLE);
                holder.noticeTypeParent.setVisibility(View.GONE);
                holder.rejectContent.setText(messageDatabaseModel.getPat_name());
            } else if (messageDatabaseModel.getNotice_type() == 11) {

                // 拍方时间和药方类型
                holder.noticeTimeParent.setVisibility(View.VISIBLE);
                holder.noticeTypeParent.setVisibility(View.VISIBLE);
                // Restores the caption read from the layout in the VH constructor, because this
                // holder may still show the title caption that types 12 and 13 set.
                holder.noticeTypeTitle.setText(holder.defaultTypeTitle);
                holder.noticeType.setText(messageDatabaseModel.getState_name());

                holder.noticeRejectParent.setVisibility(View.GONE);
            } else if (messageDatabaseModel.getNotice_type() == 12
                    || messageDatabaseModel.getNotice_type() == 13) {

                // Types 12 and 13 hide both the time row and the reject row and reuse the type row
                // as a title line.
                holder.noticeTimeParent.setVisibility(View.GONE);
                holder.noticeRejectParent.setVisibility(View.GONE);

                holder.noticeTypeParent.setVisibility(View.VISIBLE);
                // The spaces in this caption pad it to the width of the other four-character
                // captions.
                holder.noticeTypeTitle.setText("标        题：");
                holder.noticeType.setText(messageDatabaseModel.getPat_name());
            } else {
                // Covers types 1, 2 and 4–8, which show only the time row among these three.
                holder.noticeTimeParent.setVisibility(View.VISIBLE);
                holder.noticeTypeParent.setVisibility(View.GONE);
                holder.noticeRejectParent.setVisibility(View.GONE);
            }

            // The time text is set for every order type, including those whose time row is hidden.
            // The date is passed as a string together with a full date-time pattern.
            holder.noticeTime.setText(StringUtils.timestampFormat(String.valueOf(messageDatabaseModel.getDate()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        } else {

            // Non-order notices show only the title and content.
            holder.noticeOrderContactLayout.setVisibility(View.GONE);


            // Type 9 keeps the more button without the order block.
            if (messageDatabaseModel.getNotice_type() == 9) {
                holder.moreBtnLayout.setVisibility(View.VISIBLE);
            } else {

                holder.moreBtnLayout.setVisibility(View.GONE);
            }
        }


        // 如果是最后一个,显示底部空出来的view
        holder.bottomSpaceView.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind and reports the position this row was bound with.
        holder.noticeItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                systemMessageInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because it is dereferenced here without a check.
        return list.size();
    }

    /**
     * Looks up every row view once per holder so that binding only sets text and visibility.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout noticeItemParent;

        private TextView noticeTitle;

        private TextView noticeContact;


        // 订单详情
        private LinearLayout noticeOrderContactLayout;

        private LinearLayout noticePatientNameParent;
        private TextView noticePatientName;

        private LinearLayout noticeDrugNameParent;
        private TextView noticeDrugName;

        private LinearLayout noticeMoneyParent;
        private TextView noticeMoneyTitle;
        private TextView noticeMoney;

        private LinearLayout noticeTimeParent;
        private TextView noticeTimeTitle;
        private TextView noticeTime;

        private LinearLayout noticeTypeParent;
        private TextView noticeTypeTitle;
        /**
         * Holds the caption from the layout, so a bind can restore it after another type has
         * overwritten it.
         */
        private CharSequence defaultTypeTitle;
        private TextView noticeType;

        private LinearLayout noticeRejectParent;
        private TextView rejectContent;

        private LinearLayout moreBtnLayout;


        private View bottomSpaceView;

        public VH(View itemView) {
            super(itemView);

            noticeItemParent = itemView.findViewById(R.id.notice_item_parent);

            noticeTitle = itemView.findViewById(R.id.notice_title);
            noticeContact = itemView.findViewById(R.id.notice_contact);

            noticeOrderContactLayout = itemView.findViewById(R.id.notice_order_contact_layout);

            noticePatientNameParent = itemView.findViewById(R.id.notice_patient_name_parent);
            noticePatientName = itemView.findViewById(R.id.notice_patient_name);

            noticeDrugNameParent = itemView.findViewById(R.id.notice_drug_name_parent);
            noticeDrugName = itemView.findViewById(R.id.notice_drug_name);

            noticeMoneyParent = itemView.findViewById(R.id.notice_money_parent);
            noticeMoneyTitle = itemView.findViewById(R.id.notice_money_title);
            noticeMoney = itemView.findViewById(R.id.notice_money);

            noticeTimeParent = itemView.findViewById(R.id.notice_time_parent);
            noticeTimeTitle = itemView.findViewById(R.id.notice_time_title);
            noticeTime = itemView.findViewById(R.id.notice_time);

            noticeTypeParent = itemView.findViewById(R.id.notice_type_parent);
            noticeTypeTitle = itemView.findViewById(R.id.notice_type_title);
            // This must be read before any bind changes noticeTypeTitle, which is the case in the
            // constructor, so it always holds the layout's own caption.
            defaultTypeTitle = noticeTypeTitle.getText();
            noticeType = itemView.findViewById(R.id.notice_type);

            noticeRejectParent = itemView.findViewById(R.id.notice_reject_parent);
            rejectContent = itemView.findViewById(R.id.reject_content);


            moreBtnLayout = itemView.findViewById(R.id.more_btn_layout);


            bottomSpaceView = itemView.findViewById(R.id.bottom_space_view);
        }
    }

    /**
     * Must be called before the first tap on a row; a later call replaces the previous listener.
     */
    public void setSystemMessageInterface(SystemMessageInterface systemMessageInterface) {
        this.systemMessageInterface = systemMessageInterface;
    }

    /**
     * Receives the adapter position of the tapped notice row.
     */
    public interface SystemMessageInterface {

        void onItemClickListener(int position);
    }
}
