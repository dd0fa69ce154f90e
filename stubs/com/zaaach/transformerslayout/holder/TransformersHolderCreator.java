// Stand-in for TransformersLayout's holder factory: names the item layout and makes a Holder for an inflated item.
package com.zaaach.transformerslayout.holder;

import android.view.View;

public interface TransformersHolderCreator<T> {

    int getLayoutId();

    Holder<T> createHolder(View itemView);
}
