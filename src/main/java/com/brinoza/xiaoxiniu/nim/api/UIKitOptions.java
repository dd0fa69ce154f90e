package com.brinoza.xiaoxiniu.nim.api;

import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * Switches of the IM UI layer, read by the chat screen and the voice recorder.
 */
public class UIKitOptions {

    /**
     * @ mentions in the input box; off, the chat has no @ manager.
     */
    public boolean aitEnable = false;

    /**
     * @ of team members (team sessions only).
     */
    public boolean aitTeamMember = false;

    /**
     * @ of robot accounts.
     */
    public boolean aitIMRobot = false;

    /**
     * Read receipts: sent for the patient's messages and shown on the doctor's.
     */
    public boolean shouldHandleReceipt = true;

    public RecordType audioRecordType = RecordType.AAC;

    /**
     * Longest voice recording, in seconds.
     */
    public int audioRecordMaxTime = 60;
}
