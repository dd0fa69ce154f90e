package com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.holder;

/**
 * Fills a row of one item type of a BaseMultiItemQuickAdapter. Subclasses have a public
 * constructor taking the adapter.
 */
public abstract class RecyclerViewHolder<A, T> {

    private final A adapter;

    public RecyclerViewHolder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    public abstract void convert(BaseViewHolder holder, T data, int position);
}
