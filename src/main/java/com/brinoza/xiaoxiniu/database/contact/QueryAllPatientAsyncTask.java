/*
 * Loads every stored patient off the main thread. doInBackground calls getAllPatientData on the
 * worker thread, and onPostExecute passes the list to the callback on the main thread.
 */
package com.brinoza.xiaoxiniu.database.contact;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;

import java.util.List;

public class QueryAllPatientAsyncTask extends AsyncTask<Void, Void, List<PatientDatabaseModel>> {

    private PatientInfoDao patientInfoDao;

    private QueryAllResponse queryAllResponse = null;

    public QueryAllPatientAsyncTask(PatientInfoDao patientInfoDao, QueryAllResponse queryAllResponse) {

        this.patientInfoDao = patientInfoDao;
        this.queryAllResponse = queryAllResponse;
    }

    @Override
    protected List<PatientDatabaseModel> doInBackground(Void... voids) {

        return patientInfoDao.getAllPatientData();
    }

    @Override
    protected void onPostExecute(List<PatientDatabaseModel> res) {

        // The callback is optional; when it is null, the loaded list is discarded.
        if(null != queryAllResponse) {
            queryAllResponse.queryFinish(res);
        }
    }

    public interface QueryAllResponse {

        void queryFinish(List<PatientDatabaseModel> results);
    }
}
