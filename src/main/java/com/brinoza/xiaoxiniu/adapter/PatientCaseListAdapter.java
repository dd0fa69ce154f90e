/*
 * Shows a patient's medical records as cards, one MedicalRecordModel per row. The constructor's
 * stype decides whether each card carries a coloured tag, while each record's own stype decides
 * the body: 0 gives two fixed lines labelled 诊断 and 辨证, other values give one line per
 * consultation entry. The body views are inflated and added during every bind, and taps go to
 * HadShuntInterface, which setPatientInterface must supply before any card is tapped.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.MedicalRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 患者病历
 */
public class PatientCaseListAdapter extends RecyclerView.Adapter<PatientCaseListAdapter.VH> {
    private Context context;
    private List<MedicalRecordModel> list;
    private HadShuntInterface hadShuntInterface;
    /**
     * Adapter-wide mode: 0 shows the tag on every card, any other value hides it; the initial 0 is
     * always overwritten by the constructor.
     */
    private int stype = 0;

    public PatientCaseListAdapter(Context context, List<MedicalRecordModel> list, int stype) {
        this.context = context;
        this.list = list;
        this.stype = stype;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_case, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        MedicalRecordModel model = list.get(position);
        // Only the first card gets the top spacer; the else branch clears it on recycled holders.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        // created is turned into a String before being formatted to minute precision.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        if (stype == 0) {
            holder.caseTag.setVisibility(View.VISIBLE);
            holder.caseTag.setText(model.getTag());
            // Text colour and outline both follow the record's stype, so a stype of 0 gets the
            // _f1be24 and yellow pair and any other value the _dc6142 and red pair.
            holder.caseTag.setTextColor(ContextCompat.getColor(context, model.getStype() == 0 ? R.color._f1be24 : R.color._dc6142));
            holder.caseTag.setBackgroundResource(model.getStype() == 0 ? R.drawable.stroke_yellow_4_bg : R.drawable.stroke_red_4_bg);
        } else {
            holder.caseTag.setVisibility(View.GONE);
        }
        // Cleared first because a recycled holder still contains the previous record's lines;
        // without this they would pile up on every bind.
        holder.parentCaseParentLayout.removeAllViews();
        if (model.getStype() == 0) {
            View roundView = LayoutInflater.from(context).inflate(R.layout.patient_case_context_item_more_line, null);
            ((TextView) roundView.findViewById(R.id.name)).setText("诊断:");
            ((TextView) roundView.findViewById(R.id.value)).setText(model.getDiagnose());
            holder.parentCaseParentLayout.addView(roundView);
            View roundView2 = LayoutInflater.from(context).inflate(R.layout.patient_case_context_item_more_line, null);
            ((TextView) roundView2.findViewById(R.id.name)).setText("辨证:");
            ((TextView) roundView2.findViewById(R.id.value)).setText(model.getDialectial());
            holder.parentCaseParentLayout.addView(roundView2);
        } else {
            // An empty consultation list leaves the body empty; each title gets a colon appended,
            // so a title T reads T:.
            for (MedicalRecordModel.ConsultationModel consultationModel : model.getConsultation()) {
                View roundView = LayoutInflater.from(context).inflate(R.layout.patient_case_context_item, null);
                ((TextView) roundView.findViewById(R.id.name)).setText(consultationModel.getTitle() + ":");
                ((TextView) roundView.findViewById(R.id.value)).setText(consultationModel.getData());
                holder.parentCaseParentLayout.addView(roundView);
            }
        }
        // 跳转详情
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; the interface is called without a
                // null check.
                hadShuntInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding;
        private LinearLayout parentLayout;
        private TextView time;
        private TextView caseTag;
        private LinearLayout parentCaseParentLayout;

        public VH(@NonNull View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            time = itemView.findViewById(R.id.time);
            caseTag = itemView.findViewById(R.id.case_tag);
            parentCaseParentLayout = itemView.findViewById(R.id.parent_case_parent_layout);
        }
    }

    /**
     * Callback for taps on a card, given the card's adapter position.
     */
    public interface HadShuntInterface {
        void onItemClickListener(int position);
    }

    /**
     * Supplies the tap callback; call it before the list can be tapped.
     */
    public void setPatientInterface(HadShuntInterface hadShuntInterface) {
        this.hadShuntInterface = hadShuntInterface;
    }
}
