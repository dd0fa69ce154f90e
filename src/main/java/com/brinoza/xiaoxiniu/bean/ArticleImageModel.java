package com.brinoza.xiaoxiniu.bean;

/**
 * One block of a picture article: type 0 is text, 1 an image url, 2 a video url.
 */
public class ArticleImageModel {
    private int type;
    private String content;

    public ArticleImageModel() {
    }

    public ArticleImageModel(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
