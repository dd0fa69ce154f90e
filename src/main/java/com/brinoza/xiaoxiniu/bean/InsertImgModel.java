package com.brinoza.xiaoxiniu.bean;

/**
 * Image to put back into the article text at a position.
 */
public class InsertImgModel {
    private int position;
    private String url;

    public InsertImgModel(int position, String url) {
        this.position = position;
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }
}
