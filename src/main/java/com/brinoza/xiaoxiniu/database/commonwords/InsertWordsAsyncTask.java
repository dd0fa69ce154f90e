/*
 * Inserts word rows through WordsDao on a background thread and calls the optional listener back
 * on the main thread after the write.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

public class InsertWordsAsyncTask extends AsyncTask<WordsDatabaseModel, Void, Void> {

    private WordsDao wordsDao;
    private InsertResponse responseDelegate = null;

    public InsertWordsAsyncTask(WordsDao wordsDao, InsertResponse responseDelegate) {
        this.wordsDao = wordsDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(WordsDatabaseModel... wordsDatabaseModels) {
        // A model whose wordsId is 0 gets a new key, and any other wordsId replaces the row with
        // that key.
        wordsDao.insertWords(wordsDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (null != responseDelegate) {
            responseDelegate.insertFinish();
        }
    }

    public interface InsertResponse {
        void insertFinish();
    }
}
