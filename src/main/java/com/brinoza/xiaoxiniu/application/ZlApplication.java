package com.brinoza.xiaoxiniu.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.brinoza.xiaoxiniu.activity.LauncherActivity;
import com.brinoza.xiaoxiniu.database.patentmedicine.PatentMedicineLoadReceiver;
import com.brinoza.xiaoxiniu.util.AppStatus;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ZlApplication extends Application {

    /**
     * AppStatus.STATUS_NORMAL once the launcher has run in this process; BaseActivity sends every
     * other start back to the launcher.
     */
    public static int APP_STATUS = AppStatus.STATUS_RECYCLE;

    /**
     * Seconds to add to the local clock to get the server's.
     */
    public static long timeDiff;

    /**
     * System property that points every request at another server, keeping its path.
     */
    public static final String SERVER_PROPERTY = "xiaoxiniu.server";

    private static ZlApplication instance;

    private int startedActivities;

    public static ZlApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read on every request, so a server started after the app still gets the calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
            if (server == null) {
                return chain.proceed(chain.request());
            }
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .addCommonHeaders(CommonUtils.addCommonHeader(this));
        // SearchPatentDrugActivity asks for a pharmacy's patent-medicine list with this broadcast.
        registerReceiver(new PatentMedicineLoadReceiver(), new IntentFilter("com.brinoza.xiaoxiniu.loadPatentMedicineList"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean appInBackground() {
        return startedActivities <= 0;
    }

    /**
     * Starts the app again from the launcher, clearing the task.
     */
    public static void reInitApp() {
        Intent intent = new Intent(instance, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
    }
}
