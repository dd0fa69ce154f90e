/*
 * Lets the user edit outpatient settings: a wrapping list of hospitals, fed by a name field and an
 * add button, and a three-column grid of visiting-time slots. initData attaches both RecyclerViews
 * to adapters over the two lists. The code then changes those lists in place and calls
 * notifyDataSetChanged after each change. A text watcher ties the add button's visibility to the
 * name field, and one handler dispatches clicks on back, add and save.
 */
package com.brinoza.xiaoxiniu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.HospitalAdapter;
import com.brinoza.xiaoxiniu.adapter.WorkTimeAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.VisitingHospitalModel;
import com.brinoza.xiaoxiniu.bean.WorkTimeModel;

import java.util.ArrayList;
import java.util.List;

public class OutpatientEditActivity extends BaseActivity {
    @BindView(R.id.hospital_name_et)
    EditText hospitalNameEt;
    @BindView(R.id.hospital_add_btn)
    TextView hospitalAddBtn;
    @BindView(R.id.hospital_rv)
    RecyclerView hospitalRv;
    @BindView(R.id.add_rv)
    RecyclerView addRv;
    @BindView(R.id.title_text)
    TextView title;

    /**
     * Backing list for the hospital adapter: addHospital inserts at index 0 and deleteHospital
     * removes by position, and each change is followed by a full refresh.
     */
    private List<VisitingHospitalModel> hospitalList = new ArrayList<>();
    private HospitalAdapter hospitalAdapter;

    private List<WorkTimeModel> workTimeList = new ArrayList<>();
    private WorkTimeAdapter workTimeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.outpatient_edit_layout;
    }

    @Override
    protected void initData() {
        title.setText("门诊信息设置");
        hospitalNameEt.addTextChangedListener(hospitalNameTextWatcher);
        //专家到访医院
        hospitalAdapter = new HospitalAdapter(hospitalList);
        // Lays hospital entries out in rows that wrap onto new lines, with vertical scrolling
        // switched off so the list never scrolls by itself.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //禁止竖直方向滑动
                return false;
            }
        };
        hospitalRv.setLayoutManager(layoutManager);
        hospitalRv.setAdapter(hospitalAdapter);
        //出诊时间
        workTimeAdapter = new WorkTimeAdapter(workTimeList);
        // With three columns, the 24 slots added in initNetworkData fill eight rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        addRv.setLayoutManager(manager);
        addRv.setAdapter(workTimeAdapter);
        // Keeps the grid out of nested scrolling with any scrolling parent.
        addRv.setNestedScrollingEnabled(false);
        // Must run after the adapter is set, because initNetworkData calls notifyDataSetChanged on
        // workTimeAdapter and would fail while that field is still null.
        initNetworkData();
    }

    /**
     * 填充24个空的出诊时间条目并刷新列表
     */
    private void initNetworkData() {

        for (int i = 0; i < 24; i++) {
            WorkTimeModel workTimeModel = new WorkTimeModel();
            workTimeModel.setName("");
            workTimeModel.setHospitalId(0);
            workTimeList.add(workTimeModel);
        }
        workTimeAdapter.notifyDataSetChanged();
    }

    TextWatcher hospitalNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The check runs on the trimmed text, so spaces around a name do not count. The add
            // button is hidden when StringUtils.isNull reports the result as null and shown
            // otherwise.
            if(StringUtils.isNull(hospitalNameEt.getText().toString().trim())){
                hospitalAddBtn.setVisibility(View.GONE);
            }else{
                hospitalAddBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    @OnClick({R.id.btn_left, R.id.hospital_add_btn, R.id.save_btn})
    public void onClick(View v) {
        // Drops taps that isFastClick reports as coming too quickly, before any button is handled.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.hospital_add_btn:
                addHospital();
                break;
            case R.id.save_btn:
                saveData();
                break;
        }
    }


    private void addHospital(){
        showToast("添加医院联网");
        VisitingHospitalModel model = new VisitingHospitalModel();
        // Index 0 puts the newest entry first. Clearing the field afterwards fires the watcher
        // again, so the add button's visibility is recomputed for the empty text.
        hospitalList.add(0,model);
        hospitalAdapter.notifyDataSetChanged();
        hospitalNameEt.setText("");
    }

    private void deleteHospital(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        hospitalList.remove(position);
        hospitalAdapter.notifyDataSetChanged();
    }

    private void saveData(){
        showToast("联网保存门诊信息");
    }
}
