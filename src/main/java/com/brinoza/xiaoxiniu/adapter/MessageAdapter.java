/*
 * Adapts NIM RecentContact items to a multi-type RecyclerView adapter in which every contact uses
 * a single layout and holder class. It also keeps a RecentContactsCallback that others can set and
 * read; the code here never calls it.
 */
package com.brinoza.xiaoxiniu.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.brinoza.xiaoxiniu.nim.holder.CommonRecentViewHolder;
import com.brinoza.xiaoxiniu.nim.recent.RecentContactsCallback;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<RecentContact, BaseViewHolder> {

    private RecentContactsCallback callback;


    interface ViewType {
        int VIEW_TYPE_COMMON = 1;
    }

    public MessageAdapter(RecyclerView recyclerView, List<RecentContact> items) {
        super(recyclerView, items);

        // Registers the only view type, which getViewType returns for every item.
        addItemType(ViewType.VIEW_TYPE_COMMON, R.layout.item_message, CommonRecentViewHolder.class);
    }

    @Override
    protected int getViewType(RecentContact item) {
        return ViewType.VIEW_TYPE_COMMON;
    }

    @Override
    protected String getItemKey(RecentContact recentContact) {
        // Adding the session type's value keeps keys distinct when one contact id appears under
        // two session types. For example, value 1 with contact "abc" gives "1_abc".
        return recentContact.getSessionType().getValue() + "_" + recentContact.getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

}
