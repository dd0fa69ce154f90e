/*
 * Carries a min, a max and a default_num for the total dose count. Nothing here checks that min ≤
 * default_num ≤ max, so callers must enforce that range themselves.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Allowed range and default of the total doses.
 */
public class TotalNumModel {
    private int min;
    private int max;
    private int default_num;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getDefault_num() {
        return default_num;
    }

    public void setDefault_num(int default_num) {
        this.default_num = default_num;
    }
}
