/*
 * Lets the user pick a patent drug for one supply: it lists rows from a per-supply local database,
 * replaces them with server search results while the search box holds text, and opens the drug
 * detail screen to add or edit the chosen entry. On first start it reads the local database.
 * Unless the supply id is already recorded in the "loadSupplyId" preference set, it then shows a
 * loading overlay and broadcasts a request for that supply's list. A receiver for the refresh
 * broadcast hides the overlay and, on success, records the supply id and reads the database again.
 * Both data paths fill the same list, which the adapter, index bar and sticky-header decoration
 * all share, so every change ends in refreshListData.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.indexbar.suspension.SuspensionDecoration;
import com.gyy.common.indexbar.widget.IndexBar;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.SearchPatentAdapter;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PatentDrugModel;
import com.brinoza.xiaoxiniu.bean.PatentMedicineDatabaseModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.patentmedicine.PatentMedicineDataBase;
import com.brinoza.xiaoxiniu.database.patentmedicine.QueryAllPatentMedicineAsyncTask;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 查询专利药品
 */
public class SearchPatentDrugActivity extends BaseActivity {

    /**
     * Action of the broadcast loadData sends, with supplyId as an extra, to ask for that supply's
     * patent medicine list to be loaded.
     */
    private static final String PM_INIT_LOAD_ACTION = "com.brinoza.xiaoxiniu.loadPatentMedicineList";
    /**
     * Action PMUIRefreshReceiver listens for while registered; a missing boolean "success" extra
     * counts as true.
     */
    private static final String PM_UI_REFRESH_ACTION = "com.brinoza.xiaoxiniu.PMUIRefresh";
    /**
     * Used as the request code for the detail screen, and onActivityResult also compares the
     * result code with it. The detail screen must return this value as its result code for this
     * screen to pass the data on and close.
     */
    private static final int ADD_PATENT_DRUG_CODE = 1002;

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.index_bar)
    IndexBar indexBar;
    @BindView(R.id.sidebar_hint)
    TextView sidebarHint;
    @BindView(R.id.none_tips)
    TextView noneTips;
    /**
     * Overlay shown during the remote load; setLoadingState also locks searchEt while it is
     * visible.
     */
    @BindView(R.id.loading_parent_layout)
    LinearLayout loadingParentLayout;

    //退出广播标记
    private boolean mReceiverTag = false;
    //库房ID
    private int supplyId, supplyType,tmpid;
    /**
     * Read from the launching intent and passed unchanged to the detail screen; nothing else in
     * this class uses it.
     */
    private int state;

    private SearchPatentAdapter adapter;
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;
    /**
     * The adapter receives this list only once, at construction, so it is always cleared and
     * refilled in place, never replaced.
     */
    private List<PatentDrugModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.search_patent_drug_layout;
    }

    @Override
    protected void initData() {

        // Each extra defaults to 0 when absent. supplyId chooses the local database and the search
        // filter; supplyType chooses the search endpoint and the duplicate check run on item
        // click.
        state = getIntent().getIntExtra("state", 0);
        supplyId = getIntent().getIntExtra("supplyId", 0);
        supplyType = getIntent().getIntExtra("supplyType", 0);
        tmpid = getIntent().getIntExtra("tmpid", 0);

        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new SearchPatentAdapter(list);
        adapter.setPatientInterface(patentInterface);
        mManager = new LinearLayoutManager(this);
        searchRv.setLayoutManager(mManager);
        searchRv.setAdapter(adapter);
        //如果add RecyclerView.ItemDecoration,getItemOffsets才会执行
        searchRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, list));

        // The index bar shows the pressed letter in sidebarHint and scrolls through mManager; its
        // data is supplied later, in refreshListData.
        indexBar.setmPressedShowTextView(sidebarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // true lets this first database read also decide whether a remote download is needed.
        loadDatabaseData(true);
    }

    /**
     * 向远端请求加载数据
     */
    private void loadData() {

        // The refresh receiver adds a supply id to this set after a successful load. A match means
        // the local database is taken as filled, so nothing is requested and no overlay is shown.
        Set<String> supplyIdSet = SPUtils.init(getApplicationContext()).getStringSet("loadSupplyId");
        if (supplyIdSet.size() > 0) {
            for (String tmp : supplyIdSet) {
                if (tmp.equals(String.valueOf(supplyId))) {
                    return;
                }
            }
        }

        // The overlay stays up and the search box stays locked until PMUIRefreshReceiver gets a
        // refresh broadcast, whatever its outcome.
        setLoadingState(true);
        Intent intent = new Intent();
        intent.setAction(PM_INIT_LOAD_ACTION);
        intent.putExtra("supplyId", supplyId);
        sendBroadcast(intent);
    }

    /**
     * 设置加载效果失败成功
     */
    private void setLoadingState(boolean state) {

        // true shows the overlay and makes the search box uneditable; false reverses both.
        loadingParentLayout.setVisibility(state ? View.VISIBLE : View.GONE);
        Util.editTextable(searchEt, !state);
    }

    /**
     * 加载本地专利药品数据库数据
     */
    private void loadDatabaseData( boolean isFirstStart) {

        // The database name is built from supplyId, so each supply reads its own database.
        PatentMedicineDataBase dataBase = PatentMedicineDataBase.getInstance(getApplicationContext(), CommonUtils.getPatentMedicineDatabaseName(supplyId));
        // The query runs asynchronously. The list is rebuilt only in queryFinish, not when this
        // method returns.
        QueryAllPatentMedicineAsyncTask asyncTask = new QueryAllPatentMedicineAsyncTask(dataBase.getPatentMedicineDao(), new QueryAllPatentMedicineAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<PatentMedicineDatabaseModel> datas) {

                // Replaces everything the list held, including earlier search results, with every
                // local row converted to PatentDrugModel, the type server search also returns.
                list.clear();
                for (PatentMedicineDatabaseModel model : datas) {
                    PatentDrugModel patentDrugModel = new PatentDrugModel();
                    patentDrugModel.setMt_id(model.getMt_id());
                    patentDrugModel.setS_mt_id(model.getS_mt_id());
                    patentDrugModel.setM_name(model.getM_name());
                    patentDrugModel.setBrand(model.getBrand());
                    patentDrugModel.setRx_flag(model.getRx_flag());
                    patentDrugModel.setDrugspec(model.getDrugspec());
                    patentDrugModel.setUnit(model.getUnit());
                    patentDrugModel.setDose_unit(model.getDose_unit());
                    patentDrugModel.setUnit_price(model.getUnit_price());
                    patentDrugModel.setNote(model.getNote());
                    patentDrugModel.setMaximum_max(model.getMaximum_max());
                    patentDrugModel.setManufacturer(model.getManufacturer());
                    patentDrugModel.setPinyin(model.getPinyin());
                    list.add(patentDrugModel);
                }

                // Only initData passes true. Reads triggered by clearing the search box or by the
                // refresh broadcast pass false, so they never start another download.
                if (isFirstStart) {
                    //如果上次没有查到任何数据则认定当前保存的请求时间无效，清空缓存，让其再请求一次。
                    if (list.size() == 0) {
                        SPUtils.init(getApplicationContext()).put("patentMedicineLastRequestTime" + supplyId, Long.parseLong("0"));
                        // Removing the id here means the loadData call below cannot return early,
                        // so an empty local database always leads to a download request.
                        Set<String> loadedSet = SPUtils.init(getApplicationContext()).getStringSet("loadSupplyId");
                        loadedSet.remove(String.valueOf(supplyId));
                        SPUtils.init(getApplicationContext()).putStringSet("loadSupplyId", loadedSet);
                    }
                    // With local rows and this supply id in "loadSupplyId", loadData returns
                    // without downloading; an empty list was dropped from the set above.
                    loadData();
                }

                // Runs even when a download has just started, so the current local rows, or the
                // empty tip, appear before the download finishes.
                refreshListData();
            }
        });
        asyncTask.execute();
    }

    @OnClick(R.id.btn_left)
    public void onClick(View view) {

        if (view.getId() == R.id.btn_left) {
            Util.hideInput(this);
            finish();
        }
    }

    /**
     * Called when the tapped drug is already in the caller's list. detailInfo is the JSON of that
     * existing entry, so the OK button opens the detail screen in edit mode with the saved values
     * rather than the search row. The cancel handler does nothing here.
     */
    private void showDrugConfigDialog(String detailInfo) {
        CustomDialog customDialog = new CustomDialog(this);
        // Stops if the activity is already destroyed, because a dialog cannot be shown on it.
        if (isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText("药品已添加，无需重复添加").setCustomContentSizeGravity(this, 18, Gravity.CENTER).setCustomContentBlod(true).setCustomCancleBtnText("取消").setCustomOkBtnText("去修改");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent addPatientDrugIntent = new Intent(SearchPatentDrugActivity.this, EditPatentDetailActivity.class);
                addPatientDrugIntent.putExtra("from", "edit");// add:新增   edit:查看/修改
                addPatientDrugIntent.putExtra("drugDetailInfo", detailInfo);
                addPatientDrugIntent.putExtra("state", state);
                addPatientDrugIntent.putExtra("supplyId", supplyId);
                addPatientDrugIntent.putExtra("tmpid", tmpid);
                // Uses the same request code as the add path, so onActivityResult treats both the
                // same way.
                startActivityForResult(addPatientDrugIntent, ADD_PATENT_DRUG_CODE);
            }
            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 搜索输入查询监听器
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Reads the box and trims it, so input made only of spaces counts as cleared. An empty
            // box restores the local list without a download; any other text sends a server
            // request on every change.
            String input = searchEt.getText().toString().trim();
            if (StringUtils.isNull(input)) {
                loadDatabaseData(false);
            } else {
                getDrugList(input);
            }
        }
    };

    SearchPatentAdapter.PatentInterface patentInterface = new SearchPatentAdapter.PatentInterface() {

        @Override
        public void onItemClickListener(int position) {

            // position indexes list directly, which matches the rows shown because the adapter
            // holds this same list.
            PatentDrugModel patentDrugModel = list.get(position);
            // Converted to Medicals, the element type of the edit screens' static patentList, so
            // it can be compared with those entries and sent on as JSON.
            Medicals listModel = new Medicals();
            listModel.setMt_id(patentDrugModel.getMt_id());
            listModel.setS_mt_id(patentDrugModel.getS_mt_id());
            listModel.setName(patentDrugModel.getM_name());
            listModel.setBrand(patentDrugModel.getBrand());
            listModel.setRx_flag(patentDrugModel.getRx_flag());
            listModel.setDrugspec(patentDrugModel.getDrugspec());
            listModel.setUnit(patentDrugModel.getUnit());
            listModel.setDose_unit(patentDrugModel.getDose_unit());
            listModel.setUnit_price(patentDrugModel.getUnit_price());
            listModel.setNote(patentDrugModel.getNote());
            listModel.setMaximum_max(patentDrugModel.getMaximum_max());
            listModel.setManufacturer(patentDrugModel.getManufacturer());

            // supplyType 1 checks EditDrugInstitutionActivity.patentList by s_mt_id; any other
            // value checks EditDrugActivity.patentList by mt_id. The first match opens the
            // already-added dialog instead of the add screen.
            if (supplyType == 1) {

                for (Medicals innerModel : EditDrugInstitutionActivity.patentList) {
                    if (innerModel.getS_mt_id() == listModel.getS_mt_id()) {
                        showDrugConfigDialog(JSON.toJSONString(innerModel));
                        return;
                    }
                }
            } else {
                for (Medicals innerModel : EditDrugActivity.patentList) {
                    if (innerModel.getMt_id() == listModel.getMt_id()) {
                        showDrugConfigDialog(JSON.toJSONString(innerModel));
                        return;
                    }
                }
            }

            // When nothing matches, opens the detail screen in add mode with this row as JSON.
            Intent addPatientDrugIntent = new Intent(SearchPatentDrugActivity.this, EditPatentDetailActivity.class);
            addPatientDrugIntent.putExtra("from", "add");// add:新增   edit:查看/修改
            addPatientDrugIntent.putExtra("drugDetailInfo", JSON.toJSONString(listModel));
            addPatientDrugIntent.putExtra("state", state);
            addPatientDrugIntent.putExtra("supplyId", supplyId);
            addPatientDrugIntent.putExtra("tmpid", tmpid);
            startActivityForResult(addPatientDrugIntent, ADD_PATENT_DRUG_CODE);
        }
    };

    //服务器请求接口
    private void getDrugList(String input) {

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("supplyId", supplyId);
        treeMap.put("name", input);
        // Only the first 50 matches are requested (page 1, pageSize 50), and no further pages are
        // fetched.
        treeMap.put("page", 1);
        treeMap.put("pageSize", 50);

        // supplyType 0 uses the first search endpoint; any other value uses the v2 one.
        PostRequest<String> post = OkGo.post(supplyType == 0 ? "https://api.hospital.example/app/drug/patent-drug-search" : "https://api.hospital.example/app/v2/drug/patent-drug-search");
        post.params(SecurityUtils.createParams(this, treeMap)).execute(new StringCallback<String>(this) {

            @Override
            public void onSuccess(Response<String> response) {

                // The body is parsed as a JSON array of PatentDrugModel.
                List<PatentDrugModel> patentDrugModels = JSON.parseObject(response.body(), new TypeReference<List<PatentDrugModel>>() {
                });
                // Drops the reply if the box text has changed since the request was sent. For
                // example, typing "ab" then "abc" sends two requests, and a late reply for "ab" is
                // ignored, so it cannot overwrite newer results.
                if (!searchEt.getText().toString().trim().equals(input)) {
                    return;
                }
                list.clear();
                list.addAll(patentDrugModels);
                refreshListData();
            }

            // Only defers to StringCallback's handling; the list keeps its previous rows.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    /**
     * 刷新数据提示界面
     */
    private void refreshListData() {

        // Must follow every change to list: it notifies the adapter and hands the list to the
        // index bar and decoration again, so their letters and headers follow the new rows.
        adapter.notifyDataSetChanged();
        indexBar.setNeedRealIndex(true) //设置需要真实的索引
                .setmSourceDatas(list)//设置数据
                .requestLayout();
        mDecoration.setmDatas(list);

        if (list.size() > 0) {
            noneTips.setVisibility(View.GONE);
        } else {
            noneTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the detail screen finishes with ADD_PATENT_DRUG_CODE as its result code, its data
        // is passed to this screen's caller and this screen closes too.
        if (resultCode == ADD_PATENT_DRUG_CODE) {
            setResult(ADD_PATENT_DRUG_CODE, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, and the flag keeps the receiver from being
        // registered twice. The flag is never reset, so the receiver stays registered until
        // onDestroy.
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter dynamic_filter = new IntentFilter();
            dynamic_filter.addAction(PM_UI_REFRESH_ACTION);
            registerReceiver(pmuiRefreshReceiver, dynamic_filter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters only if registration happened; any exception is printed instead of thrown,
        // so destruction carries on.
        try {
            if(pmuiRefreshReceiver != null && mReceiverTag) {
                this.unregisterReceiver(pmuiRefreshReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, so it is non-null whenever onResume registers it.
     */
    PMUIRefreshReceiver pmuiRefreshReceiver = new PMUIRefreshReceiver();

    protected class PMUIRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The overlay is hidden for every refresh broadcast, whether it reports success or
            // failure.
            setLoadingState(false);
            // On success, the id is recorded so later visits skip the download, and the list is
            // read again from the database. false keeps that read from calling loadData again.
            boolean isSuccess = intent.getBooleanExtra("success", true);
            if (isSuccess) {
                Set<String> supplyIdSet = SPUtils.init(getApplicationContext()).getStringSet("loadSupplyId");
                supplyIdSet.add(String.valueOf(supplyId));
                SPUtils.init(getApplicationContext()).putStringSet("loadSupplyId", supplyIdSet);

                loadDatabaseData(false);
            }
        }

    }
}
