// Stands in for OkGo's Progress (com.lzy.okgo.model): how far an upload has got.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;
    /** 0..1 */
    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize <= 0 ? 0f : (float) currentSize / totalSize;
    }

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", fraction=" + fraction + "}";
    }
}
