/*
 * Loads the current user's non-group word rows of one stype on a background thread and passes the
 * list to an optional listener on the main thread.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.List;

public class QueryWordsByTypeAsyncTask extends AsyncTask<Integer, Void, List<WordsDatabaseModel>> {

    private WordsDao wordsDao;
    private QueryAllResponse queryAllResponse = null;

    public QueryWordsByTypeAsyncTask(WordsDao wordsDao, QueryAllResponse queryAllResponse) {
        this.wordsDao = wordsDao;
        this.queryAllResponse = queryAllResponse;
    }

    @Override
    protected List<WordsDatabaseModel> doInBackground(Integer... integers) {
        // Only the first argument is read, so execute needs at least one non-null Integer. The
        // user id is read when the task runs, not when it is built.
        return wordsDao.getWordsListByType(integers[0], User.getInstance().getUid());
    }

    @Override
    protected void onPostExecute(List<WordsDatabaseModel> wordsDatabaseModels) {
        if (queryAllResponse != null) {
            queryAllResponse.queryFinish(wordsDatabaseModels);
        }
    }

    public interface QueryAllResponse {
        void queryFinish(List<WordsDatabaseModel> wordsDatabaseModels);
    }
}
