/*
 * Deletes word rows through WordsDao on a background thread, then notifies an optional listener on
 * the main thread once the delete has run.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

public class DeleteWordsAsyncTask extends AsyncTask<WordsDatabaseModel, Void, Void> {

    private WordsDao wordsDao;
    private DeleteWordsAsyncTask.DeleteResponse responseDelegate = null;

    public DeleteWordsAsyncTask(WordsDao wordsDao, DeleteWordsAsyncTask.DeleteResponse responseDelegate) {
        this.wordsDao = wordsDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(WordsDatabaseModel... wordsDatabaseModels) {
        // Rows are matched only by wordsId, and an empty argument list deletes nothing.
        wordsDao.deleteWords(wordsDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // If no listener was given, the task ends without a callback.
        if (responseDelegate != null) {
            responseDelegate.deleteFinish();
        }
    }

    public interface DeleteResponse {
        void deleteFinish();
    }
}
