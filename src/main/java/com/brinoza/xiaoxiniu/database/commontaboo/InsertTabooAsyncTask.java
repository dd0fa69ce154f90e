/*
 * Writes taboo models on a background thread through TabooDao.insertCommonTaboo, where a clashing
 * key replaces the old row, then calls an optional listener on the main thread when done.
 */
package com.brinoza.xiaoxiniu.database.commontaboo;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.CommonTabooModel;

public class InsertTabooAsyncTask extends AsyncTask<CommonTabooModel, Void, Void> {

    private TabooDao tabooDao;
    private InsertResponse responseDelegate = null;

    public interface InsertResponse {
        void insertFinish();
    }

    public InsertTabooAsyncTask(TabooDao tabooDao, InsertResponse delegate) {
        this.tabooDao = tabooDao;
        this.responseDelegate = delegate;
    }

    @Override
    protected Void doInBackground(CommonTabooModel... commonTabooModels) {
        tabooDao.insertCommonTaboo(commonTabooModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // With no delegate passed, the insert still runs, but nobody is told it ended.
        if(responseDelegate != null){
            responseDelegate.insertFinish();
        }
    }

}
