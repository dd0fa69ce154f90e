package com.brinoza.xiaoxiniu.database.message;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;

/**
 * Runs the insert off the main thread. The delegate, if one was given, is called on the main
 * thread after the insert returns.
 */
public class InsertMessageAsyncTask extends AsyncTask<MessageDatabaseModel, Void, Void> {

    public interface InsertResponse {
        void insertFinish();
    }

    private MessageDao messageDao = null;
    private InsertResponse responseDelegate = null;

    public InsertMessageAsyncTask(MessageDao messageDao, InsertResponse responseDelegate) {
        this.messageDao = messageDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(MessageDatabaseModel... messageDatabaseModels) {
        this.messageDao.insertMessage(messageDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The delegate is optional, so a null one means the caller does not need to know when the
        // insert is done.
        if (this.responseDelegate != null) {
            this.responseDelegate.insertFinish();
        }
    }
}
