/*
 * Renders each drug supplier as a selectable card built from several parts. These are a bold name
 * with an inline badge image, a note, wrapping tag chips, a price or warning text, an expandable
 * list of short brew ranges and a suspended-ordering notice. Display state comes from the Supplier
 * objects, including the selection flag and the range-expanded flag. The range toggle writes to
 * the model and rebinds the row. Card taps and the more button go to the DrugFactoryInterface from
 * setDrugFactoryInterface and are ignored while none is set.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrugFactoryAdapter extends RecyclerView.Adapter<DrugFactoryAdapter.VH> {
    private List<Supplier> list;
    private Context context;
    private DrugFactoryInterface drugFactoryInterface;

    public DrugFactoryAdapter(Context context, List<Supplier> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_factory, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        Supplier model = list.get(position);

        holder.commonUsedIcon.setVisibility(model.isCommonUsed() ? View.VISIBLE : View.GONE);
        // The bottom spacer shows only under the last card, for example at position 4 of 5 items.
        // It is hidden again on recycled holders elsewhere.
        holder.bottomSpace.setVisibility(position == getItemCount() - 1? View.VISIBLE : View.GONE);
        holder.labelParent.setBackgroundResource(model.isSelect() ? R.drawable.stroke_red_4_2_bg : R.drawable.stroke_gray_4_bg);
        holder.selectIcon.setBackgroundResource(model.isSelect() ? R.drawable.default_radio_current_icon : R.drawable.default_radio_normal_icon);

        try {
            String name = model.getShot_name() + " ";
            String spread = "";
            // State 9 takes precedence and picks the self-run label even when isDefault is 1.
            // isDefault 1 on its own picks the featured-pharmacy label. With neither, no badge is
            // added.
            if (model.getIsDefault() == 1 || model.getState() == 9) {
                spread = model.getState() == 9 ? "自营" : "精选药房";
            }
            // The trailing space in name separates it from the badge. The three spans cover the
            // name and that space, giving bold text, the _333333 color and size 17 in dp units,
            // since AbsoluteSizeSpan's second argument is true.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(name);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._333333)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(17,true), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (model.getIsDefault() == 1 || model.getState() == 9) {
                // Render the label view to a bitmap and show it inline as an image span
                View v = LayoutInflater.from(context).inflate(R.layout.xml_textview, null);
                TextView textView = v.findViewById(R.id.factory_spread);
                textView.setText(spread);

                v.setDrawingCacheEnabled(true);
                // Measuring with UNSPECIFIED lets the label take its natural size. Layout then
                // uses the TextView's measured width and height, so the drawing cache has an area
                // to capture.
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

                // The badge bitmap is created from the drawing cache before destroyDrawingCache
                // runs, because the cache is torn down afterwards.
                Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
                v.destroyDrawingCache();
                // The badge text is appended as placeholder characters, and the ImageSpan covers
                // exactly those. For example, a 6-character name plus its space and a 2-character
                // label puts the span from 7 to 9.
                builder.append(spread);
                builder.setSpan(new ImageSpan(context, b), name.length(), name.length() + spread.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.factoryName.setText(builder);
        }catch (Exception e) {
            holder.factoryName.setText(model.getShot_name());
            e.printStackTrace();
        }
        holder.factoryIntroduce.setText(model.getNote());

        String tags = model.getTag();
        if (StringUtils.isNull(tags)) {
            holder.factoryTags.setVisibility(View.GONE);
        } else {
            holder.factoryTags.setVisibility(View.VISIBLE);
            // The regex escape makes split break on a literal pipe, so a|b gives two chips, a and
            // b. A non-empty tips message is then inserted ahead of them as the first chip.
            String[] tagLabels = tags.split("\\|");
            List<String> tagList = new ArrayList<>();
            Collections.addAll(tagList, tagLabels);
            if(StringUtils.notNull(model.getTips_msg())){
                tagList.add(0, model.getTips_msg());
            }
            final FactoryTagsAdapter tagsAdapter = new FactoryTagsAdapter(tagList);
            // Each bind builds a new adapter and a wrapping flexbox manager. The manager reports
            // no vertical scrolling, so the nested chip list sizes to its content.
            // suppressLayout(true) then blocks its layout requests and scrolling.
            holder.factoryTags.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.factoryTags.setAdapter(tagsAdapter);
            holder.factoryTags.suppressLayout(true);
            tagsAdapter.notifyDataSetChanged();
        }

        // Supply type 1 hides the whole price block. Otherwise, a non-empty warning message
        // replaces both label and price. Without a warning, the label depends on state 9 and the
        // fee is shown.
        if (model.getSupply_type() == 1) {
            holder.factoryPriceParent.setVisibility(View.GONE);
        } else {
            holder.factoryPriceParent.setVisibility(View.VISIBLE);
            if (StringUtils.isNull(model.getWaring_msg())) {
                holder.factoryPriceName.setVisibility(View.VISIBLE);
                holder.factoryPriceName.setText(model.getState() == 9 ? "药品价格：" : "每剂药价：");
                // The fee is divided by 100 in double arithmetic, so a signleFee of 1250 becomes
                // 12.5 before doubleMoneyFormat and moneyFormat shape it.
                String price = StringUtils.doubleMoneyFormat(model.getSignleFee() / 100d);
                holder.factoryPrice.setText(StringUtils.moneyFormat(price));
            } else {
                holder.factoryPriceName.setVisibility(View.GONE);
                holder.factoryPrice.setText(model.getWaring_msg());
            }
        }

        // The range section appears only for states 0 and 1 with a non-null, non-empty
        // short_brew_range list; every other case hides it.
        if ((model.getState() == 0 || model.getState() == 1) && (model.getShort_brew_range() != null && model.getShort_brew_range().size() > 0)) {
            holder.rangeParentLayout.setVisibility(View.VISIBLE);

            // This visibility is still the one left by the previous bind. The alpha_750 animation
            // is therefore attached only when the list was hidden before this bind, as happens on
            // expanding.
            if (holder.rangeTags.getVisibility() == View.GONE) {
                holder.rangeTags.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_750));
            }
            holder.rangeTags.setVisibility(model.isShowRange() ? View.VISIBLE : View.GONE);
            holder.arrowView.setBackgroundResource(model.isShowRange() ? R.drawable.doctor_check_up : R.drawable.doctor_check_down);

            final RangeTagsAdapter rangeTagsAdapter = new RangeTagsAdapter(model.getShort_brew_range());
            holder.rangeTags.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.rangeTags.setAdapter(rangeTagsAdapter);
            holder.rangeTags.suppressLayout(true);

            holder.rangeTagsShowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded flag is kept on the Supplier rather than the holder, so it
                    // survives recycling. notifyItemChanged rebinds this row to apply the new
                    // visibility and arrow.
                    model.setShowRange(!model.isShowRange());
                    notifyItemChanged(position);
                }
            });
        } else {
            holder.rangeParentLayout.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams stopPrescribingParams = (LinearLayout.LayoutParams) holder.stopPrescribingTipsTv.getLayoutParams();
        // A selected card moves 1dp from padding to margin: 7dp plus 2dp instead of 8dp plus 1dp.
        // The notice's outer gap plus inset therefore stays 9dp either way, and its bottom padding
        // drops from 4dp to 3dp.
        int lrPadding = Util.dp2px(context, model.isSelect() ? 7 : 8);
        int lrMargin = Util.dp2px(context, model.isSelect() ? 2 : 1);
        if (model.getSuspend_order() == 1) {
            holder.stopPrescribingTipsTv.setVisibility(View.VISIBLE);
            holder.stopPrescribingTipsTv.setText(model.getSuspend_order_msg());
            holder.stopPrescribingTipsTv.setPadding(lrPadding, Util.dp2px(context, 4), lrPadding, model.isSelect() ? Util.dp2px(context, 3) : Util.dp2px(context, 4));
            stopPrescribingParams.setMargins(lrMargin, 0, lrMargin, lrMargin);
        } else {
            holder.stopPrescribingTipsTv.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams priceParams = (LinearLayout.LayoutParams) holder.singlePriceParent.getLayoutParams();
        // The price row gets a 10dp bottom margin whenever the range section is hidden, for
        // example for a state 2 supplier, and no margin when the section shows.
        boolean isMarginB = holder.rangeParentLayout.getVisibility() == View.GONE || holder.rangeParentLayout.getVisibility() == View.GONE && holder.stopPrescribingTipsTv.getVisibility() == View.GONE;
        int marginB = Util.dp2px(context, isMarginB ? 10 : 0);
        priceParams.setMargins(0, Util.dp2px(context, 3), 0, marginB);

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugFactoryInterface == null)
                    return;
                drugFactoryInterface.onItemClickListener(position);
            }
        });

        // The more button appears only when detail_url is non-empty, though its listener is
        // attached either way.
        holder.factoryMoreBtn.setVisibility(StringUtils.isNull(model.getDetail_url()) ? View.GONE : View.VISIBLE);
        holder.factoryMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugFactoryInterface == null)
                    return;
                drugFactoryInterface.moreClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout labelParent;
        private View commonUsedIcon;
        private View selectIcon;
        private TextView factoryName;
        private TextView factoryIntroduce;
        private RecyclerView factoryTags;
        private LinearLayout factoryPriceParent;
        private RelativeLayout singlePriceParent;
        private TextView factoryPriceName;
        private TextView factoryPrice;
        private LinearLayout factoryMoreBtn;
        private LinearLayout rangeParentLayout;
        private LinearLayout rangeTagsShowBtn;
        private View arrowView;
        private RecyclerView rangeTags;
        private TextView stopPrescribingTipsTv;
        private View bottomSpace;

        public VH(View itemView) {
            super(itemView);

            labelParent = itemView.findViewById(R.id.label_parent);
            commonUsedIcon = itemView.findViewById(R.id.common_used_icon);
            selectIcon = itemView.findViewById(R.id.select_icon);
            factoryName = itemView.findViewById(R.id.factory_name);
            factoryIntroduce = itemView.findViewById(R.id.factory_introduce);
            factoryTags = itemView.findViewById(R.id.factory_tags);
            factoryPriceParent = itemView.findViewById(R.id.factory_price_parent);
            singlePriceParent = itemView.findViewById(R.id.single_price_parent);
            factoryPriceName = itemView.findViewById(R.id.factory_price_name);
            factoryPrice = itemView.findViewById(R.id.factory_price);
            factoryMoreBtn = itemView.findViewById(R.id.factory_more_btn);
            rangeParentLayout = itemView.findViewById(R.id.range_parent_layout);
            rangeTagsShowBtn = itemView.findViewById(R.id.range_tags_show_btn);
            arrowView = itemView.findViewById(R.id.arrow_view);
            rangeTags = itemView.findViewById(R.id.range_tags);
            stopPrescribingTipsTv = itemView.findViewById(R.id.stop_prescribing_tips_tv);
            bottomSpace = itemView.findViewById(R.id.bottom_space);
        }
    }

    public void setDrugFactoryInterface(DrugFactoryInterface drugFactoryInterface) {
        this.drugFactoryInterface = drugFactoryInterface;
    }

    public interface DrugFactoryInterface {
        void onItemClickListener(int position);
        void moreClickListener(int position);
    }
}
