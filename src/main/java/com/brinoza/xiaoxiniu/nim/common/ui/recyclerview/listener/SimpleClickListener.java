/*
 * Turns touches on a RecyclerView's rows into item tap and long-press callbacks through a
 * GestureDetector. The detector is created on the first intercepted event and rebuilt when the
 * listener sees a different RecyclerView. The touched row is found by its coordinates and mapped
 * to its adapter position. Subclasses implement the four callbacks.
 */
package com.brinoza.xiaoxiniu.nim.common.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into item callbacks; add it with
 * addOnItemTouchListener. T is the RecyclerView's adapter.
 */
public abstract class SimpleClickListener<T> implements RecyclerView.OnItemTouchListener {

    /**
     * Set lazily from the first intercepted event; the gesture callbacks read it.
     */
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onItemClick(T adapter, View view, int position);

    public abstract void onItemLongClick(T adapter, View view, int position);

    public abstract void onItemChildClick(T adapter, View view, int position);

    public abstract void onItemChildLongClick(T adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            // The detector is tied to this RecyclerView's context.
            gestureDetector = new GestureDetector(rv.getContext(), new ItemGesture());
        }
        gestureDetector.onTouchEvent(e);
        // Returning false means the listener only watches; scrolling and child views still get
        // every event.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class ItemGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // No row under the finger, or a row without a settled adapter position, gives
            // NO_POSITION.
            int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                // Returns false so a tap in empty space produces no callback.
                return false;
            }
            // The adapter is cast unchecked to T; the wrong T fails at the callback's use site.
            onItemClick((T) recyclerView.getAdapter(), child, position);
            return true;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
            // A long press outside any positioned row is ignored.
            if (position != RecyclerView.NO_POSITION) {
                onItemLongClick((T) recyclerView.getAdapter(), child, position);
            }
        }
    }
}
