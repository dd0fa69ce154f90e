/*
 * Builds the chat from the arguments. onCreateView inflates the shared message layout and hides
 * the patient-only views. onActivityCreated then reads the session and the other side's details,
 * creates the Container, the message list and the input panel, and starts observing incoming
 * messages. The fragment is the panels' ModuleProxy, so sends, input expansion and long-click
 * checks come back to it. Lifecycle calls are forwarded to both panels, the IM service is told
 * which chat is open while resumed, and the observer is removed in onDestroy.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyy.common.utils.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.nim.business.session.module.Container;
import com.brinoza.xiaoxiniu.nim.business.session.module.ModuleProxy;
import com.brinoza.xiaoxiniu.nim.business.session.module.input.InputPanel;
import com.brinoza.xiaoxiniu.nim.common.CommonUtil;
import com.brinoza.xiaoxiniu.nim.common.fragment.TFragment;
import com.brinoza.xiaoxiniu.nim.list.MessageListPanelEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer-service chat: the message list and input panel of MessageFragment without the
 * patient header and consultation actions. Messages go straight to the IM service, since no
 * patient token applies here. Arguments: "account", "type", optional "anchor", and the other
 * side's "avatar", "name", "sex", "age" for the list.
 */
public class ServiceMessageFragment extends TFragment implements ModuleProxy {

    private View rootView;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MessageListPanelEx messageListPanel;
    private InputPanel inputPanel;

    @Override
    protected int getLayoutId() {
        // onCreateView inflates the layout itself.
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, and the patient-only views are hidden on this root before
        // the panels are built on it.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        // 客服会话不显示患者信息和问诊操作
        rootView.findViewById(R.id.patient_info_patient_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
        rootView.findViewById(R.id.moreActionRv).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set before this runs, since a missing bundle throws here. A missing
        // "anchor" stays null and is passed on to the list panel.
        Bundle arguments = getArguments();
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        IMMessage anchor = (IMMessage) arguments.getSerializable("anchor");
        // An absent key puts a null value into this map.
        Map<String, Object> post_msg = new HashMap<>();
        post_msg.put("avatar", arguments.getString("avatar"));
        post_msg.put("name", arguments.getString("name"));
        post_msg.put("sex", arguments.getString("sex"));
        post_msg.put("age", arguments.getString("age"));

        Container container = new Container(getActivity(), sessionId, sessionType, this, true);
        messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, true, post_msg);
        inputPanel = new InputPanel(container, rootView, new ArrayList<>());
        // Registered after the panels exist, because the observer uses messageListPanel. The same
        // instance is passed with false in onDestroy to unregister it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (CommonUtil.isEmpty(messages)) {
                return;
            }
            messageListPanel.onIncomingMessage(messages);
            messageListPanel.sendReceipt();
        }
    };

    @Override
    public boolean sendMessage(IMMessage message) {
        // A message with empty content is neither sent nor added to the list, and the method
        // returns false.
        if (StringUtils.isNull(message.getContent())) {
            return false;
        }
        // Sent straight to the IM service with false as the resend flag, then added to the list.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        messageListPanel.onMsgSend(message);
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are off while a voice recording runs.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    public void onMsgSend(IMMessage message) {
        messageListPanel.onMsgSend(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        inputPanel.onResume();
        messageListPanel.onResume();
        // While resumed, the IM service knows this chat is open. onPause resets it to none, so the
        // two calls must stay paired.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        // The panels are null if onDestroy runs before onActivityCreated has built them.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
    }

    public boolean onBackPressed() {
        // The list panel sees the back press only if collapsing the input panel did not consume
        // it. True means the press was handled.
        return inputPanel.collapse(true) || messageListPanel.onBackPressed();
    }
}
