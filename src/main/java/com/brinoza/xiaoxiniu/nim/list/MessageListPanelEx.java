/*
 * Keeps a chat's messages in `items`, which MsgAdapter draws through MsgViewHolderBase, binding
 * each row with the message before it. load fills the list from MsgService queries, and loadOlder
 * prepends pages when the list reaches its top. onIncomingMessage, onMsgSend and the status
 * observer add or replace entries matched with isTheSame. A generation counter drops results of
 * queries started before the latest load, and the loading flag keeps paging queries from
 * overlapping. The owner must call onDestroy to unregister the status observer and stop voice
 * playback.
 */
package com.brinoza.xiaoxiniu.nim.list;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.nim.business.session.audio.MessageAudioControl;
import com.brinoza.xiaoxiniu.nim.business.session.module.Container;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;
import com.brinoza.xiaoxiniu.nim.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message list of a chat (R.id.messageListView, a RecyclerView): the session's stored
 * messages, older ones loaded when scrolled to the top, new ones added as they come in or go out,
 * sending states and read receipts kept current.
 */
public class MessageListPanelEx {

    /**
     * This is the page size for older messages. A reply shorter than this means nothing older
     * remains.
     */
    private static final int LOAD_COUNT = 20;

    private Container container;
    private final boolean recordOnly;
    private final boolean remote;
    /**
     * The patient's "avatar", "name", ... for the rows.
     */
    private final Map<String, Object> extension;

    private final RecyclerView messageListView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter();
    /**
     * True from the start of a query until its success handler runs; loadOlder does nothing while
     * it is set.
     */
    private boolean loading;
    private boolean noMoreOld;
    /**
     * Each load increments this counter. Callbacks compare it with the value they captured and
     * ignore their result if another load started since.
     */
    private int generation;

    /**
     * Replaces the listed copy so its new status or read mark is drawn. Messages not in the list
     * are ignored.
     */
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = indexOf(message);
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * Each row gets this listener; a voice starting or ending redraws every row so the playing
     * label moves to the right bubble.
     */
    private final MessageAudioControl.AudioControlListener audioListener = new MessageAudioControl.AudioControlListener() {
        @Override
        public void onAudioStart(String path) {
            refreshMessageList();
        }

        @Override
        public void onAudioEnd(String path) {
            refreshMessageList();
        }
    };

    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote,
                              Map<String, Object> extension) {
        this.container = container;
        this.recordOnly = recordOnly;
        this.remote = remote;
        this.extension = extension;

        messageListView = rootView.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        messageListView.setAdapter(adapter);
        messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is false once the list is at its top. loadOlder's own
                // guards keep repeated scroll events from issuing parallel queries.
                if (!recyclerView.canScrollVertically(-1)) {
                    loadOlder();
                }
            }
        });
        // Registered for the panel's lifetime; onDestroy unregisters the same observer.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        load(anchor);
    }

    /**
     * The container is replaced before loading, so queries and rows use the new session's account
     * and type.
     */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        load(anchor);
    }

    /**
     * The latest messages; with an anchor, those before it, the anchor and those after it.
     */
    private void load(final IMMessage anchor) {
        // Cleared at once so the previous session's rows are not shown while the query runs.
        items.clear();
        adapter.notifyDataSetChanged();
        noMoreOld = false;
        loading = true;
        final int gen = ++generation;
        // With no anchor, an empty message of this session at time 0 is the query's starting
        // point.
        IMMessage from = anchor != null ? anchor
                : MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        msgService().queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new Loaded() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        // A reply for a load that has since been superseded is dropped, so two
                        // sessions' messages never mix.
                        if (gen != generation) {
                            return;
                        }
                        items.addAll(messages);
                        // A full page of 20 leaves paging on; for example, 7 messages set
                        // noMoreOld and stop further loadOlder calls.
                        noMoreOld = messages.size() < LOAD_COUNT;
                        if (anchor == null) {
                            loading = false;
                            adapter.notifyDataSetChanged();
                            scrollToBottom();
                            sendReceipt();
                            return;
                        }
                        // The anchor goes after the older page, so at this point its index is the
                        // last one; newer messages are appended behind it.
                        items.add(anchor);
                        final int anchorIndex = items.size() - 1;
                        // Newer messages are fetched once, at most 100; only the older direction
                        // is paged further.
                        msgService().queryMessageListEx(anchor, QueryDirectionEnum.QUERY_NEW, 100, true)
                                .setCallback(new Loaded() {
                                    @Override
                                    public void onSuccess(List<IMMessage> newer) {
                                        if (gen != generation) {
                                            return;
                                        }
                                        items.addAll(newer);
                                        loading = false;
                                        adapter.notifyDataSetChanged();
                                        // The list opens at the anchor rather than the bottom.
                                        messageListView.scrollToPosition(anchorIndex);
                                        sendReceipt();
                                    }
                                });
                    }
                });
    }

    private void loadOlder() {
        // An empty list has no first message to query back from, so paging waits for a load.
        if (loading || noMoreOld || items.isEmpty()) {
            return;
        }
        loading = true;
        // The current generation is captured without incrementing, so a load started meanwhile
        // makes this page be discarded.
        final int gen = generation;
        msgService().queryMessageListEx(items.get(0), QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new Loaded() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        if (gen != generation) {
                            return;
                        }
                        loading = false;
                        noMoreOld = messages.size() < LOAD_COUNT;
                        if (messages.isEmpty()) {
                            return;
                        }
                        items.addAll(0, messages);
                        // After prepending n messages the former first row sits at index n, for
                        // example 20 after a full page.
                        adapter.notifyItemRangeInserted(0, messages.size());
                        // The former first row may lose its time line.
                        adapter.notifyItemChanged(messages.size());
                    }
                });
    }

    /**
     * Messages that arrived; those of this session are added at the bottom.
     */
    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            // Only this session's messages are added, and ones already listed, such as a repeated
            // delivery, are skipped.
            if (isMyMessage(message) && indexOf(message) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * A message of this session went out: added at the bottom (or redrawn if already listed).
     */
    public void onMsgSend(IMMessage message) {
        if (!isMyMessage(message)) {
            return;
        }
        int index = indexOf(message);
        // A message already listed, for example one resent, is replaced in place instead of added
        // twice.
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
            return;
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    /**
     * Tells the patient the messages listed are read (P2P, receipts on).
     */
    public void sendReceipt() {
        // Receipts go out only when the UI options handle them and the chat is one-to-one.
        if (!NimUIKitImpl.getOptions().shouldHandleReceipt || container.sessionType != SessionTypeEnum.P2P) {
            return;
        }
        // Walks from the bottom and sends one receipt, for the latest incoming message. A list
        // with no incoming message sends none.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getDirect() == MsgDirectionEnum.In) {
                msgService().sendMessageReceipt(container.account, items.get(i));
                return;
            }
        }
    }

    /**
     * The patient read the session: the doctor's messages show it.
     */
    public void receiveReceipt() {
        refreshMessageList();
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    public boolean isSessionMode() {
        return !recordOnly && !remote;
    }

    /**
     * The list has nothing of its own to close.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The list starts no activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
        sendReceipt();
    }

    public void onPause() {
        MessageAudioControl.getInstance(container.activity).stopAudio();
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        MessageAudioControl.getInstance(container.activity).stopAudio();
    }

    private boolean isMyMessage(IMMessage message) {
        // Both session type and account must match. A null account never matches, so nothing is
        // added.
        return message.getSessionType() == container.sessionType && container.account != null
                && container.account.equals(message.getSessionId());
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            // Matching uses the SDK's isTheSame rather than object identity, so a new copy of a
            // listed message is found.
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    private static MsgService msgService() {
        return NIMClient.getService(MsgService.class);
    }

    /**
     * Failures and exceptions are ignored, so subclasses implement only onSuccess.
     */
    private abstract static class Loaded implements RequestCallback<List<IMMessage>> {

        @Override
        public void onFailed(int code) {
        }

        @Override
        public void onException(Throwable exception) {
        }
    }

    private class MsgAdapter extends RecyclerView.Adapter<MsgViewHolderBase> {

        @NonNull
        @Override
        public MsgViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MsgViewHolderBase(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MsgViewHolderBase holder, int position) {
            // The previous message lets the row decide on a time line. The first row gets null and
            // always shows its time.
            holder.bind(items.get(position), position > 0 ? items.get(position - 1) : null, container, extension, audioListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
