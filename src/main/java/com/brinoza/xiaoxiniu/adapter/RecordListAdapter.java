/*
 * Binds each medical record to a card with a doctor-note part (title, content, tags, photos) and a
 * prescription part, and hides any part that has no data. Each bind builds new child adapters:
 * TagsAdapter in a wrapping flexbox that does not scroll and RecordListImgAdapter in a
 * three-column grid. For the drugs it uses either RecordPatentTemplateAdapter in a vertical list
 * or RecordTemplateAdapter in a two-column grid, chosen by progress_state. A tap on the card goes
 * to RecordInterface, and a tap on the prescription opens MyPrescribedActivity.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MyPrescribedActivity;
import com.brinoza.xiaoxiniu.bean.RecordDetailModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.VH> {

    /**
     * Used for the nested layout managers, the child adapters and starting MyPrescribedActivity.
     */
    private Context context;
    /**
     * Kept as the caller's own list object, so getItemCount and binds read whatever it holds at
     * that moment.
     */
    private List<RecordDetailModel> list;
    /**
     * Optional card-click listener; while it is null, taps on a card do nothing.
     */
    private RecordInterface recordInterface;

    public RecordListAdapter(Context context, List<RecordDetailModel> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        RecordDetailModel recordDetailModel = list.get(position);
        boolean isTitle = StringUtils.notNull(recordDetailModel.getTitle());
        boolean isContent = StringUtils.notNull(recordDetailModel.getContent());
        // The photo list is read before any check, and its size decides, with title and content,
        // whether the note part shows; tags alone never make the note part visible.
        List<UploadModel> imgList = recordDetailModel.getNote_imgs();
        //医嘱
        if (isTitle || isContent || imgList.size()>0){
            holder.doctorContentParent.setVisibility(View.VISIBLE);
            //标题
            if (isTitle){
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(recordDetailModel.getTitle());
            }else{
                holder.title.setVisibility(View.GONE);
            }
            //内容
            if (isContent){
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(recordDetailModel.getContent());
            }else{
                holder.content.setVisibility(View.GONE);
            }
            //标签
            if (recordDetailModel.getTags().size()>0){
                holder.tagsRv.setVisibility(View.VISIBLE);
                // A new TagsAdapter and layout manager are made on every bind, replacing whatever
                // a recycled holder carried from an earlier record.
                TagsAdapter tagsAdapter = new TagsAdapter(recordDetailModel.getTags());
                // With vertical scrolling turned off, the tags wrap into as many rows as needed
                // and take their full height inside the card instead of scrolling on their own.
                FlexboxLayoutManager manager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                holder.tagsRv.setLayoutManager(manager);
                holder.tagsRv.setAdapter(tagsAdapter);
                // Freezing the tag list keeps it from taking scroll gestures away from the outer
                // record list.
                holder.tagsRv.setLayoutFrozen(true);
            }else{
                holder.tagsRv.setVisibility(View.GONE);
            }
            //图片
            holder.recyclerView.setVisibility(imgList.size()>0?View.VISIBLE:View.GONE);
            // The photo adapter is replaced on every bind, even with no photos, so a recycled
            // holder drops the earlier record's images; with three columns, seven photos fill rows
            // of 3, 3 and 1.
            RecordListImgAdapter recordListImgAdapter = new RecordListImgAdapter(context, imgList);
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            holder.recyclerView.setAdapter(recordListImgAdapter);
            // Returning false leaves the touch unconsumed by this listener, so the grid and its
            // tiles still handle it.
            holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }else{
            holder.doctorContentParent.setVisibility(View.GONE);
        }
        //处方
        if (recordDetailModel.getPrescription() != null && recordDetailModel.getPrescription().getPrescription_id()>0){
            // The prescription part needs a non-null prescription with a positive id; an id of 0
            // or less hides it just like a missing one.
            holder.drugContentLayout.setVisibility(View.VISIBLE);
            // 点击处方查看药方详情（成药 progress_state 6 对应药方类型 9）
            final RecordDetailModel.PrescriptionModel prescription = recordDetailModel.getPrescription();
            // The listener keeps this bind's prescription and sends its id as a string under the
            // key prescripiton_id; any progress_state other than 6 sends state 0.
            holder.drugContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPrescribedActivity.class);
                    intent.putExtra("prescripiton_id", String.valueOf(prescription.getPrescription_id()));
                    intent.putExtra("state", prescription.getProgress_state() == 6 ? 9 : 0);
                    context.startActivity(intent);
                }
            });
            // Starts as the yinpian image, so a progress_state outside 1 to 6 still gets an icon.
            int drugPic = R.drawable.bcrecord_medical_yinpian;
            switch (recordDetailModel.getPrescription().getProgress_state()){
                case 1: drugPic = R.drawable.bcrecord_medical_yinpian;break;
                case 2: drugPic = R.drawable.bcrecord_medical_keli;break;
                case 3: drugPic = R.drawable.bcrecord_medical_gao;break;
                case 4: drugPic = R.drawable.bcrecord_medical_wan;break;
                case 5: drugPic = R.drawable.bcrecord_medical_san;break;
                case 6: drugPic = R.drawable.bcrecord_medical_chengyao;break;
            }
            holder.drugTypePic.setBackgroundResource(drugPic);
            holder.drugTitle.setText(recordDetailModel.getPrescription().getDrug_usage());
            // Builds the count label, e.g. a medication_count of 3 gives 第3次用药.
            holder.medicationCount.setText("第"+recordDetailModel.getPrescription().getMedication_count()+"次用药");
            //药品列表
            if(recordDetailModel.getPrescription().getProgress_state()==6){
                //成药
                holder.templateRv.setVisibility(View.GONE);
                // Only one of the two drug lists is visible at a time, and the one shown gets a
                // new adapter on this bind.
                holder.patentTemplateRv.setVisibility(View.VISIBLE);
                RecordPatentTemplateAdapter patentTemplateAdapter = new RecordPatentTemplateAdapter(recordDetailModel.getPrescription().getMedication());
                holder.patentTemplateRv.setLayoutManager(new LinearLayoutManager(context));
                holder.patentTemplateRv.setAdapter(patentTemplateAdapter);
                // Nested scrolling is off and the list is frozen, so the drug rows move with the
                // outer list rather than scrolling inside it.
                holder.patentTemplateRv.setNestedScrollingEnabled(false);
                holder.patentTemplateRv.setLayoutFrozen(true);
            }else{
                //不是成药
                holder.templateRv.setVisibility(View.VISIBLE);
                holder.patentTemplateRv.setVisibility(View.GONE);
                RecordTemplateAdapter recordTemplateAdapter = new RecordTemplateAdapter(recordDetailModel.getPrescription().getMedication());
                // Non-patent drugs sit two to a row, e.g. five drugs take three rows.
                holder.templateRv.setLayoutManager(new GridLayoutManager(context, 2));
                holder.templateRv.setAdapter(recordTemplateAdapter);
                holder.templateRv.setNestedScrollingEnabled(false);
                holder.templateRv.setLayoutFrozen(true);
            }
            //医生减药/症状减轻建议
            if (StringUtils.notNull(recordDetailModel.getPrescription().getMedication_reduce())){
                // The reduce and add advice rows each show only when StringUtils.notNull accepts
                // their text, and are hidden again otherwise for recycled holders.
                holder.medicationReduceParent.setVisibility(View.VISIBLE);
                holder.medicationReduce.setText(recordDetailModel.getPrescription().getMedication_reduce());
            }else{
                holder.medicationReduceParent.setVisibility(View.GONE);
            }
            //医生加药/症状无变化建议
            if (StringUtils.notNull(recordDetailModel.getPrescription().getMedication_add())){
                holder.medicationAddParent.setVisibility(View.VISIBLE);
                holder.medicationAdd.setText(recordDetailModel.getPrescription().getMedication_add());
            }else{
                holder.medicationAddParent.setVisibility(View.GONE);
            }
        }else{
            holder.drugContentLayout.setVisibility(View.GONE);
        }
        //时间
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(recordDetailModel.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        //点击事件
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this holder was bound with, not one looked up at click
                // time.
                if (recordInterface!=null)recordInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Can be set after binding, because the click handler reads the field only when a card is
     * tapped.
     */
    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    /**
     * Looks up every child view of item_record_list once per holder, so binds reuse these
     * references.
     */
    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private LinearLayout doctorContentParent;
        private TextView title, content, medicationCount, medicationReduce, medicationAdd, time;
        private View drugTypePic;
        private RecyclerView tagsRv, templateRv, recyclerView, patentTemplateRv;
        private LinearLayout drugContentLayout, medicationReduceParent, medicationAddParent;
        private TextView drugTitle;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            doctorContentParent = itemView.findViewById(R.id.doctor_content_parent);
            title = itemView.findViewById(R.id.title);
            tagsRv = itemView.findViewById(R.id.tags_rv);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            drugContentLayout = itemView.findViewById(R.id.drug_content_layout);
            drugTypePic = itemView.findViewById(R.id.drug_type_pic);
            drugTitle = itemView.findViewById(R.id.drug_title);
            medicationCount = itemView.findViewById(R.id.medication_count);
            templateRv = itemView.findViewById(R.id.template_rv);
            patentTemplateRv = itemView.findViewById(R.id.patent_template_rv);
            medicationReduceParent = itemView.findViewById(R.id.medication_reduce_parent);
            medicationReduce = itemView.findViewById(R.id.medication_reduce);
            medicationAddParent = itemView.findViewById(R.id.medication_add_parent);
            medicationAdd = itemView.findViewById(R.id.medication_add);
            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Receives the bound position of a tapped record card.
     */
    public interface RecordInterface{
        void onItemClickListener(int position);
    }

}
