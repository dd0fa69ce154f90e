/*
 * Loads the current user's group rows (doctor_id -1) on a background thread and passes them to an
 * optional listener on the main thread.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.List;

public class QueryWordsParentAsyncTask extends AsyncTask<Void, Void, List<WordsDatabaseModel>> {

    private WordsDao wordsDao;
    private QueryAllResponse queryAllResponse = null;

    public QueryWordsParentAsyncTask(WordsDao wordsDao, QueryAllResponse queryAllResponse) {
        this.wordsDao = wordsDao;
        this.queryAllResponse = queryAllResponse;
    }

    @Override
    protected List<WordsDatabaseModel> doInBackground(Void... voids) {
        // The uid comes from User when the task runs. A user with no stored rows gets an empty
        // list, not null.
        return wordsDao.getParentWordsTypeList(User.getInstance().getUid());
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
