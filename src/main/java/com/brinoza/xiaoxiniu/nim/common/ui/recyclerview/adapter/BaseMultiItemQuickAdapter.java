/*
 * Generic RecyclerView adapter whose rows are filled by per-type RecyclerViewHolder objects.
 * Subclasses register each view type with addItemType, mapping it to a layout and a holder class.
 * onCreateViewHolder inflates the layout into a plain BaseViewHolder. onBindViewHolder finds or
 * reflectively creates the filler for the item's key and has it fill the recycled row. Item types
 * and keys come from the subclass's getViewType and getItemKey.
 */
package com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a list the caller owns (it calls notifyDataSetChanged after changing it). Each
 * item type has a layout and a RecyclerViewHolder class that fills it; one holder is kept per
 * item key.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * The caller's list itself; changes show up only after a notify call.
     */
    private final List<T> data;

    private final SparseIntArray layouts = new SparseIntArray();

    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    /**
     * Filler objects are kept per item key for the adapter's lifetime, so an item reuses its
     * filler across rebinds.
     */
    private final Map<String, RecyclerViewHolder> holders = new HashMap<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        this.data = data;
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    public T getItem(int position) {
        // Out-of-range positions give null, which getViewType and getItemKey must accept.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(getItem(position));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type must have been registered; an unknown type looks up layout 0.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        // The row holder is a plain BaseViewHolder; the per-type work happens in bind.
        return (K) new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        T item = getItem(position);
        String key = getItemKey(item);
        RecyclerViewHolder itemHolder = holders.get(key);
        if (itemHolder == null) {
            try {
                // The holder class needs a public constructor whose declared parameter is exactly
                // BaseMultiItemQuickAdapter.
                itemHolder = holderClasses.get(getViewType(item))
                        .getConstructor(BaseMultiItemQuickAdapter.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                // Reflection failures surface as an unchecked exception during binding.
                throw new IllegalStateException(e);
            }
            holders.put(key, itemHolder);
        }
        // The filler writes this item into whatever recycled row the RecyclerView passed in.
        itemHolder.convert(holder, item, position);
    }
}
