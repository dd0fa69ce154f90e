// Stand-in for the private library's com.gyy.common.indexbar.suspension.SuspensionDecoration (not
// served anywhere): a RecyclerView decoration that draws each group's title (the beans'
// getBaseIndexTag()) above the first item of the group, and keeps the current group's title
// pinned at the top while scrolling.
package com.gyy.common.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.indexbar.bean.IndexBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private List<? extends IndexBean> mDatas;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTitleHeight;
    private int titlePaddingStart;

    public SuspensionDecoration(Context context, List<? extends IndexBean> datas) {
        this.context = context;
        this.mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        titlePaddingStart = (int) (16 * density);
        bgPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public void setmDatas(List<? extends IndexBean> datas) {
        this.mDatas = datas;
    }

    /**
     * colorRes: a colour resource id (R.color.x) for the title text.
     */
    public void setColorTitleFont(int colorRes) {
        textPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    public void setTitleFontSize(int px) {
        textPaint.setTextSize(px);
    }

    public void setTitlePaddingStart(int px) {
        this.titlePaddingStart = px;
    }

    public void setmTitleHeight(int px) {
        this.mTitleHeight = px;
    }

    private String tagAt(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position).getBaseIndexTag();
    }

    // The first item of a group (and every tagged item after an item of another group).
    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                drawTitle(c, left, right, bottom - mTitleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's title pushes the pinned one up.
        String nextTag = tagAt(position + 1);
        if (nextTag != null && !nextTag.equals(tag) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + mTitleHeight, bgPaint);
        float baseline = top + mTitleHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(tag, left + titlePaddingStart, baseline, textPaint);
    }
}
