/*
 * Answers a broadcast by requesting one supply id's patent-medicine list, inserting the rows into
 * that supply's database and broadcasting the outcome. A per-supply last-request time from shared
 * preferences goes with each request and is updated after a successful insert. The HTTP call is
 * asynchronous, and the insert runs on AsyncTask's serial executor, off the main thread.
 */
package com.brinoza.xiaoxiniu.database.patentmedicine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyy.common.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.bean.PatentMedicineDatabaseModel;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.List;
import java.util.TreeMap;

/**
 * 下载药房的专利药目录：收到 com.brinoza.xiaoxiniu.loadPatentMedicineList (supplyId) 时把目录存进该药房的本地库，
 * 然后发 com.brinoza.xiaoxiniu.PMUIRefresh (success)。
 */
public class PatentMedicineLoadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is kept because the callbacks run after onReceive has returned.
        final Context app = context.getApplicationContext();
        final int supplyId = intent.getIntExtra("supplyId", 0);
        // The key is per supply id: supplyId 3 uses patentMedicineLastRequestTime3. A missing
        // extra reads as 0, and a missing stored time is sent as 0.
        final String timeKey = "patentMedicineLastRequestTime" + supplyId;
        Object lastTime = SPUtils.init(app).getAll().get(timeKey);
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("supplyId", supplyId);
        map.put("time", lastTime == null ? 0 : lastTime);
        OkGo.<String>post("https://api.hospital.example/app/drug/patent-drug-list")
                .params(SecurityUtils.createParams(app, map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject body = JSON.parseObject(response.body());
                        // Any code other than the string 200 counts as failure, and nothing is
                        // stored.
                        if (!"200".equals(body.getString("code"))) {
                            refresh(app, false);
                            return;
                        }
                        final List<PatentMedicineDatabaseModel> rows = JSON.parseArray(body.getString("data"), PatentMedicineDatabaseModel.class);
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                PatentMedicineDataBase.getInstance(app, CommonUtils.getPatentMedicineDatabaseName(supplyId)).getPatentMedicineDao()
                                        .insertPatentMedicine(rows.toArray(new PatentMedicineDatabaseModel[0]));
                                // Stored in seconds and only after the insert returns, so a
                                // throwing insert leaves the previous time for the next request.
                                SPUtils.init(app).put(timeKey, System.currentTimeMillis() / 1000);
                                refresh(app, true);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network or server error only broadcasts failure; the stored time stays
                        // unchanged.
                        refresh(app, false);
                    }
                });
    }

    private static void refresh(Context context, boolean success) {
        Intent intent = new Intent("com.brinoza.xiaoxiniu.PMUIRefresh");
        intent.putExtra("success", success);
        context.sendBroadcast(intent);
    }
}
