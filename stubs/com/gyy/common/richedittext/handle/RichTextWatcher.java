// Stand-in for the private library's com.gyy.common.richedittext.handle.RichTextWatcher (not
// served anywhere): keeps a RichEditText's text (pictures not counted) within maxLength, and
// removes a picture's whole markup when part of it is deleted.
package com.gyy.common.richedittext.handle;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;

import com.gyy.common.richedittext.view.RichEditText;
import com.gyy.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RichTextWatcher implements TextWatcher {

    private static final Pattern IMG_MARKUP = Pattern.compile(
            Pattern.quote(RichEditText.IMG_START) + ".*?" + Pattern.quote(RichEditText.IMG_END));

    private final RichEditText editText;
    private final int maxLength;
    private final List<ImageSpan> brokenImages = new ArrayList<>();
    private int insertStart;
    private int insertCount;
    private boolean insertedImage;
    private boolean editing;

    public RichTextWatcher(RichEditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editing || count == 0 || !(s instanceof Editable)) {
            return;
        }
        // Pictures of which only a part is being removed.
        Editable text = (Editable) s;
        for (ImageSpan span : text.getSpans(start, start + count, ImageSpan.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            boolean overlaps = spanStart < start + count && spanEnd > start;
            boolean whole = spanStart >= start && spanEnd <= start + count;
            if (overlaps && !whole) {
                brokenImages.add(span);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editing) {
            insertStart = start;
            insertCount = count;
            insertedImage = s.subSequence(start, start + count).toString().contains(RichEditText.IMG_START);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        editing = true;
        for (ImageSpan span : brokenImages) {
            int spanStart = s.getSpanStart(span);
            int spanEnd = s.getSpanEnd(span);
            s.removeSpan(span);
            if (spanStart >= 0 && spanEnd > spanStart) {
                s.delete(spanStart, spanEnd);
            }
        }
        brokenImages.clear();

        int excess = textLength(s) - maxLength;
        // A picture (with its line breaks) is never cut; only typed or pasted text is.
        if (excess > 0 && insertCount > 0 && !insertedImage) {
            int end = Math.min(insertStart + insertCount, s.length());
            int start = Math.max(insertStart, end - excess);
            s.delete(start, end);
            editText.setSelection(Math.min(start, s.length()));
            ToastUtil.show("最多输入" + maxLength + "字");
        }
        editing = false;
    }

    // Length of the text without the picture markup.
    private int textLength(Editable s) {
        return IMG_MARKUP.matcher(s.toString()).replaceAll("").length();
    }
}
