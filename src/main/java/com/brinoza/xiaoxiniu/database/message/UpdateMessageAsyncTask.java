package com.brinoza.xiaoxiniu.database.message;

import android.os.AsyncTask;

import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;

/**
 * Runs the update off the main thread. Rows are matched by msg_date. The delegate, if one was
 * given, is called on the main thread after the update returns.
 */
public class UpdateMessageAsyncTask extends AsyncTask<MessageDatabaseModel, Void, Void> {

    public interface UpdateResponse {
        void updataFinish();
    }

    private MessageDao messageDao = null;
    private UpdateResponse responseDelegate = null;

    public UpdateMessageAsyncTask(MessageDao messageDao, UpdateResponse responseDelegate) {
        this.messageDao = messageDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(MessageDatabaseModel... messageDatabaseModels) {
        this.messageDao.updateMessage(messageDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (this.responseDelegate != null) {
            this.responseDelegate.updataFinish();
        }
    }
}
