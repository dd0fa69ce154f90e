/*
 * Binds a list of evaluation records into item_evaluate rows, each with nested lists for tags,
 * images and replies. onBindViewHolder reads one EvaluateModel, fills the text fields, and builds
 * a fresh adapter and layout manager for every nested RecyclerView. It routes taps to the
 * EvaluateInterface given through setFollowupInterface. The hideEdit flag, fixed at construction,
 * gives each row one of two looks: editable (pin and reply buttons, 12dp bottom gap, padding above
 * the first row) or read-only (no buttons, divider line shown). Holders are recycled, so each
 * visibility and margin is written in both branches on every bind.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.EvaluateModel;
import com.brinoza.xiaoxiniu.bean.ReplayModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.VH> {

    /**
     * Used for the grey text colour lookup, the nested layout managers, the image adapter and the
     * dp-to-pixel conversion.
     */
    private Context context;
    /**
     * Held by reference and read directly by binding and getItemCount, so a caller that changes it
     * must notify the adapter.
     */
    private List<EvaluateModel> list;
    /**
     * When true, rows are read-only: no pin or reply button, no first-row padding and no bottom
     * margin, but the divider line is shown.
     */
    private boolean hideEdit;

    //定义接口
    private EvaluateInterface evaluateInterface;

    /**
     * 自定义接口，用于回调点击事件
     */
    public interface EvaluateInterface
    {
        /**
         * Receives the bound position when the row body, the image grid or the reply list is
         * tapped.
         */
        void onItemClickListener(int position);

        /**
         * Fired by the pin button, which is only visible when hideEdit is false.
         */
        void onItemTopBtnListener(int position);

        /**
         * Fired by the reply button, whose listener is only attached when hideEdit is false.
         */
        void onItemReplayBtnListener(int position);

    }

    public EvaluateAdapter(Context context, List<EvaluateModel> list, boolean hideEdit) {
        this.context = context;
        this.list = list;
        this.hideEdit = hideEdit;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the XML layout params apply, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate,parent,false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        EvaluateModel model = list.get(position);
        // The extra top padding appears only above the first row and only in editable mode. Every
        // other case hides it, so a recycled first-row holder does not keep it.
        if (!hideEdit && position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        holder.patientName.setText(CommonUtils.formatPatientName(model.getNickname()));
        holder.description.setText(model.getDuration_of_illness());
        // The evaluation block shows only when appraise equals 1; any other value hides it.
        holder.evaluateLayout.setVisibility(model.getAppraise() == 1 ? View.VISIBLE : View.GONE);
        // The created value is turned into a string and formatted to minute precision with the
        // pattern yyyy-MM-dd HH:mm.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        if (hideEdit) {
            holder.btnTop.setVisibility(View.GONE);
        } else {
            holder.btnTop.setVisibility(View.VISIBLE);
            // When istop equals 1, the button gets a filled background, white "pinned" text and no
            // icon. Any other value gives an outlined background, grey "pin" text and a visible
            // icon.
            if (model.getIstop() == 1) {
                holder.btnTop.setBackgroundResource(R.drawable.circle_db4249_4_bg);
                holder.btnTopText.setText("已置顶");
                holder.btnTopText.setTextColor(Color.WHITE);
                holder.btnTopIcon.setVisibility(View.GONE);
            } else {
                holder.btnTop.setBackgroundResource(R.drawable.stroke_d9d9d9_4_bg);
                holder.btnTopText.setText("置顶");
                holder.btnTopText.setTextColor(ContextCompat.getColor(context, R.color._666666));
                holder.btnTopIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.remarks.setText(model.getRemarks());

        String service_tag = model.getService_tag();
        // Tags arrive as one string joined by '|'. The pipe is escaped because String.split takes
        // a regular expression, where a bare | would split between every character. Example:
        // "A|B|C" yields three tags, A, B and C.
        if (StringUtils.isNull(service_tag)) {
            holder.tagsRv.setVisibility(View.GONE);
        } else {
            holder.tagsRv.setVisibility(View.VISIBLE);
            String[] split = service_tag.split("\\|");
            List<String> tagList = new ArrayList<>();
            Collections.addAll(tagList, split);
            EvaluateTagsAdapter evaluateTagsAdapter = new EvaluateTagsAdapter(tagList);
            // Flexbox places tags left to right and wraps them onto new lines. Vertical scrolling
            // is disabled so the tag block grows with the row rather than scrolling inside it.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.tagsRv.setLayoutManager(flexboxLayoutManager);
            holder.tagsRv.setAdapter(evaluateTagsAdapter);
            // Layout suppression freezes this nested list's layout passes and scrolling once the
            // adapter and manager are in place.
            holder.tagsRv.suppressLayout(true);
            evaluateTagsAdapter.notifyDataSetChanged();
        }

        // imgs must be non-null, and an empty list hides the grid. The grid has four columns, so 6
        // images fill two rows (4 + 2).
        List<String> imgs = model.getImgs();
        holder.imageRv.setVisibility(imgs.size() > 0 ? View.VISIBLE : View.GONE);
        EvaluateListImgAdapter evaluateListImgAdapter = new EvaluateListImgAdapter(context, imgs);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        holder.imageRv.setLayoutManager(manager);
        holder.imageRv.setAdapter(evaluateListImgAdapter);
        // A finger lift on the image grid is replayed as a click on the row's parent layout, so it
        // reaches onItemClickListener. Returning false leaves the event unconsumed for the grid's
        // own handling.
        holder.imageRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.parentLayout.performClick();
                }
                return false;
            }
        });

        // The reply block shows when the inline reply list is non-empty. The "more replies" link
        // and its divider depend separately on replay_count being above 0. The link text is set
        // even when hidden; replay_count 3 reads as three further replies.
        List<ReplayModel> replay = model.getReplay();
        holder.replayParentLayout.setVisibility(replay.size() > 0 ? View.VISIBLE : View.GONE);
        holder.btnReplayMore.setVisibility(model.getReplay_count() > 0 ? View.VISIBLE : View.GONE);
        holder.moreDividing.setVisibility(model.getReplay_count() > 0 ? View.VISIBLE : View.GONE);
        holder.btnReplayMore.setText("还有" + model.getReplay_count() + "条回复");
        ReplayAdapter replayAdapter = new ReplayAdapter(replay);
        holder.replayRv.setLayoutManager(new LinearLayoutManager(context));
        holder.replayRv.setAdapter(replayAdapter);

        // Each click handler captures the position from this bind call and checks that a callback
        // is set before calling it.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != evaluateInterface) {
                    evaluateInterface.onItemClickListener(position);
                }
            }
        });

        holder.imageRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluateInterface != null) {
                    evaluateInterface.onItemClickListener(position);
                }
            }
        });
        // Reply-list taps are caught as touch events: on finger lift the row click callback fires,
        // and returning false lets the list process the event as usual.
        holder.replayRv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (evaluateInterface != null) {
                    evaluateInterface.onItemClickListener(position);
                }
            }
            return false;
        });
        holder.btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluateInterface != null) {
                    evaluateInterface.onItemTopBtnListener(position);
                }
            }
        });

        // Fresh match-width, wrap-height params are built on each bind so the margin always fits
        // the current mode. Read-only rows get no margin; editable rows get 12dp below, converted
        // to pixels by Util.dp2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (hideEdit) {
            params.setMargins(0, 0, 0, 0);
            holder.parentLayout.setLayoutParams(params);
            holder.dividingLine.setVisibility(View.VISIBLE);
            holder.btnReplay.setVisibility(View.GONE);
        } else {
            params.setMargins(0, 0, 0, Util.dp2px(context, 12));
            holder.parentLayout.setLayoutParams(params);
            holder.dividingLine.setVisibility(View.GONE);
            holder.btnReplay.setVisibility(View.VISIBLE);
            // The reply listener is attached only in editable mode, where the button is visible.
            holder.btnReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (evaluateInterface != null) {
                        evaluateInterface.onItemReplayBtnListener(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One row per evaluation record in the list.
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated item, so binding avoids repeated
     * findViewById calls.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding;
        private LinearLayout parentLayout;
        private TextView patientName;
        private TextView description;
        private LinearLayout evaluateLayout;
        private LinearLayout btnTop;
        private TextView btnTopText;
        private View btnTopIcon;
        private TextView time;
        private RecyclerView tagsRv;
        private TextView remarks;
        private RecyclerView imageRv;
        private TextView btnReplay;
        private LinearLayout replayParentLayout;
        private RecyclerView replayRv;
        private View moreDividing;
        private TextView btnReplayMore;
        private View dividingLine;
        public VH(View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            patientName = itemView.findViewById(R.id.patient_name);
            description = itemView.findViewById(R.id.description);
            evaluateLayout = itemView.findViewById(R.id.evaluate_layout);
            btnTop = itemView.findViewById(R.id.btn_top);
            btnTopText = itemView.findViewById(R.id.btn_top_text);
            btnTopIcon = itemView.findViewById(R.id.btn_top_icon);
            time = itemView.findViewById(R.id.time);
            tagsRv = itemView.findViewById(R.id.tags_rv);
            remarks = itemView.findViewById(R.id.remarks_tv);
            imageRv = itemView.findViewById(R.id.image_rv);
            btnReplay = itemView.findViewById(R.id.btn_replay);
            replayParentLayout = itemView.findViewById(R.id.replay_parent_layout);
            replayRv = itemView.findViewById(R.id.replay_rv);
            moreDividing = itemView.findViewById(R.id.more_dividing);
            btnReplayMore = itemView.findViewById(R.id.btn_replay_more);
            dividingLine = itemView.findViewById(R.id.dividing_line);
        }
    }

    /**
     * Stores the callback read by every click handler. Handlers read the field when tapped, so
     * setting it after binding still takes effect.
     */
    public void setFollowupInterface(EvaluateInterface evaluateInterface)
    {
        this.evaluateInterface = evaluateInterface;
    }
}
