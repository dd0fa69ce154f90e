/*
 * Turns HadShuntModel prescription records into item_had_shunt rows, with the status area chosen
 * by the tag string given at construction: "shunted", "claim" or "confirm". In "shunted", ptype
 * and status decide colors, which buttons show and whether the invalid icon shows; the other two
 * tags use simpler rules. After that branch, fields common to every tag (diagnosis, syndrome, drug
 * usage, time and fee) are filled. Taps on the row and on its buttons pass the bound position to
 * the HadShuntInterface set through setPatientInterface.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.HadShuntModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 已开方
 */
public class HadShuntAdapter extends RecyclerView.Adapter<HadShuntAdapter.VH> {
    /**
     * The caller's list reference, read directly on each bind and count.
     */
    private List<HadShuntModel> list;

    /**
     * Compared against "shunted", "claim" and "confirm"; any other value skips the status block
     * and fills only the shared fields.
     */
    private String tag;

    private HadShuntInterface hadShuntInterface;

    //在首页列表中，被搜索后，需要展示padding
    private boolean isSearch;

    //当前页面是否在患者信息界面，患者信息界面不显示重新开方
    private boolean isPatientInfo;

    /**
     * isSearch turns on the top padding for the first row, and isPatientInfo hides the reuse
     * button for text and voice prescriptions.
     */
    public HadShuntAdapter(List<HadShuntModel> mList, String mTag, boolean isSearch, boolean isPatientInfo) {
        this.tag = mTag;
        this.list = mList;
        this.isSearch = isSearch;
        this.isPatientInfo = isPatientInfo;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_had_shunt, parent, false);
        VH holder = new VH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // Only position 0 gets the padding, and only in search mode; the else branch resets it
            // because holders are recycled.
            if (position == 0 && isSearch) {
                //被搜索，显示顶部padding
                holder.top_padding.setVisibility(View.VISIBLE);
            } else {
                holder.top_padding.setVisibility(View.GONE);
            }


            HadShuntModel bean = list.get(position);
            String patient_nickname = "";
            // An empty alias shows the nickname alone; otherwise the alias comes first with the
            // nickname in full-width brackets, so alias A and nickname B give "A（B）".
            if (StringUtils.isNull(bean.getAlias())) {
                patient_nickname = bean.getNickname();
            } else {
                patient_nickname = bean.getAlias() + "（" + bean.getNickname() + "）";
            }
            // The name, the gender text from CommonUtils and the age with its unit are joined by
            // two spaces each.
            holder.name.setText(patient_nickname + "  " + CommonUtils.getGender(bean.getGender()) + "  " + bean.getAge() + "岁");

            // Text and voice prescriptions (ptype 0 or 2) get the full set of controls, while
            // every other ptype falls to the picture branch below.
            if (tag.equals("shunted")) {

                holder.state.setText(bean.getStatus_name());

                StringBuffer stringBuffer = new StringBuffer();
                // drugInfo starts with state_name and may gain a brewing suffix.
                stringBuffer.append(bean.getState_name());

                //判断是否为自煎 1 自煎； 代煎 2 ；其他不显示
                //ptype 开方类型: 0文字开方 1图片开方 2语音开方
                //status 处置结果: 0排队中 1处置中 2处置完毕 -1 放弃 -2 错误 3.在其他医院就诊

                if (bean.getPtype() != 1
                        && (bean.getStatus() == 1 || bean.getStatus() == 2 || bean.getStatus() == 3)) {
                    //开方类型不为1且状态为1，2,3 的条件下 开始处理煎法 否则不做处理不做展示
                    switch (bean.getBrew_flag()) {
                        // brew_flag 1 adds "（自煎）", 2 adds "（代煎）" and any other value adds nothing.
                        // For example, with ptype 0, status 2, brew_flag 2 and state name X, the
                        // text is "X（代煎）"; with ptype 1 it stays "X".
                        case 1:
                            stringBuffer.append("（");
                            stringBuffer.append("自煎");
                            stringBuffer.append("）");
                            break;
                        case 2:
                            stringBuffer.append("（");
                            stringBuffer.append("代煎");
                            stringBuffer.append("）");
                            break;
                        default:
                            break;
                    }
                }

                holder.drugInfo.setText(stringBuffer.toString());


                if (bean.getPtype() == 0 || bean.getPtype() == 2) {
                    //文字开方或语音开方

                    if (isPatientInfo) {
                        //患者信息界面，不需要显示重新开方
                        holder.reuseBtn.setVisibility(View.GONE);
                    } else {
                        //是文字开方或者是语音开方
                        holder.reuseBtn.setVisibility(View.VISIBLE);
                    }

                    // Only status 0 runs the age check; -2 and every other status have their own
                    // fixed styles below.
                    if (bean.getStatus() == 0) {

                        // created is compared with the current time divided by 1000, so it must
                        // hold Unix seconds. The limit is 14*24*60*60 = 1,209,600 s, so a record
                        // created 15 days ago (1,296,000 s) gets the grey style and no invalid
                        // button, while one from 13 days ago keeps the red style with the button.
                        holder.orderInvalidIcon.setVisibility(View.GONE);

                        //超过14天显示为灰色，否则显示未失效
                        if (System.currentTimeMillis() / 1000 - bean.getCreated() > 14 * 24 * 60 * 60) {

                            holder.invalidBtn.setVisibility(View.GONE);

                            holder.state.setTextColor(Color.WHITE);
                            holder.drugInfo.setTextColor(Color.WHITE);
                            holder.time.setTextColor(Color.WHITE);
                            holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);
                        } else {
                            holder.invalidBtn.setVisibility(View.VISIBLE);

                            holder.state.setTextColor(Color.parseColor("#fff4f1"));
                            holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                            holder.time.setTextColor(Color.parseColor("#fff4f1"));
                            holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);
                        }

                    } else if (bean.getStatus() == -2) {

                        // Status -2 uses the grey style, shows the invalid icon and hides the
                        // invalid button.
                        holder.invalidBtn.setVisibility(View.GONE);

                        holder.orderInvalidIcon.setVisibility(View.VISIBLE);

                        //显示失效或者错误
                        holder.state.setTextColor(Color.WHITE);
                        holder.drugInfo.setTextColor(Color.WHITE);
                        holder.time.setTextColor(Color.WHITE);
                        holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);

                    } else {

                        //显示其他几项
                        holder.invalidBtn.setVisibility(View.GONE);

                        // Every remaining status uses the red style with neither the invalid icon
                        // nor the invalid button.
                        holder.orderInvalidIcon.setVisibility(View.GONE);

                        holder.state.setTextColor(Color.parseColor("#fff4f1"));
                        holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                        holder.time.setTextColor(Color.parseColor("#fff4f1"));
                        holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);
                    }

                    // The evaluate button appears only when appraise_id is non-zero, and its
                    // listener is attached only in that case.
                    if (bean.getAppraise_id() != 0) {
                        holder.evaluateBtn.setVisibility(View.VISIBLE);
                        holder.evaluateBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hadShuntInterface.onEvaluateBtnClickListener(position);
                            }
                        });
                    } else {
                        holder.evaluateBtn.setVisibility(View.GONE);
                    }

                    // The feedback block needs both a followup sheet and non-empty content; if
                    // either is missing the block is hidden.
                    if (bean.getFollowup_sheet() != null && !StringUtils.isNull(bean.getFollowup_sheet().getFollowup_content())) {
                        holder.feedbackPatientLayout.setVisibility(View.VISIBLE);
                        holder.feedbackContent.setText(bean.getFollowup_sheet().getFollowup_content());
                        holder.feedbackPatientLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hadShuntInterface.onFollowBtnClickListener(position);
                            }
                        });
                    } else {
                        holder.feedbackPatientLayout.setVisibility(View.GONE);
                    }

                } else {

                    //是图片开方
                    holder.reuseBtn.setVisibility(View.GONE);
                    // Picture prescriptions hide all four action widgets whatever their status,
                    // and only status -2 shows the invalid icon.
                    holder.invalidBtn.setVisibility(View.GONE);
                    holder.evaluateBtn.setVisibility(View.GONE);
                    holder.feedbackPatientLayout.setVisibility(View.GONE);

                    if (bean.getStatus() == -2) {
                        holder.orderInvalidIcon.setVisibility(View.VISIBLE);
                        //显示失效或者错误
                        holder.state.setTextColor(Color.WHITE);
                        holder.drugInfo.setTextColor(Color.WHITE);
                        holder.time.setTextColor(Color.WHITE);
                        holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);

                    } else {
                        holder.orderInvalidIcon.setVisibility(View.GONE);
                        //显示其他几项
                        holder.state.setTextColor(Color.parseColor("#fff4f1"));
                        holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                        holder.time.setTextColor(Color.parseColor("#fff4f1"));
                        holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);
                    }
                }
            } else if (tag.equals("claim")) {

                // In the claim list the status text comes from tag_v2 and drugInfo from
                // ptype_name, and the reuse button always shows.
                holder.state.setText(bean.getTag_v2());
                holder.drugInfo.setText(bean.getPtype_name());

                holder.reuseBtn.setVisibility(View.VISIBLE);
                // Status 0 uses the red style with the invalid button shown; 2 and -2 use the grey
                // style; any other status leaves colors, the invalid button and the invalid icon
                // as they are.
                if (bean.getStatus() == 0) {
                    //显示未失效
                    holder.state.setTextColor(Color.parseColor("#fff4f1"));
                    holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                    holder.time.setTextColor(Color.parseColor("#fff4f1"));
                    holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);

                    holder.invalidBtn.setVisibility(View.VISIBLE);
                    holder.orderInvalidIcon.setVisibility(View.GONE);

                } else if (bean.getStatus() == 2 || bean.getStatus() == -2) {
                    //显示失效或者错误
                    holder.state.setTextColor(Color.WHITE);
                    holder.drugInfo.setTextColor(Color.WHITE);
                    holder.time.setTextColor(Color.WHITE);
                    holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);

                    holder.invalidBtn.setVisibility(View.GONE);

                    // Within the grey case, only -2 shows the invalid icon.
                    if (bean.getStatus() == -2) {
                        holder.orderInvalidIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.orderInvalidIcon.setVisibility(View.GONE);
                    }
                }
            } else if (tag.equals("confirm")) {

                // The confirm list uses fixed colors on the state text and background, takes its
                // text from tag and ptype_name, and hides both the reuse and the invalid buttons.
                holder.state.setText(bean.getTag());
                holder.drugInfo.setText(bean.getPtype_name());

                holder.state.setTextColor(Color.parseColor("#dc6142"));
                holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);

                holder.reuseBtn.setVisibility(View.GONE);
                holder.invalidBtn.setVisibility(View.GONE);

            }


            // The fields from here on are filled for every tag, including unknown ones.
            holder.diagnose.setText(bean.getDiagnose());
            // The syndrome row is hidden as a whole when there is no text.
            if(StringUtils.isNull(bean.getDialectial()) ){
                holder.dialectialParent.setVisibility(View.GONE);
            }else {
                holder.dialectialParent.setVisibility(View.VISIBLE);
                holder.dialectial.setText(bean.getDialectial());
            }

            // ptype 1 labels the usage line as items; every other ptype labels it as a
            // prescription.
            if (bean.getPtype() == 1) {
                //图片开方，显示项目
                holder.drugInfoCountTitle.setText("项目：");
            } else {
                //其他开方显示 药方
                holder.drugInfoCountTitle.setText("药方：");
            }

            holder.drugInfoCount.setText(bean.getDrug_usage());

            // created is handed over as a decimal string together with a minute-precision pattern.
            String ctime = StringUtils.timestampFormat(String.valueOf(bean.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
            holder.time.setText(ctime);

            // show_fee is divided by 100.0 before formatting, so an integer 2550 becomes 25.5. Any
            // ".00" in the formatted text is then removed, so a result of "30.00" shows as "30".
            String show_fee = StringUtils.moneyFormat("" + (bean.getShow_fee() / 100.0));

           holder.money.setText(show_fee.replace(".00",""));

            // The row, reuse and invalid listeners are attached on every bind whatever the tag,
            // and each fires only while its view is visible.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hadShuntInterface.onItemClickListener(position);
                }
            });

            holder.reuseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hadShuntInterface.onReuseBtnClickListener(position);
                }
            });

            holder.invalidBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hadShuntInterface.onInvalidBtnClickListener(position);
                }
            });
        } catch (Exception e) {
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one item_had_shunt row, looked up once when the holder is made.
     */
    public static class VH extends RecyclerView.ViewHolder {
        //搜索界面的顶部padding
        private View top_padding;

        private LinearLayout parentLayout;
        //姓名
        private TextView name;
        //状态
        private TextView state;
        //药品信息
        private TextView drugInfo;
        //药方
        private TextView drugInfoCount;
        //诊断
        private TextView diagnose;
        //金额
        private TextView money;
        //时间
        private TextView time;
        //重新开方
        private TextView reuseBtn;
        //处方失效按钮
        private TextView invalidBtn;
        //评价
        private TextView evaluateBtn;

        private RelativeLayout stateParent;
        //药方或项目标题
        private TextView drugInfoCountTitle;
        //病证
        private TextView dialectial;
        //病证父布局
        private LinearLayout dialectialParent;

        private RelativeLayout feedbackPatientLayout;
        private TextView feedbackContent;

        /**
         * Shown only for status -2, in the shunted and claim lists.
         */
        private View orderInvalidIcon;

        public VH(@NonNull View itemView) {
            super(itemView);

            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            name = itemView.findViewById(R.id.name);
            state = itemView.findViewById(R.id.state);
            stateParent = itemView.findViewById(R.id.state_parent);
            drugInfo = itemView.findViewById(R.id.drug_info);
            drugInfoCount = itemView.findViewById(R.id.drug_info_count);
            diagnose = itemView.findViewById(R.id.diagnose);
            money = itemView.findViewById(R.id.money);
            time = itemView.findViewById(R.id.time);
            reuseBtn = itemView.findViewById(R.id.reuse_btn);
            invalidBtn = itemView.findViewById(R.id.invalid_btn);
            evaluateBtn = itemView.findViewById(R.id.evaluate_btn);
            drugInfoCountTitle = itemView.findViewById(R.id.drug_info_count_title);
            dialectial = itemView.findViewById(R.id.dialectial);
            dialectialParent = itemView.findViewById(R.id.dialectial_parent);

            feedbackPatientLayout = itemView.findViewById(R.id.feedback_patient_layout);
            feedbackContent = itemView.findViewById(R.id.feedback_content);

            orderInvalidIcon = itemView.findViewById(R.id.order_invalid_icon);
        }
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface HadShuntInterface {

        void onItemClickListener(int position);

        void onReuseBtnClickListener(int position);

        void onInvalidBtnClickListener(int position);

        void onEvaluateBtnClickListener(int position);

        void onFollowBtnClickListener(int position);
    }

    /**
     * Must be set before any row can be tapped, because the click handlers call it directly.
     */
    public void setPatientInterface(HadShuntInterface hadShuntInterface) {
        this.hadShuntInterface = hadShuntInterface;
    }

}
