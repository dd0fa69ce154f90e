/*
 * Builds the fee breakdown from the prescription passed in the intent. The "drugList" JSON is
 * parsed into Medicals, and one item_fee_detail row is inflated per counted medicine. The running
 * total and count feed the summary lines at the bottom. Money stays in fen until display, where
 * each value is divided by 100.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.ArrayList;
import java.util.List;

/**
 * 药费明细: one row per medicine of the current prescription ("drugList", the Medicals as JSON)
 * with quantity, unit price and line fee, and the total. Prices are in fen; state 9 is patent
 * medicine, counted in kinds rather than herbs.
 */
public class FeeDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fee_detail_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("药费明细");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int state = getIntent().getIntExtra("state", 0);
        String drugList = getIntent().getStringExtra("drugList");
        // A missing extra and a JSON text that parses to null both end as an empty list. That
        // leaves only the summary, with a count of 0 and a total of 0.
        List<Medicals> list = StringUtils.isNull(drugList) ? new ArrayList<Medicals>()
                : JSON.parseObject(drugList, new TypeReference<List<Medicals>>() {
        });
        if (list == null) {
            list = new ArrayList<>();
        }

        LinearLayout feeListLayout = findViewById(R.id.fee_list_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        double total = 0;
        int count = 0;
        for (Medicals model : list) {
            // Entries whose isLast() is true are skipped and left out of both the count and the
            // total.
            if (model.isLast()) {
                continue;
            }
            double amount = model.getAmount();
            // The line fee is in fen. For example, unit price 250 with amount 12 gives 3000, shown
            // after /100 as 30 yuan.
            double fee = model.getUnit_price() * amount;
            total += fee;
            count++;
            // A null unit becomes empty, which also drops the "/unit" part after the price.
            String unit = model.getUnit() == null ? "" : String.valueOf(model.getUnit());
            View row = inflater.inflate(R.layout.item_fee_detail, feeListLayout, false);
            ((TextView) row.findViewById(R.id.drug_name_tv)).setText(model.getName());
            ((TextView) row.findViewById(R.id.drug_amount_tv)).setText(numberText(amount) + unit);
            ((TextView) row.findViewById(R.id.drug_price_tv)).setText("¥" + StringUtils.doubleMoneyFormat(model.getUnit_price() / 100d) + (StringUtils.isNull(unit) ? "" : "/" + unit));
            ((TextView) row.findViewById(R.id.drug_fee_tv)).setText("¥" + StringUtils.doubleMoneyFormat(fee / 100d));
            feeListLayout.addView(row);
        }
        ((TextView) findViewById(R.id.drug_type_tv)).setText(state == 9 ? "共" + count + "种药品" : "共" + count + "味药材");
        ((TextView) findViewById(R.id.total_fee_tv)).setText("¥" + StringUtils.doubleMoneyFormat(total / 100d));
    }

    /**
     * 10.0 shows as "10", 2.5 as "2.5".
     */
    private String numberText(double value) {
        // The cast truncates toward zero, so only whole numbers compare equal and are printed
        // without a decimal point.
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
