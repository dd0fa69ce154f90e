/*
 * Binds a list of Medicals into editable drug rows, each with an amount field, usage label and
 * status tag, and can wrap them with one header and one footer view. getItemCount, getItemViewType
 * and onBindViewHolder all shift positions by the header, and onAttachedToRecyclerView makes the
 * header and footer span a full grid row. Edits, deletes, usage picks and focus changes are passed
 * back as data indexes through a DrugInterface. setAddDrugInterface must be called before rows are
 * clicked or edited, since only the focus callback checks for null.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.List;

/**
 * Editable list of prescribed drugs with optional header and footer views. A data row at adapter
 * position p shows mDatas.get(p - 1) when a header is set, else mDatas.get(p).
 */
public class EditDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_HEADER = 0;//说明是带有Header的
    public static final int TYPE_FOOTER = 1;//说明是带有Footer的
    public static final int TYPE_NORMAL = 2;//说明是不带有header和footer的
    private List<Medicals>mDatas;
    private Activity context;
    /**
     * When true, the over-limit check and the zero-price tag are both skipped, so template rows
     * show only the clash tag or no tag.
     */
    private boolean fromTemplete = false;

    private DrugInterface drugInterface;
    private View mHeaderView;
    private View mFooterView;
    /**
     * Any non-zero value disables the over-limit check in onBindViewHolder; after setIs_external,
     * rows already bound keep their look until rebound.
     */
    private int is_external = 0;

    public EditDrugAdapter(Activity context, List<Medicals>mDatas, boolean fromTemplete, int is_external) {
        this.context = context;
        this.mDatas = mDatas;
        this.fromTemplete = fromTemplete;
        this.is_external = is_external;
    }


    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports the header as a new item at position 0, which shifts every data row down by one.
        notifyItemInserted(0);
    }
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer here, so getItemCount()-1 is the footer's
        // position.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as header when a header is set, and the last position as
        // footer when a footer is set.
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null){
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == getItemCount()-1 && mFooterView != null){
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            return new  VH(mHeaderView);
        }
        if(mFooterView != null && viewType == TYPE_FOOTER){
            return new VH(mFooterView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_drug, parent, false);
        return new VH(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int postion) {
        // Header and footer holders wrap the caller's views and get no binding; only data rows are
        // filled in.
        if (getItemViewType(postion) == TYPE_NORMAL) {
            if (holder instanceof VH) {
                VH vh = (VH) holder;
                // A recycled row still carries the watcher from its previous binding in its tag.
                // Removing it first stops the setText calls below from reporting under the old
                // row's index, and stops watchers piling up on one EditText.
                if (vh.drugUnit.getTag() != null && vh.drugUnit.getTag() instanceof TextWatcher) {
                    vh.drugUnit.removeTextChangedListener((TextWatcher) vh.drugUnit.getTag());
                }
                // The data index is one less than the adapter position when a header takes
                // position 0.
                int index = mHeaderView != null ? postion - 1 : postion;
                Medicals model = mDatas.get(index);
                vh.drugNameTv.setText(model.getName());
                // Only whole units are shown: an amount of 12.5 shows as 12, and zero or less
                // leaves the field empty for the user to type.
                vh.drugUnit.setText(model.getAmount()>0?(int)model.getAmount()+"":"");
                vh.drugUnit.setTextColor(Color.parseColor("#f1be24"));
                vh.drugUnitName.setText(model.getUnit());
                vh.drugUsage.setText("("+model.getBrew()+")");
                vh.drugUsage.setTextColor(Color.parseColor("#f1be24"));
                // The usage label is hidden, but keeps its space, when the state is one of the
                // listed codes, when StringUtils.isNull flags the brew, or when the brew is 无.
                boolean is_state = model.getState() != 2
                        && model.getState() != 4
                        && model.getState() != 5
                        && model.getState() != 6
                        && model.getState() != 7
                        && model.getState() != 13
                        && model.getState() != 8
                        && !StringUtils.isNull(model.getBrew())
                        && !model.getBrew().equals("无");
                vh.drugUsage.setVisibility(is_state?View.VISIBLE:View.INVISIBLE);
                // A row counts as over the limit only when all four hold: amount above
                // getMaximum_max, state 1 or 2, not from a template, and is_external 0. For
                // example, amount 40 with maximum 30 and state 1 in a non-template, non-external
                // list takes the else branch.
                if(model.getAmount() <= model.getMaximum_max()
                        || (model.getState() != 1 && model.getState() != 2)
                        || fromTemplete
                        || is_external != 0) {
                    // Within this branch a zero unit price takes priority over a clash, so a row
                    // with both shows only the 缺药 tag.
                    if (model.getUnit_price() == 0 && !fromTemplete) {
                        // The tag is sized 36 by 14 dp here and 14 by 14 dp in the other cases,
                        // and the size is set on every bind because holders are reused.
                        vh.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 36), Util.dp2px(context, 14)));
                        vh.emptyTips.setText("缺药");
                        vh.emptyTips.setVisibility(View.VISIBLE);
                        vh.rootView.setBackgroundColor(Color.parseColor("#fff8e2"));
                    } else if (model.isClash()) {
                        vh.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 14), Util.dp2px(context, 14)));
                        vh.emptyTips.setText("反");
                        vh.emptyTips.setVisibility(View.VISIBLE);
                        vh.rootView.setBackgroundColor(Color.parseColor("#fff8e2"));
                    } else {
                        vh.emptyTips.setVisibility(View.GONE);
                        vh.rootView.setBackgroundColor(Color.WHITE);
                    }
                }else{
                    // Here the usage label shows the limit text instead of the brew and is forced
                    // visible, overriding the visibility chosen above.
                    vh.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 14), Util.dp2px(context, 14)));
                    vh.emptyTips.setText("超");
                    vh.emptyTips.setVisibility(View.VISIBLE);
                    vh.drugUnit.setTextColor(Color.parseColor("#dc6142"));
                    vh.drugUsage.setText("上限"+(int)model.getMaximum_max()+"g，请修改");
                    vh.drugUsage.setTextColor(Color.parseColor("#dc6142"));
                    vh.drugUsage.setVisibility(View.VISIBLE);
                    vh.rootView.setBackgroundColor(Color.parseColor("#fff8e2"));
                }
                // The sign label shows the current user's name and is visible only for rows whose
                // sign is 1.
                vh.signTv.setText("[" + User.getInstance().getName() + "]");
                vh.signTv.setVisibility(model.getSign()==1?View.VISIBLE:View.INVISIBLE);
                // The handlers capture the data index worked out at bind time, so callers receive
                // an index into mDatas, not an adapter position.
                vh.deleteBtn.setOnClickListener(v -> {
                    drugInterface.delDrug(index);
                });
                vh.drugUsageBtn.setOnClickListener(v -> {
                    drugInterface.selectUsage(index);
                });
                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        String str = vh.drugUnit.getText().toString().trim();
                        // When a signed row's typed amount drops below getRoutine_max, the sign
                        // label is hidden at once; for example, sign 1, routine max 30 and a typed
                        // 20 hides it. The watcher does not change the model and passes the raw
                        // text to changeUnit.
                        if(model.getSign()==1 && StringUtils.notNull(str) && Integer.parseInt(str) < model.getRoutine_max()){
                            //转正
                            vh.signTv.setVisibility(View.INVISIBLE);
                        }
                        drugInterface.changeUnit(index,str);
                    }
                };
                vh.drugUnit.addTextChangedListener(mTextWatcher);
                vh.drugUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(drugInterface != null) {
                            drugInterface.amountFocusChange(v,hasFocus);
                        }
                    }
                });
                // Stored in the tag so the next bind of this holder can find and remove it, as
                // done at the top of this method.
                vh.drugUnit.setTag(mTextWatcher);
                // A row with no amount takes focus so the user can type the amount straight away.
                if(model.getAmount() == 0){
                    vh.drugUnit.setFocusable(true);
                    vh.drugUnit.setFocusableInTouchMode(true);
                    vh.drugUnit.requestFocus();
                }
                // Moves the cursor after the existing text so typing appends to the amount.
                vh.drugUnit.setSelection(vh.drugUnit.getText().toString().length());
            }
        } else if (getItemViewType(postion) == TYPE_HEADER) {
            return;
        } else {
            return;
        }

    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //处理GridView模式下的Header和Footer
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid, the header and footer take the full span count and data rows take
                    // one cell each; with 3 spans the header fills a line and drugs sit three to a
                    // line.
                    return getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for each of the header and footer that is set: 5 drugs with both give
        // 7 positions, with the footer at 6.
        if (mHeaderView == null && mFooterView == null){
            return mDatas.size();
        }else if (mHeaderView == null && mFooterView != null){
            return mDatas.size() + 1;
        }else if (mHeaderView != null && mFooterView == null){
            return mDatas.size() + 1;
        }else {
            return mDatas.size() + 2;
        }

    }

    public class VH extends RecyclerView.ViewHolder{
        private LinearLayout deleteBtn;
        private EditText drugUnit;
        private LinearLayout drugUsageBtn;
        private TextView drugUnitName;
        private TextView drugNameTv;
        private TextView drugUsage;
        private TextView emptyTips;
        private TextView signTv;
        private ConstraintLayout rootView;

        public VH(@NonNull View itemView) {
            super(itemView);
            // Header and footer views lack the drug row widgets, so the lookups are skipped and
            // these fields stay null; onBindViewHolder never touches them for those types.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            rootView = itemView.findViewById(R.id.root_view);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            drugUsageBtn = itemView.findViewById(R.id.drug_usage_btn);
            drugNameTv = itemView.findViewById(R.id.drug_name_tv);
            drugUsage = itemView.findViewById(R.id.drug_usage_tv);
            emptyTips = itemView.findViewById(R.id.empty_tips);
            drugUnit = itemView.findViewById(R.id.drug_unit_et);
            drugUnitName = itemView.findViewById(R.id.drug_unit_name);
            signTv = itemView.findViewById(R.id.sign_tv);
        }
    }

    /**
     * Each position argument is an index into the drug list, already adjusted for the header.
     */
    public interface DrugInterface {
        void delDrug(int position);
        void selectUsage(int position);
        void changeUnit(int position,String amount);
        void amountFocusChange(View et,boolean hasFocus);
    }

    public void setAddDrugInterface(DrugInterface drugInterface) {
        this.drugInterface = drugInterface;
    }
}
