/*
 * Holds one pharmacy option as many flat fields plus nested limits and option lists. Three pairs
 * of fields share types: day_num and wy_day_num are DayNumModel, signle_num and wy_signle_num are
 * SingleNumModel, and totle_num and wy_totle_num are TotalNumModel. Each field is stored on its
 * own, and nothing here chooses between the two fields of a pair. Lists and nested objects are
 * kept by reference and are null until set, while ints start at zero and booleans at false.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Pharmacy of a dosage form with its limits and options.
 */
public class Supplier {
    private int supplyId;
    /**
     * state and state_name are set separately, and nothing keeps the name in step with the number.
     */
    private int state;
    private String state_name;
    private int supply_type;
    /**
     * shot_name, tag and note are plain strings, set only through their setters.
     */
    private String shot_name;
    private String tag;
    private String note;
    /**
     * detail_url, tips_msg and waring_msg are strings stored as given, and none is checked for
     * being empty.
     */
    private String detail_url;
    private String tips_msg;
    private String waring_msg;
    /**
     * isDefault, is_granule, nsw_type and suspend_order are ints rather than booleans, so any
     * value other than zero or one passes through unchecked.
     */
    private int isDefault;
    private int is_granule;
    private int nsw_type;
    /**
     * minimum_amount and signleFee are ints, while loss is a String stored without parsing.
     */
    private int minimum_amount;
    private String loss;
    private int signleFee;
    private int suspend_order;
    /**
     * suspend_order_msg is held separately from suspend_order, and nothing here requires a message
     * when the int is set.
     */
    private String suspend_order_msg;
    /**
     * short_brew_range is a list of strings kept as given, and its entries are not parsed into
     * numbers here.
     */
    private List<String> short_brew_range;
    /**
     * auxiliary and pack are kept by reference: each setter stores the caller's list and each
     * getter returns that same list.
     */
    private List<AuxiliaryModel> auxiliary;
    private List<PackModel> pack;
    private DayNumModel day_num;
    private SingleNumModel signle_num;
    private TotalNumModel totle_num;
    /**
     * The wy_ fields mirror the three fields above in type only, and a setter on one never touches
     * its counterpart.
     */
    private DayNumModel wy_day_num;
    private SingleNumModel wy_signle_num;
    private TotalNumModel wy_totle_num;
    /**
     * default_totle_num is null until set, so reading getDj or getZj through it needs a null check
     * first.
     */
    private DefaultTotleNumModel default_totle_num;
    /**
     * commonUsed, select and showRange are booleans that start false and, unlike the int flags
     * above, have is-prefixed getters.
     */
    private boolean commonUsed;
    private boolean select;
    private boolean showRange;

    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public int getSupply_type() {
        return supply_type;
    }

    public void setSupply_type(int supply_type) {
        this.supply_type = supply_type;
    }

    public String getShot_name() {
        return shot_name;
    }

    public void setShot_name(String shot_name) {
        this.shot_name = shot_name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getTips_msg() {
        return tips_msg;
    }

    public void setTips_msg(String tips_msg) {
        this.tips_msg = tips_msg;
    }

    public String getWaring_msg() {
        return waring_msg;
    }

    public void setWaring_msg(String waring_msg) {
        this.waring_msg = waring_msg;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIs_granule() {
        return is_granule;
    }

    public void setIs_granule(int is_granule) {
        this.is_granule = is_granule;
    }

    public int getNsw_type() {
        return nsw_type;
    }

    public void setNsw_type(int nsw_type) {
        this.nsw_type = nsw_type;
    }

    public int getMinimum_amount() {
        return minimum_amount;
    }

    public void setMinimum_amount(int minimum_amount) {
        this.minimum_amount = minimum_amount;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public int getSignleFee() {
        return signleFee;
    }

    public void setSignleFee(int signleFee) {
        this.signleFee = signleFee;
    }

    public int getSuspend_order() {
        return suspend_order;
    }

    public void setSuspend_order(int suspend_order) {
        this.suspend_order = suspend_order;
    }

    public String getSuspend_order_msg() {
        return suspend_order_msg;
    }

    public void setSuspend_order_msg(String suspend_order_msg) {
        this.suspend_order_msg = suspend_order_msg;
    }

    public List<String> getShort_brew_range() {
        return short_brew_range;
    }

    public void setShort_brew_range(List<String> short_brew_range) {
        this.short_brew_range = short_brew_range;
    }

    public List<AuxiliaryModel> getAuxiliary() {
        return auxiliary;
    }

    public void setAuxiliary(List<AuxiliaryModel> auxiliary) {
        this.auxiliary = auxiliary;
    }

    public List<PackModel> getPack() {
        return pack;
    }

    public void setPack(List<PackModel> pack) {
        this.pack = pack;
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

    public DayNumModel getWy_day_num() {
        return wy_day_num;
    }

    public void setWy_day_num(DayNumModel wy_day_num) {
        this.wy_day_num = wy_day_num;
    }

    public SingleNumModel getWy_signle_num() {
        return wy_signle_num;
    }

    public void setWy_signle_num(SingleNumModel wy_signle_num) {
        this.wy_signle_num = wy_signle_num;
    }

    public TotalNumModel getWy_totle_num() {
        return wy_totle_num;
    }

    public void setWy_totle_num(TotalNumModel wy_totle_num) {
        this.wy_totle_num = wy_totle_num;
    }

    public DefaultTotleNumModel getDefault_totle_num() {
        return default_totle_num;
    }

    public void setDefault_totle_num(DefaultTotleNumModel default_totle_num) {
        this.default_totle_num = default_totle_num;
    }

    public boolean isCommonUsed() {
        return commonUsed;
    }

    public void setCommonUsed(boolean commonUsed) {
        this.commonUsed = commonUsed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowRange() {
        return showRange;
    }

    public void setShowRange(boolean showRange) {
        this.showRange = showRange;
    }

    /**
     * Minimum total for decocted (dj) and self-decocted (zj) prescriptions.
     */
    public static class DefaultTotleNumModel {
        /**
         * Both ints default to zero and are stored independently, and nothing compares either with
         * totle_num or wy_totle_num.
         */
        private int dj;
        private int zj;

        public int getDj() {
            return dj;
        }

        public void setDj(int dj) {
            this.dj = dj;
        }

        public int getZj() {
            return zj;
        }

        public void setZj(int zj) {
            this.zj = zj;
        }
    }
}
