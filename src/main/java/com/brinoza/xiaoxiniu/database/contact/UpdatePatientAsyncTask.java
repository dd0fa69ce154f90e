/*
 * Writes changed patients on a worker thread through updatePatient, then signals completion on the
 * main thread through an optional callback.
 */
package com.brinoza.xiaoxiniu.database.contact;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;

public class UpdatePatientAsyncTask extends AsyncTask<PatientDatabaseModel, Void, Void> {


    private PatientInfoDao patientInfoDao;

    private InsertResponse responseDelegate = null;

    public UpdatePatientAsyncTask(PatientInfoDao patientInfoDao, InsertResponse insertResponse) {

        this.patientInfoDao = patientInfoDao;
        responseDelegate = insertResponse;
    }

    @Override
    protected Void doInBackground(PatientDatabaseModel... patientDatabaseModels) {

        // All models passed to execute are updated in one transaction; models whose pid matches no
        // row change nothing.
        patientInfoDao.updatePatient(patientDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void res) {

        // Skipped when no callback was given.
        if (null != responseDelegate)
            responseDelegate.updateFinish();
    }

    public interface InsertResponse{

        void updateFinish();
    }
}
