/*
 * Shows every locally stored patient in a list with a side index bar, and switches to an empty
 * layout when the store holds none. initData wires the adapter, the index bar and a suspension
 * decoration to one shared patientList. It then observes a LiveData query from PatientDataBase,
 * and each emission rebuilds that list in place and pushes it to all three. Tapping a row opens
 * PatientInfoActivity, the search bar opens SearchActivity, and the reload text sends a broadcast;
 * onResume refreshes the title with the user's duty count.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.indexbar.suspension.SuspensionDecoration;
import com.gyy.common.indexbar.widget.IndexBar;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.activity.SearchActivity;
import com.brinoza.xiaoxiniu.adapter.PatientAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CheckinPatientFragment extends BaseFragment {

    @BindView(R.id.btn_left)
    LinearLayout btnLeft;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.index_bar)
    IndexBar indexBar;
    @BindView(R.id.sidebar_hint)
    TextView sidebarHint;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.none_image)
    View noneImage;
    @BindView(R.id.none_and_repeat_tv)
    TextView noneAndRepeat;

    private PatientAdapter adapter;
    /**
     * A single list instance shared by the adapter, the decoration and the index bar; it is
     * cleared and refilled, never replaced.
     */
    private List<PatientInfoModel> patientList;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    @Override
    protected int getLayoutId() {
        return R.layout.checkin_patient_layout;
    }

    @Override
    protected void initData() {
        btnLeft.setVisibility(View.GONE);
        patientList = new ArrayList<>();
        adapter = new PatientAdapter(getActivity(), patientList, true);
        adapter.setPatientInterface(patientInterface);
        mManager = new LinearLayoutManager(getActivity());
        checkinRv.setLayoutManager(mManager);
        checkinRv.setAdapter(adapter);
        // The decoration is kept in mDecoration so that each LiveData update can hand it the
        // rebuilt list.
        checkinRv.addItemDecoration(mDecoration = new SuspensionDecoration(getActivity(), patientList));
        // The index bar scrolls the list through mManager and shows the pressed index text in
        // sidebarHint.
        indexBar.setmPressedShowTextView(sidebarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);
        allPatientLive = PatientDataBase.getInstance(getActivity()).getPatientDao().getAllPatient();


        // The activity, not the fragment, is the lifecycle owner, so updates keep arriving for as
        // long as the activity lives; requireNonNull throws if the fragment is not attached.
        // Updates can arrive after the views are unbound, which is why some views are
        // null-checked.
        allPatientLive.observe(Objects.requireNonNull(getActivity()), new Observer<List<PatientDatabaseModel>>() {
            @Override
            public void onChanged(List<PatientDatabaseModel> list) {
                // An empty result shows the empty layout and clears the previous list and index.
                if (list.size() > 0) {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.GONE);
                    }
                    patientList.clear();
                    for (PatientDatabaseModel model : list) {
                        PatientInfoModel patient = new PatientInfoModel();
                        patient.setPid(model.getPid());
                        patient.setName(model.getName());
                        patient.setAlias(model.getAlias());
                        // The display name is the name alone when alias is empty; otherwise it is
                        // the alias followed by the name in parentheses, so alias A with name B
                        // gives A(B).
                        patient.setAliasName(StringUtils.isNull(model.getAlias()) ? model.getName() :
                                model.getAlias() + "(" + model.getName() + ")");
                        patient.setSex(model.getSex());
                        patient.setAge(model.getAge());
                        patient.setMobile(model.getMobile());
                        patient.setAvatar(model.getAvatar());
                        patient.setfTime(model.getFTime());
                        patient.setIm_token(model.getIm_token());
                        patientList.add(patient);
                    }
                    adapter.notifyDataSetChanged();
                    // setmSourceDatas gives the index bar the new entries, and requestLayout makes
                    // it redraw with them.
                    indexBar.setNeedRealIndex(true)
                            .setmSourceDatas(patientList)
                            .requestLayout();
                    mDecoration.setmDatas(patientList);
                } else {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                    patientList.clear();
                    adapter.notifyDataSetChanged();
                    if (indexBar != null) {
                        indexBar.setmSourceDatas(patientList)
                                .requestLayout();
                    }
                    mDecoration.setmDatas(patientList);
                    // The reload text appears only when the user's duty count is above zero while
                    // the local list is empty.
                    noneAndRepeat.setVisibility(User.getInstance().getDuty_count() > 0 ?
                            View.VISIBLE : View.GONE);
                }
            }
        });
    }

    PatientAdapter.PatientInterface patientInterface = new PatientAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int pos) {
            // pos indexes patientList, the same list the adapter shows.
            PatientInfoModel patientInfoModel = patientList.get(pos);

            Intent intent = new Intent(mActivity, PatientInfoActivity.class);
            // String concatenation turns the pid into a String extra, whatever its type in the
            // model.
            intent.putExtra("pid", "" + patientInfoModel.getPid());
            intent.putExtra("showMoreAction", true);
            mActivity.startActivity(intent);
        }
    };

    /**
     * Result of the patient DAO query; it is assigned and observed in initData.
     */
    private LiveData<List<PatientDatabaseModel>> allPatientLive;

    @OnClick({R.id.search_layout, R.id.none_and_repeat_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.none_and_repeat_tv:
                Intent intent = new Intent();
                // Only a broadcast is sent here; new rows reach this list only through the
                // LiveData observer.
                intent.setAction("com.brinoza.xiaoxiniu.reloadPatientList");
                mActivity.sendBroadcast(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is rebuilt on every resume so that it shows the current duty count.
        title.setText("患者管理（" + User.getInstance().getDuty_count() + "人）");
    }
}
