package com.brinoza.xiaoxiniu.view;

/**
 * Web page of the phone-consultation time settings: the same page screen as UserInfoWebView.
 */
public class AdvisoryWebView extends UserInfoWebView {
}
