/*
 * Mutable holder for one package choice: its id and name, int values for value, usage and
 * defaults, three nested count objects and a select flag. Nothing is computed or checked. The flag
 * and isDefault are separate, so marking a pack selected does not change isDefault.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Package (bag size or the like) a supplier offers for a dosage form.
 */
public class PackModel {
    private String name;
    private int pack_id;
    private int value;
    private int usage;
    /**
     * An int rather than a boolean; the class does not interpret its value.
     */
    private int isDefault;
    private int usage_state;
    /**
     * The three count objects are null until set, so callers must check them before use.
     */
    private DayNumModel day_num;
    private SingleNumModel signle_num;
    private TotalNumModel totle_num;
    /**
     * Selection state, false after the no-argument constructor and not tied to isDefault.
     */
    private boolean select;

    public PackModel() {
    }

    /**
     * Fills only name, pack_id and select; value, usage and the other ints stay 0, and the three
     * count objects stay null.
     */
    public PackModel(String name, int pack_id, boolean select) {
        this.name = name;
        this.pack_id = pack_id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPack_id() {
        return pack_id;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getUsage_state() {
        return usage_state;
    }

    public void setUsage_state(int usage_state) {
        this.usage_state = usage_state;
    }

    public DayNumModel getDay_num() {
        return day_num;
    }

    public void setDay_num(DayNumModel day_num) {
        this.day_num = day_num;
    }

    public SingleNumModel getSignle_num() {
        return signle_num;
    }

    public void setSignle_num(SingleNumModel signle_num) {
        this.signle_num = signle_num;
    }

    public TotalNumModel getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(TotalNumModel totle_num) {
        this.totle_num = totle_num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
