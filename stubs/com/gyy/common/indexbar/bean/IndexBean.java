// Part of the stand-in for the private library's index bar (com.gyy.common.indexbar, not served
// anywhere): what a list bean gives IndexBar and SuspensionDecoration.
package com.gyy.common.indexbar.bean;

public interface IndexBean {

    /**
     * The text the bean is indexed by (a name, or its pinyin); IndexBar takes its first letter.
     */
    String getIndexTarget();

    /**
     * The group title of the bean ("A".."Z", "#", or any text the app sets), drawn by
     * SuspensionDecoration above the first bean of each group.
     */
    String getBaseIndexTag();

    void setBaseIndexTag(String baseIndexTag);
}
