/*
 * Loads every patent-medicine row through the DAO on AsyncTask's background thread, then passes
 * the list to the optional QueryAllResponse callback on the main thread once the query returns.
 */
package com.brinoza.xiaoxiniu.database.patentmedicine;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.PatentMedicineDatabaseModel;

import java.util.List;

public class QueryAllPatentMedicineAsyncTask extends AsyncTask<Void, Void, List<PatentMedicineDatabaseModel>> {

    private PatentMedicineDao patentMedicineDao;
    private QueryAllResponse queryAllResponse = null;

    public QueryAllPatentMedicineAsyncTask(PatentMedicineDao patentMedicineDao, QueryAllResponse queryAllResponse) {
        this.patentMedicineDao = patentMedicineDao;
        this.queryAllResponse = queryAllResponse;
    }

    @Override
    protected List<PatentMedicineDatabaseModel> doInBackground(Void... voids) {
        // Runs off the main thread, so the DAO query does not block the UI; its return value
        // becomes onPostExecute's argument.
        return patentMedicineDao.getAllPatentMedicineData();
    }

    @Override
    protected void onPostExecute(List<PatentMedicineDatabaseModel> data) {
        // The callback may be null, in which case the result is dropped.
        if (null != queryAllResponse) {
            queryAllResponse.queryFinish(data);
        }
    }

    public interface QueryAllResponse{
        public void queryFinish(List<PatentMedicineDatabaseModel> data);
    }
}
