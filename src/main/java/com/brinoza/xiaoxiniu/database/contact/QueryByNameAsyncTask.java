/*
 * Runs the keyword search of searchPatient on a worker thread and delivers the matching list,
 * possibly empty, to a callback on the main thread.
 */
package com.brinoza.xiaoxiniu.database.contact;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;

import java.util.List;

public class QueryByNameAsyncTask extends AsyncTask<String, Void, List<PatientDatabaseModel>> {

    private PatientInfoDao patientInfoDao;
    private QueryResponseInterface queryResponseInterface;

    public QueryByNameAsyncTask(PatientInfoDao patientInfoDao, QueryResponseInterface queryResponseInterface) {

        this.patientInfoDao = patientInfoDao;
        this.queryResponseInterface = queryResponseInterface;
    }

    @Override
    protected List<PatientDatabaseModel> doInBackground(String... strings) {

        // execute must be given at least one string; only the first is used as the keyword.
        return patientInfoDao.searchPatient(strings[0]);
    }

    @Override
    protected void onPostExecute(List<PatientDatabaseModel> patientDatabaseModels) {

        // No null check here, so the callback passed to the constructor must not be null.
        queryResponseInterface.queryResult(patientDatabaseModels);
    }

    public interface QueryResponseInterface{

        void queryResult(List<PatientDatabaseModel> patientDatabaseModels);
    }
}
