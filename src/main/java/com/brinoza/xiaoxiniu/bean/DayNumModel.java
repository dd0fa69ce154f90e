/*
 * Holds the dose-per-day choices and a default, with a getter and setter each.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Allowed choices and default for the doses per day.
 */
public class DayNumModel {
    /**
     * An int, while the choices in list are Strings. Matching the default to a choice needs a
     * conversion, and nothing checks that the default is among them.
     */
    private int default_num;
    private List<String> list;

    public int getDefault_num() {
        return default_num;
    }

    public void setDefault_num(int default_num) {
        this.default_num = default_num;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
