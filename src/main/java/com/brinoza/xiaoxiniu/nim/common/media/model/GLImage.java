/*
 * A picked item as a local file in the picker cache; it is Serializable so a list of them fits in
 * a result intent.
 */
package com.brinoza.xiaoxiniu.nim.common.media.model;

import java.io.Serializable;

/**
 * A picked picture or video: a local copy of it.
 */
public class GLImage implements Serializable {

    private String path;
    private String name;
    /**
     * The content's type, or one guessed from the extension; it may be null.
     */
    private String mimeType;
    /**
     * The length in bytes when the copy was made.
     */
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
