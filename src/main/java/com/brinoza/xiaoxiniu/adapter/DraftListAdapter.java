/*
 * Lists saved drafts with the patient nickname, diagnosis and a relative update time. Each row
 * offers an open action on its body and a separate delete button. Both taps report the position
 * captured at bind time to the single DraftInterface set through setDraftInterface, which must be
 * set before rows are tapped. Removing a draft from the list and refreshing the adapter is left to
 * the interface implementer.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.DraftModel;
import com.brinoza.xiaoxiniu.nim.common.util.sys.TimeUtil;

import java.util.List;

public class DraftListAdapter extends RecyclerView.Adapter<DraftListAdapter.VH> {
    private List<DraftModel> list;
    private Activity activity;
    private DraftInterface draftInterface;

    public DraftListAdapter(Activity activity, List<DraftModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        DraftModel model = list.get(position);
        // An empty nickname or diagnosis, as judged by StringUtils.isNull, falls back to fixed
        // placeholder text. The row therefore never shows a blank name or a bare diagnosis label.
        holder.draft_name.setText(StringUtils.isNull(model.getNickname()) ? "暂无姓名" : model.getNickname());
        holder.draft_diagnose.setText("诊断：" + (StringUtils.isNull(model.getDiagnose()) ? "暂无" : model.getDiagnose()));
        // The stored update value is multiplied by 1000 in long arithmetic before TimeUtil formats
        // it. For example, 3,000,000 becomes 3,000,000,000, which would pass the int range without
        // the L suffix.
        holder.draft_time.setText(TimeUtil.getTimeShowString(model.getUpdated() * 1000L, false));

        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftInterface.onItemClickListener(position);
            }
        });

        // The delete button has its own listener, so a tap on it goes to deleteBtnClickListener
        // instead of the row's open handler.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftInterface.deleteBtnClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parent_layout;
        private TextView draft_name;
        private TextView draft_diagnose;
        private TextView draft_time;
        private LinearLayout btn_delete;

        public VH(View itemView) {
            super(itemView);

            parent_layout = itemView.findViewById(R.id.parent_layout);
            draft_name = itemView.findViewById(R.id.draft_name);
            draft_diagnose = itemView.findViewById(R.id.draft_diagnose);
            draft_time = itemView.findViewById(R.id.draft_time);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    public void setDraftInterface(DraftInterface draftInterface) {
        this.draftInterface = draftInterface;
    }

    public interface DraftInterface {
        void onItemClickListener(int position);
        void deleteBtnClickListener(int position);
    }
}
