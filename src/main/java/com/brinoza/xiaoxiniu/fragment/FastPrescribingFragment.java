/*
 * Shows a fixed two-column grid of four prescribing shortcuts and opens a screen when certain
 * tiles are tapped. initData builds the entries, sets up the grid and its dividers, and registers
 * fastInterface, whose switch picks the activity by the tapped position.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CheckinPatientActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingActivity;
import com.brinoza.xiaoxiniu.adapter.FastPrescribingAdapter;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.FastPrescribingModel;
import com.brinoza.xiaoxiniu.view.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

// 快速开具
public class FastPrescribingFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fast_prescribing_layout;
    }

    @Override
    protected void initData() {

        // Each entry holds an icon, a title and a subtitle; the order here is the position the
        // click handler switches on.
        List<FastPrescribingModel> list = new ArrayList<>();
        list.add(new FastPrescribingModel(R.drawable.fast_presribing_type01, "辨证开方", "选择已关注老患者直接开方"));
        list.add(new FastPrescribingModel(R.drawable.fast_presriding_type_04, "拍照开方", "拍摄药方生成电子药方"));
        list.add(new FastPrescribingModel(R.drawable.fast_presriding_type_3, "微信传方", "通过微信发送药方至患者"));
        list.add(new FastPrescribingModel(R.drawable.fast_presriding_type_02, "短信传方", "通过短信发送药方至患者"));

        // Two columns; the item decoration is given the same count of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        FastPrescribingAdapter adapter = new FastPrescribingAdapter(list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridLayoutItemDecoration(mActivity, R.drawable.grid_layout_item_decoration,
                2));

        // fastInterface is a field initialized when the fragment is constructed, so it is already
        // set when registered here.
        adapter.setFastInterface(fastInterface);

    }

    @Override
    public void onClick(View v) {

    }

    FastPrescribingAdapter.FastInterface fastInterface = new FastPrescribingAdapter.FastInterface() {

        @Override
        public void onItemClickListener(int position) {

            // Positions index the list built in initData: 0 opens CheckinPatientActivity and 1
            // opens PicPrescribingActivity, so reordering that list changes which tile opens which
            // screen.
            switch (position) {

                case 0:

                    //　辨证开方
                    Intent intent = new Intent(mActivity, CheckinPatientActivity.class);
                    startActivity(intent);

                    break;

                case 1:

                    // 拍照开方
                    startActivity(new Intent(mActivity, PicPrescribingActivity.class));

                    break;

            }

        }

    };

}
