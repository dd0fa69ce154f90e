/*
 * Shared static codes in groups: main pages, login types, home, prescribing and IM actions, share
 * targets, order-detail types, a permission request, and string identifiers. Callers compare ints
 * against these by value. Groups reuse numbers (MAIN_PAGE_MESSAGE, PRESCRIBING_DIALECTIAL and
 * REQUEST_PERMISSION_STORAGE are all 1), so a code is unique only within its own group.
 */
package com.brinoza.xiaoxiniu.constant;

public class Constants {
    public static final String COMMON_FACTORY = "COMMON_FACTORY";
    /**
     * The four page values run 0 to 3 in sequence.
     */
    public static final int MAIN_PAGE_HOME = 0x00000000;
    public static final int MAIN_PAGE_MESSAGE = 0x00000001;
    public static final int MAIN_PAGE_PATIENT = 0x00000002;
    public static final int MAIN_PAGE_MINE = 0x00000003;
    /**
     * The two login types differ by one, 0x00111111 and 0x00111112.
     */
    public static final int LOGIN_TYPE_DOCTOR = 0x00111111;
    public static final int LOGIN_TYPE_ASSISTANT = 0x00111112;

    public static final int HOME_ACTION_INVITED_PATIENT = 0x00100001;
    public static final int HOME_ACTION_PRESCRIBING = 0x00100002;
    public static final int HOME_ACTION_PRESCRIBING_PIC = 0x00100003;
    public static final int HOME_ACTION_PHONE_ORDER = 0x00100004;
    public static final int HOME_ACTION_INVITED_DOCTOR = 0x00100005;
    public static final int HOME_ACTION_TEMPLATE = 0x00100006;
    public static final int HOME_ACTION_COMSULTATION_ROOM = 0x00100007;
    public static final int HOME_ACTION_PIC_AUTH = 0x00100009;
    /**
     * This is 0x8, though it is declared after PIC_AUTH's 0x9; declaration order carries no
     * meaning.
     */
    public static final int HOME_ACTION_SERVICE_SITE = 0x00100008;
    /**
     * Values are hex, so 0x00100010 sits 16 above the group base, not 10, and offsets 0x0A to 0x0F
     * are unused.
     */
    public static final int HOME_ACTION_ARTICLE = 0x00100010;
    public static final int HOME_ACTION_PUBLISH = 0x00100011;
    public static final int HOME_ACTION_DARFT = 0x00100012;
    public static final int PRESCRIBING_DIALECTIAL = 0x00000001;
    public static final int PRESCRIBING_FACE = 0x00000002;
    public static final int PRESCRIBING_PHONE = 0x00000003;
    public static final int PRESCRIBING_CONFIRM = 0x00000004;
    public static final int PRESCRIBING_REUSE = 0x00000005;
    public static final int PRESCRIBING_RENEW = 0x00000006;
    public static final int PRESCRIBING_CONFIRM_PHONE = 0x00000007;
    public static final int PRESCRIBING_CONFIRM_FACE = 0x00000008;
    public static final int PRESCRIBING_PIC_AUTH = 0x00000009;
    /**
     * 0x00000010 is decimal 16, so the prescribing codes jump from 9 to 16.
     */
    public static final int PRESCRIBING_DRAFT = 0x00000010;
    public static final int IM_ACTION_PICK_IMAGE = 0x00200001;
    public static final int IM_ACTION_SEND_ASK = 0x00200002;
    public static final int IM_ACTION_COMMON_WORDS = 0x00200003;
    public static final int IM_ACTION_PRESCRIBING = 0x00200004;
    public static final int IM_ACTION_MORE_BTN = 0x00200005;
    public static final int IM_ACTION_RETURN = 0x00200006;
    public static final int IM_ACTION_FINISH = 0x00200007;
    public static final int IM_ACTION_WORK_TIME = 0x00200008;
    public static final int IM_ACTION_REPORT = 0x00200009;
    /**
     * Like PRESCRIBING_DRAFT, this is 16 above its group base, right after 0x00200009.
     */
    public static final int IM_ACTION_NONE = 0x00200010;

    public static final int REQUEST_PERMISSION_STORAGE = 0x00000001;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String CLIENTID = "YOUR_CLIENT_ID";
    public static final String SERVICE_PID = "YOUR_SERVICE_PID";


    /**
     * The share targets are 0xF1 to 0xF4, decimal 241 to 244.
     */
    public static final int SHARE_WX = 0x000000F1;
    public static final int SHARE_QR = 0x000000F2;
    public static final int SHARE_PT = 0x000000F3;
    public static final int SHARE_MOB = 0x000000F4;

    /**
     * This one is written in decimal, unlike the hex codes around it.
     */
    public static final int ADD_TEMPLATE_RESULT_CODE = 11001;


    /**
     * The order-detail types share the 0x03000000 base and step by one from 1 to 5.
     */
    public static final int ORDER_DETAIL_TYPE_PRESCRIBED = 0x03000001;
    public static final int ORDER_DETAIL_TYPE_CLAIM = 0x03000002;
    public static final int ORDER_DETAIL_TYPE_PRESCRIBING = 0x03000003;
    public static final int ORDER_DETAIL_TYPE_IM = 0x03000004;
    public static final int ORDER_DETAIL_TYPE_NOTICE = 0x03000005;

}
