// Stand-in for the NetEase IM SDK's recorder callback; called on the main looper.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {

    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /** audioLength in milliseconds. */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** The recording stopped at maxTime seconds; the file is kept until handleEndRecord. */
    void onRecordReachedMaxTime(int maxTime);
}
