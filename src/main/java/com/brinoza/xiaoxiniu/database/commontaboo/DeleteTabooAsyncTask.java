/*
 * Removes taboo rows off the main thread by passing the varargs models to
 * TabooDao.deleteCommonTaboo, then tells an optional listener on the main thread once the delete
 * has finished.
 */
package com.brinoza.xiaoxiniu.database.commontaboo;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.CommonTabooModel;

public class DeleteTabooAsyncTask extends AsyncTask<CommonTabooModel, Void, Void> {

    private TabooDao tabooDao;
    private DeleteResponse responseDelegate = null;

    public interface DeleteResponse {
        void deleteFinish();
    }

    public DeleteTabooAsyncTask(TabooDao tabooDao, DeleteResponse delegate) {
        this.tabooDao = tabooDao;
        this.responseDelegate = delegate;
    }

    @Override
    protected Void doInBackground(CommonTabooModel... commonTabooModels) {
        tabooDao.deleteCommonTaboo(commonTabooModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null delegate is allowed; the delete still runs, but no callback is made.
        if(responseDelegate != null){
            responseDelegate.deleteFinish();
        }
    }
}
