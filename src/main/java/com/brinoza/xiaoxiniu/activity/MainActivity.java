/*
 * Hosts the four main pages in a view pager and keeps the bottom bar's selected states, two unread
 * badges and a red point in step with them. initData builds the pages once, starts observing
 * unread rows in the local message database and fetches the patient list, then picks the page from
 * the intent; any later call only reselects a page. The fast-prescribing fragment is added lazily
 * into its own container and shown or hidden over the pager, and choosing any page hides it. Three
 * broadcast receivers are registered in onCreate and unregistered in onDestroy; they close the
 * activity, refetch patients, or show the certificate-expiry dialog.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.gyy.common.view.NoScrollViewPager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.constant.Constants;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.database.contact.PatientInfoDao;
import com.brinoza.xiaoxiniu.database.message.MessageDataBase;
import com.brinoza.xiaoxiniu.fragment.AdvisoryFragment;
import com.brinoza.xiaoxiniu.fragment.FastPrescribingFragment;
import com.brinoza.xiaoxiniu.fragment.HomeFragment;
import com.brinoza.xiaoxiniu.fragment.MineFragment;
import com.brinoza.xiaoxiniu.fragment.PatientFragment;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.YwxCertOverDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The main frame: home, message, patient and mine pages (Constants.MAIN_PAGE_*), the
 * fast-prescribing menu over them, and the unread badges. The "currentMenu" extra picks the page.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.main_vp)
    NoScrollViewPager mainViewPager;
    @BindView(R.id.home_btn_ll)
    RelativeLayout homeBtn;
    @BindView(R.id.home_btn_icon)
    View homeBtnIcon;
    @BindView(R.id.home_btn_text)
    TextView homeBtnText;
    /**
     * Badge fed by the LiveData observer set up in initData, so it updates whenever the unread
     * message rows change.
     */
    @BindView(R.id.service_unread_count)
    TextView serviceUnreadCount;
    @BindView(R.id.message_btn_ll)
    RelativeLayout messageBtn;
    @BindView(R.id.message_btn_icon)
    View messageBtnIcon;
    @BindView(R.id.message_btn_text)
    TextView messageBtnText;
    /**
     * Badge for the IM SDK's total unread count; it is read only in onResume, so it does not
     * change while this activity stays in front.
     */
    @BindView(R.id.unread_count)
    TextView unreadCount;
    @BindView(R.id.fast_prescribed_btn)
    LinearLayout fastPrescribedBtn;
    @BindView(R.id.fast_btn_icon)
    View fastBtnIcon;
    @BindView(R.id.fast_btn_tv)
    TextView fastBtnTv;
    @BindView(R.id.patient_btn_ll)
    LinearLayout patientBtn;
    @BindView(R.id.patient_btn_icon)
    View patientBtnIcon;
    @BindView(R.id.patient_btn_text)
    TextView patientBtnText;
    @BindView(R.id.mine_btn_ll)
    RelativeLayout mineBtn;
    @BindView(R.id.mine_btn_icon)
    View mineBtnIcon;
    @BindView(R.id.mine_btn_text)
    TextView mineBtnText;
    /**
     * Shown or hidden only in onResume.
     */
    @BindView(R.id.mine_red_point)
    View mineRedPoint;

    /**
     * Stays null until the first initData call, and that null check is what keeps the pages, the
     * observer and the patient fetch from being set up twice.
     */
    private List<BaseFragment> mFragmentList;

    /**
     * Null until the fast-prescribing button first opens the menu; after that the same fragment is
     * only shown and hidden, never removed.
     */
    private FastPrescribingFragment fastPrescribingFragment;

    /**
     * Log out and re-login send this, so the frame of the old session closes.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing here leaves the cleanup to onDestroy, which unregisters all three receivers.
            finish();
        }
    };

    /**
     * The patient lists send this when their local copy is empty.
     */
    private BroadcastReceiver reloadPatientReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refetches from the server and writes the rows into the local database; the lists
            // that sent this read the rows from there.
            loadPatientList();
        }
    };

    /**
     * The mine page sends this when the signing certificate runs out within 15 days.
     */
    private BroadcastReceiver ywxEndTipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A dialog built on a window that is going away cannot be shown safely, so a broadcast
            // that arrives during finish is dropped.
            if (isFinishing()) {
                return;
            }
            YwxCertOverDialog dialog = new YwxCertOverDialog(MainActivity.this);
            dialog.show();
            // The listener is set after show(); the click opens the signing-management screen.
            dialog.setOnClickListener(() -> startActivity(new Intent(MainActivity.this, YwxSignManageActivity.class)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receivers are registered before super.onCreate, so they are in place before the base
        // class runs its own setup; each must stay paired with its unregisterReceiver in
        // onDestroy, which throws IllegalArgumentException for a receiver that was never
        // registered.
        registerReceiver(exitReceiver, new IntentFilter("com.brinoza.xiaoxiniu.exitreceiver"));
        registerReceiver(reloadPatientReceiver, new IntentFilter("com.brinoza.xiaoxiniu.reloadPatientList"));
        registerReceiver(ywxEndTipReceiver, new IntentFilter("com.brinoza.xiaoxiniu.ywxEndTipDialog"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_layout;
    }

    @Override
    protected void initData() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            mFragmentList.add(new HomeFragment());
            mFragmentList.add(new AdvisoryFragment());
            mFragmentList.add(new PatientFragment());
            mFragmentList.add(new MineFragment());
            // The constants passed to selectPage are used directly as pager positions, so
            // MAIN_PAGE_HOME, MESSAGE, PATIENT and MINE must match this add order.
            mainViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
            // A limit equal to the page count (4) keeps every page's fragment alive, so switching
            // tabs never rebuilds a page.
            mainViewPager.setOffscreenPageLimit(mFragmentList.size());
            MessageDataBase.getInstance(getApplicationContext()).getMessageDao().getUnreadMessageData()
                    .observe(this, list -> showCount(serviceUnreadCount, list == null ? 0 : list.size()));
            loadPatientList();
        }
        // This runs on every initData call, not only the first. A missing "currentMenu" extra
        // falls back to the home page.
        selectPage(getIntent().getIntExtra("currentMenu", Constants.MAIN_PAGE_HOME));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCount(unreadCount, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        // The same rule as the mine page: the point stays until the doctor has seen the assistants.
        boolean seen = User.getInstance().getLoginType(this) == Constants.LOGIN_TYPE_ASSISTANT
                || SPUtils.init(this).getBoolean("assistant_red_point", false);
        mineRedPoint.setVisibility(seen ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.home_btn_ll, R.id.message_btn_ll, R.id.fast_prescribed_btn, R.id.patient_btn_ll, R.id.mine_btn_ll})
    public void homeBtnClick(View view) {
        switch (view.getId()) {
            case R.id.home_btn_ll:
                selectPage(Constants.MAIN_PAGE_HOME);
                break;
            case R.id.message_btn_ll:
                selectPage(Constants.MAIN_PAGE_MESSAGE);
                break;
            case R.id.patient_btn_ll:
                selectPage(Constants.MAIN_PAGE_PATIENT);
                break;
            case R.id.mine_btn_ll:
                selectPage(Constants.MAIN_PAGE_MINE);
                break;
            case R.id.fast_prescribed_btn:
                // Acts as a toggle: the menu opens when it has never been created or is hidden,
                // and closes when it is showing.
                showFastPrescribing(fastPrescribingFragment == null || fastPrescribingFragment.isHidden());
                break;
        }
    }

    private void selectPage(int page) {
        // Any page change closes the fast-prescribing menu first, so it never stays over a newly
        // chosen page.
        showFastPrescribing(false);
        // false switches pages at once, with no scroll through the pages in between.
        mainViewPager.setCurrentItem(page, false);
        // Exactly one icon and one label are selected, each compared against the same page value;
        // a value matching no constant leaves all of them unselected.
        homeBtnIcon.setSelected(page == Constants.MAIN_PAGE_HOME);
        messageBtnIcon.setSelected(page == Constants.MAIN_PAGE_MESSAGE);
        patientBtnIcon.setSelected(page == Constants.MAIN_PAGE_PATIENT);
        mineBtnIcon.setSelected(page == Constants.MAIN_PAGE_MINE);
        homeBtnText.setSelected(page == Constants.MAIN_PAGE_HOME);
        messageBtnText.setSelected(page == Constants.MAIN_PAGE_MESSAGE);
        patientBtnText.setSelected(page == Constants.MAIN_PAGE_PATIENT);
        mineBtnText.setSelected(page == Constants.MAIN_PAGE_MINE);
    }

    /**
     * The fast-prescribing menu lies over the pages until a page is chosen or the button is
     * tapped again.
     */
    private void showFastPrescribing(boolean show) {
        // The button's selected state follows the requested state, even when the fragment does not
        // exist yet.
        fastBtnIcon.setSelected(show);
        fastBtnTv.setSelected(show);
        if (fastPrescribingFragment == null) {
            // Hiding before the first show does nothing, so selectPage can call this freely
            // without creating the fragment.
            if (!show) {
                return;
            }
            fastPrescribingFragment = new FastPrescribingFragment();
            // commitNow applies the change at once, so isHidden() is already correct when
            // homeBtnClick checks it on the next tap.
            getSupportFragmentManager().beginTransaction().add(R.id.fast_prescribing_container, fastPrescribingFragment).commitNow();
        } else if (show) {
            getSupportFragmentManager().beginTransaction().show(fastPrescribingFragment).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().hide(fastPrescribingFragment).commitNow();
        }
    }

    /**
     * Stores the doctor's checked-in patients in the local patient database, which the patient
     * lists observe.
     */
    private void loadPatientList() {
        // The server fills in all the request parameters from an empty map through
        // SecurityUtils.createParams, so only the session data that call adds is sent.
        OkGo.<String>post("https://d.hospital.example/app/patient/duty-list")
                .params(SecurityUtils.createParams(this, new TreeMap<>()))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of patient rows and turned into an
                        // array for the DAO's insert.
                        PatientDatabaseModel[] patients = JSON.parseArray(response.body(), PatientDatabaseModel.class).toArray(new PatientDatabaseModel[0]);
                        PatientInfoDao dao = PatientDataBase.getInstance(getApplicationContext()).getPatientDao();
                        // The database write runs on a background thread and not in this callback,
                        // so the UI thread is never blocked by it.
                        AsyncTask.execute(() -> dao.insertPatient(patients));
                    }
                });
    }

    private void showCount(TextView view, int count) {
        // The badge shows only for a count above zero; zero or a negative count hides it.
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped as text: 150 shows "99+" and 7 shows "7".
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onDestroy() {
        // The receivers are unregistered after super.onDestroy, so broadcasts can still arrive
        // during the base class's teardown.
        super.onDestroy();
        unregisterReceiver(exitReceiver);
        unregisterReceiver(reloadPatientReceiver);
        unregisterReceiver(ywxEndTipReceiver);
    }
}
