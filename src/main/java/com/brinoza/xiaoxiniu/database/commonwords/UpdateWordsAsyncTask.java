/*
 * Updates word rows through WordsDao on a background thread and notifies the optional listener on
 * the main thread when done.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

public class UpdateWordsAsyncTask extends AsyncTask<WordsDatabaseModel, Void, Void> {

    private WordsDao wordsDao;
    private UpdateResponse responseDelegate = null;

    public UpdateWordsAsyncTask(WordsDao wordsDao, UpdateResponse responseDelegate) {
        this.wordsDao = wordsDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(WordsDatabaseModel... wordsDatabaseModels) {
        // Each model overwrites every column of the row with the same wordsId. A model with no
        // matching row changes nothing.
        wordsDao.updateWords(wordsDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (null!= responseDelegate) {
            responseDelegate.updataFinish();
        }
    }

    public interface UpdateResponse {
        void updataFinish();
    }
}
