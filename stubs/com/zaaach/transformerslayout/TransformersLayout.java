// Stand-in for TransformersLayout: shows a list of items in rows of a fixed column count, each made and bound by a Holder.
package com.zaaach.transformerslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;

import java.util.List;

/**
 * load(list, creator) lays the items out 5 per row, left to right; a short last row is padded so
 * the columns stay aligned. A tap on an item reports its position to the click listener.
 */
public class TransformersLayout<T> extends LinearLayout {

    private static final int SPAN_COUNT = 5;

    private OnTransformersItemClickListener onItemClickListener;

    public TransformersLayout(Context context) {
        this(context, null);
    }

    public TransformersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public TransformersLayout<T> addOnTransformersItemClickListener(OnTransformersItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void load(List<T> list, TransformersHolderCreator<T> creator) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % SPAN_COUNT == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View itemView = inflater.inflate(creator.getLayoutId(), row, false);
            Holder<T> holder = creator.createHolder(itemView);
            holder.onBind(getContext(), list, list.get(i), i);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            row.addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int i = list.size() % SPAN_COUNT; row != null && i > 0 && i < SPAN_COUNT; i++) {
            row.addView(new Space(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
