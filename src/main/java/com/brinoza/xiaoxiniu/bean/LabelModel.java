/*
 * Pairs a label text with an int value and a select flag. Both constructors leave select false,
 * and the empty one also leaves labelName null and value 0.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Selectable label with a value.
 */
public class LabelModel {
    private String labelName;
    private int value;
    private boolean select;

    public LabelModel() {
    }

    public LabelModel(String labelName, int value) {
        this.labelName = labelName;
        this.value = value;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
