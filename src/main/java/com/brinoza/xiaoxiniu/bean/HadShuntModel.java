/*
 * Wide, mutable order record filled field by field through setters, with three int codes each held
 * beside a name String. Because it declares its own nested FollowupSheetModel, the followup_sheet
 * field and its accessors use that nested type and not the top-level FollowupSheetModel of the
 * same package, so callers outside write HadShuntModel.FollowupSheetModel. Nothing here keeps a
 * code and its name in step or checks any value.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Prescription order in the doctor's order lists.
 */
public class HadShuntModel {
    /**
     * prescripiton_id, tmpid and pid are separate ints that start at 0; DraftModel also has a
     * tmpid, and EvaluateModel a pid and a prescripiton_id.
     */
    private int prescripiton_id;
    private int tmpid;
    private int pid;
    /**
     * order_no is a String while the ids above are ints, so an unset order_no is null rather than
     * 0.
     */
    private String order_no;
    /**
     * state and state_name are set independently, so a changed state keeps its old state_name
     * until setState_name runs; the same holds for status with status_name and ptype with
     * ptype_name.
     */
    private int state;
    private String state_name;
    private int status;
    private String status_name;
    private int ptype;
    private String ptype_name;
    private String nickname;
    private String alias;
    /**
     * gender and age are Strings here, while MedicalRecordDetailModel keeps sex as an int.
     */
    private String gender;
    private String age;
    private String diagnose;
    private String dialectial;
    private String drug_usage;
    /**
     * brew_flag and show_fee are ints, not booleans; the class gives no meaning to any value, and
     * both start at 0.
     */
    private int brew_flag;
    private long created;
    private int show_fee;
    /**
     * tag and tag_v2 are stored side by side, and neither is derived from the other.
     */
    private String tag;
    private String tag_v2;
    private int appraise_id;
    /**
     * Typed as the nested FollowupSheetModel below and null until setFollowup_sheet runs, so a
     * caller reading followup_content has to allow for a missing sheet.
     */
    private FollowupSheetModel followup_sheet;

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getPtype_name() {
        return ptype_name;
    }

    public void setPtype_name(String ptype_name) {
        this.ptype_name = ptype_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDialectial() {
        return dialectial;
    }

    public void setDialectial(String dialectial) {
        this.dialectial = dialectial;
    }

    public String getDrug_usage() {
        return drug_usage;
    }

    public void setDrug_usage(String drug_usage) {
        this.drug_usage = drug_usage;
    }

    public int getBrew_flag() {
        return brew_flag;
    }

    public void setBrew_flag(int brew_flag) {
        this.brew_flag = brew_flag;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getShow_fee() {
        return show_fee;
    }

    public void setShow_fee(int show_fee) {
        this.show_fee = show_fee;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_v2() {
        return tag_v2;
    }

    public void setTag_v2(String tag_v2) {
        this.tag_v2 = tag_v2;
    }

    public int getAppraise_id() {
        return appraise_id;
    }

    public void setAppraise_id(int appraise_id) {
        this.appraise_id = appraise_id;
    }

    public FollowupSheetModel getFollowup_sheet() {
        return followup_sheet;
    }

    public void setFollowup_sheet(FollowupSheetModel followup_sheet) {
        this.followup_sheet = followup_sheet;
    }

    /**
     * Follow-up sheet attached to an order.
     */
    public static class FollowupSheetModel {
        /**
         * A static nested class with no link to its enclosing order; id starts at 0 and
         * followup_content at null.
         */
        private int id;
        private String followup_content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFollowup_content() {
            return followup_content;
        }

        public void setFollowup_content(String followup_content) {
            this.followup_content = followup_content;
        }
    }
}
