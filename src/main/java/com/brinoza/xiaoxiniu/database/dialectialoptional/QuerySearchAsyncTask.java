package com.brinoza.xiaoxiniu.database.dialectialoptional;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;

import java.util.List;

/**
 * Runs searchDialectial on a background thread and delivers the matches on the main thread. Only
 * the first string passed to execute is used.
 */
public class QuerySearchAsyncTask extends AsyncTask<String, Void, List<DialectialOptionalModel>> {

    private DialectialOptionalDao dialectialOptionalDao;
    private QueryResponseInterface queryResponseInterface;

    public QuerySearchAsyncTask(DialectialOptionalDao dialectialOptionalDao, QueryResponseInterface queryResponseInterface) {
        this.dialectialOptionalDao = dialectialOptionalDao;
        this.queryResponseInterface = queryResponseInterface;
    }

    @Override
    protected List<DialectialOptionalModel> doInBackground(String... strings) {
        return dialectialOptionalDao.searchDialectial(strings[0]);
    }

    @Override
    protected void onPostExecute(List<DialectialOptionalModel> dialectialOptionalModels) {
        queryResponseInterface.queryResult(dialectialOptionalModels);
    }

    public interface QueryResponseInterface {

        void queryResult(List<DialectialOptionalModel> result);
    }
}
