/*
 * Loads every taboo row once through the blocking TabooDao.getAllCommonTabooData on a worker
 * thread, then hands the list to an optional listener on the main thread, so callers avoid Room's
 * rejection of main-thread queries.
 */
package com.brinoza.xiaoxiniu.database.commontaboo;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.CommonTabooModel;

import java.util.List;

public class QueryAllTabooAsyncTask extends AsyncTask<Void, Void, List<CommonTabooModel>>{

    private TabooDao tabooDao;

    public interface QueryAllResponse {
        void queryFinish(List<CommonTabooModel> listItems);
    }

    private QueryAllResponse queryAllResponse = null;

    public QueryAllTabooAsyncTask(TabooDao tabooDao, QueryAllResponse response){
        this.tabooDao = tabooDao;
        this.queryAllResponse = response;
    }

    @Override
    protected List<CommonTabooModel> doInBackground(Void... voids) {
        return tabooDao.getAllCommonTabooData();
    }

    @Override
    protected void onPostExecute(List<CommonTabooModel> taboos) {
        // An empty table arrives here as an empty list; with no listener the result is discarded.
        if(queryAllResponse != null){
            queryAllResponse.queryFinish(taboos);
        }
    }


}
