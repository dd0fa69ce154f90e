// Stand-in for the private library's com.gyy.common.indexbar.widget.IndexBar (not served
// anywhere): a vertical A-Z# letter bar. setmSourceDatas tags each bean with the first letter of
// its index text (Chinese characters by pinyin), sorts the list in place by that letter, and a
// touch on a letter scrolls the LinearLayoutManager to the first bean of that letter.
package com.gyy.common.indexbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyy.common.indexbar.bean.IndexBean;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {

    private static final String[] ALL_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    // GBK codes where each pinyin initial starts among the common (level 1) characters, which
    // are ordered by pinyin: 啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝; the
    // area ends at 座 (0xD7F9).
    private static final int[] PINYIN_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final int PINYIN_END = 0xD7F9;

    private final List<String> indexDatas = new ArrayList<>(Arrays.asList(ALL_INDEX));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pressedBackground = 0x39000000;
    private boolean needRealIndex;
    private List<? extends IndexBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int slotHeight;
    private Drawable normalBackground;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:textSize and android:textColor may be set in the layout (ids in ascending order).
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, 0xFF666666));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        normalBackground = getBackground();
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        this.mPressedShowTextView = textView;
        return this;
    }

    /**
     * true: only the letters present in the data are shown; false: the whole A-Z#.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Tags every bean with its letter and sorts the list in place (A..Z, then #).
     */
    public IndexBar setmSourceDatas(List<? extends IndexBean> datas) {
        this.mSourceDatas = datas;
        for (IndexBean bean : datas) {
            bean.setBaseIndexTag(firstLetter(bean.getIndexTarget()));
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(datas, new Comparator<IndexBean>() {
            @Override
            public int compare(IndexBean o1, IndexBean o2) {
                String t1 = o1.getBaseIndexTag();
                String t2 = o2.getBaseIndexTag();
                if (!t1.equals(t2)) {
                    if ("#".equals(t1)) {
                        return 1;
                    }
                    if ("#".equals(t2)) {
                        return -1;
                    }
                    return t1.compareTo(t2);
                }
                String s1 = o1.getIndexTarget() == null ? "" : o1.getIndexTarget();
                String s2 = o2.getIndexTarget() == null ? "" : o2.getIndexTarget();
                return collator.compare(s1, s2);
            }
        });
        updateIndexDatas();
        invalidate();
        return this;
    }

    private void updateIndexDatas() {
        indexDatas.clear();
        if (!needRealIndex) {
            indexDatas.addAll(Arrays.asList(ALL_INDEX));
        } else if (mSourceDatas != null) {
            for (IndexBean bean : mSourceDatas) {
                if (!indexDatas.contains(bean.getBaseIndexTag())) {
                    indexDatas.add(bean.getBaseIndexTag());
                }
            }
        }
        invalidate();
    }

    /**
     * "A".."Z" for a Latin letter or a common Chinese character, "#" for anything else.
     */
    private static String firstLetter(String text) {
        if (text == null || text.trim().length() == 0) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GBK"));
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            if (code >= PINYIN_STARTS[0] && code <= PINYIN_END) {
                for (int i = PINYIN_STARTS.length - 1; i >= 0; i--) {
                    if (code >= PINYIN_STARTS[i]) {
                        return String.valueOf(PINYIN_LETTERS.charAt(i));
                    }
                }
            }
        }
        return "#";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets the slot it would have in the full A-Z#; a shorter list is centred.
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        slotHeight = available / ALL_INDEX.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float top = topOfLetters();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexDatas.size(); i++) {
            float center = top + slotHeight * i + slotHeight / 2f;
            canvas.drawText(indexDatas.get(i), x, center - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    private float topOfLetters() {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (available - slotHeight * indexDatas.size()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(pressedBackground);
                if (indexDatas.isEmpty() || slotHeight <= 0) {
                    return true;
                }
                int index = (int) ((event.getY() - topOfLetters()) / slotHeight);
                index = Math.max(0, Math.min(index, indexDatas.size() - 1));
                String letter = indexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(letter);
                }
                scrollToLetter(letter);
                return true;
            default:
                setBackground(normalBackground);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void scrollToLetter(String letter) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
