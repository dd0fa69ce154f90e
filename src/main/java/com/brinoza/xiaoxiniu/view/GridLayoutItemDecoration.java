/*
 * getItemOffsets reserves space for dividers, and onDraw paints one drawable into that space. The
 * drawable's intrinsic width sets the size of vertical lines and its intrinsic height that of
 * horizontal ones. Both methods ask isLastColumn whether a cell gets a right line, so the space
 * and the lines stay in step.
 */
package com.brinoza.xiaoxiniu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid dividers drawn with a drawable of fixed size: a line under every cell and one to the right
 * of every cell but the last of its row. A cell spanning the whole row (a header) gets only the
 * line under it.
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int spanCount;

    public GridLayoutItemDecoration(Context context, int drawableId, int spanCount) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every cell gets bottom space of the divider's height; only cells that do not end their
        // row get right space of its width.
        outRect.set(0, 0, isLastColumn(view) ? 0 : divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + params.rightMargin;
            // The bottom line under a cell that is not last in its row runs on by the divider
            // width, so it also fills the corner below the right line.
            int bottom = child.getBottom() + params.bottomMargin;
            // 下方分割线
            divider.setBounds(child.getLeft() - params.leftMargin, bottom,
                    isLastColumn(child) ? right : right + divider.getIntrinsicWidth(), bottom + divider.getIntrinsicHeight());
            divider.draw(c);
            // 右侧分割线
            if (!isLastColumn(child)) {
                // The right line spans the cell's height including its margins and stops where the
                // bottom line starts.
                divider.setBounds(right, child.getTop() - params.topMargin, right + divider.getIntrinsicWidth(), bottom);
                divider.draw(c);
            }
        }
    }

    private boolean isLastColumn(View view) {
        // Views without grid layout params count as last in their row, so they get no right line.
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return true;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // With spanCount 3, a cell at span index 2 and size 1 gives 3 >= 3 and is last; a header
        // at index 0 with size 3 also gives 3.
        return params.getSpanIndex() + params.getSpanSize() >= spanCount;
    }
}
