// Stand-in for the private library's com.gyy.common.view.WrapContentLinearLayoutManager (not
// served anywhere): a LinearLayoutManager that survives the RecyclerView "inconsistency" error
// raised when the list changes between a notify and the next layout.
package com.gyy.common.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The adapter changed under the layout; the next layout pass draws the new data.
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
