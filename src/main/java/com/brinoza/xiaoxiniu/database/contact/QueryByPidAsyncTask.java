/*
 * Looks up one patient by pid on a worker thread and hands the result, or null when no row
 * matches, to a callback on the main thread.
 */
package com.brinoza.xiaoxiniu.database.contact;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;

public class QueryByPidAsyncTask extends AsyncTask<Integer, Void, PatientDatabaseModel> {

    private PatientInfoDao patientInfoDao;
    private QueryResponseInterface queryResponseInterface;

    public QueryByPidAsyncTask(PatientInfoDao patientInfoDao, QueryResponseInterface queryResponseInterface) {

        this.patientInfoDao = patientInfoDao;
        this.queryResponseInterface = queryResponseInterface;
    }

    @Override
    protected PatientDatabaseModel doInBackground(Integer... integers) {

        // The first Integer is unboxed to int, so execute needs at least one non-null value; any
        // extra values are ignored.
        return patientInfoDao.searchPatientByPid(integers[0]);
    }

    @Override
    protected void onPostExecute(PatientDatabaseModel patientDatabaseModel) {
        // patientDatabaseModel is null when no stored row has the requested pid; the callback must
        // not be null.
        queryResponseInterface.queryResult(patientDatabaseModel);
    }

    public interface QueryResponseInterface{

        void queryResult(PatientDatabaseModel patientDatabaseModel);
    }
}
