// Stand-in for TransformersLayout's item click callback.
package com.zaaach.transformerslayout.listener;

public interface OnTransformersItemClickListener {

    void onItemClick(int position);
}
