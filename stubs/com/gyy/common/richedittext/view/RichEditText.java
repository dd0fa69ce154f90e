// Stand-in for the private library's com.gyy.common.richedittext.view.RichEditText (not served
// anywhere): an EditText holding text and pictures. A picture is kept in the text as
// "<zl-img>url</zl-img>" (what getText() returns) and shown over that markup as an image.
package com.gyy.common.richedittext.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class RichEditText extends EditText {

    public static final String IMG_START = "<zl-img>";
    public static final String IMG_END = "</zl-img>";

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends text at the end.
     */
    public void addText(String text) {
        getText().append(text);
    }

    /**
     * Puts a picture at a text offset (clamped to the text), followed by a line break.
     */
    public void insertImg(int position, String url) {
        Editable text = getText();
        int start = Math.max(0, Math.min(position, text.length()));
        insertImage(start, "", url, "\n");
    }

    /**
     * Puts a picture on its own line at the cursor and moves the cursor after it.
     */
    public void setImg(String url) {
        Editable text = getText();
        int start = Math.max(0, getSelectionStart());
        String prefix = start > 0 && text.charAt(start - 1) != '\n' ? "\n" : "";
        int end = insertImage(start, prefix, url, "\n");
        setSelection(Math.min(end, getText().length()));
    }

    // Inserts prefix, the markup and suffix at start in one edit, with a placeholder image over the
    // markup; returns the end offset.
    private int insertImage(int start, String prefix, String url, String suffix) {
        String markup = IMG_START + url + IMG_END;
        Editable text = getText();
        text.insert(start, prefix + markup + suffix);
        int markupStart = start + prefix.length();
        int width = imageWidth();
        Drawable placeholder = new ColorDrawable(0xFFEEEEEE);
        placeholder.setBounds(0, 0, width, width / 2);
        final ImageSpan span = new ImageSpan(placeholder, url);
        text.setSpan(span, markupStart, markupStart + markup.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loadImage(span, url);
        return markupStart + markup.length() + suffix.length();
    }

    private void loadImage(final ImageSpan placeholder, String url) {
        Glide.with(getContext().getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Editable text = getText();
                int start = text.getSpanStart(placeholder);
                int end = text.getSpanEnd(placeholder);
                if (start < 0 || resource.getWidth() == 0) {
                    return;
                }
                int width = imageWidth();
                BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                drawable.setBounds(0, 0, width, width * resource.getHeight() / resource.getWidth());
                text.removeSpan(placeholder);
                text.setSpan(new ImageSpan(drawable, placeholder.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            }
        });
    }

    private int imageWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - (int) (32 * getResources().getDisplayMetrics().density);
        }
        return width;
    }
}
