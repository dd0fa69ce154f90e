/*
 * Review record that can go through Java serialization, holding ids, an int rating, text sections,
 * the imgs strings and a reply list. With no declared serialVersionUID the runtime derives one
 * from the class structure, so adding, removing or retyping fields makes earlier serialized forms
 * unreadable. Serializing succeeds only if the runtime lists in imgs and replay, and each
 * ReplayModel in replay, are themselves serializable; an ArrayList of String satisfies this.
 */
package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Patient review of the doctor with the doctor's replies.
 */
public class EvaluateModel implements Serializable {
    /**
     * appraise_id, pid and prescripiton_id are independent ints that start at 0; HadShuntModel has
     * fields with the same three names.
     */
    private int appraise_id;
    private int pid;
    private int prescripiton_id;
    private int state;
    private String nickname;
    private int appraise;
    /**
     * Kept as a raw long; the class neither converts nor formats it.
     */
    private long created;
    private String duration_of_illness;
    private String remarks;
    private String diagnose;
    private String dialectial;
    private String drug_usage;
    private String service_tag;
    /**
     * Null until set; getImgs hands back the same List object, so edits made through it change
     * this review.
     */
    private List<String> imgs;
    private int istop;
    private List<ReplayModel> replay;
    /**
     * Set on its own and never derived from replay, so it can differ from replay.size(), for
     * example holding 3 while replay has one entry or is null.
     */
    private int replay_count;

    public int getAppraise_id() {
        return appraise_id;
    }

    public void setAppraise_id(int appraise_id) {
        this.appraise_id = appraise_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAppraise() {
        return appraise;
    }

    public void setAppraise(int appraise) {
        this.appraise = appraise;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getDuration_of_illness() {
        return duration_of_illness;
    }

    public void setDuration_of_illness(String duration_of_illness) {
        this.duration_of_illness = duration_of_illness;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public String getService_tag() {
        return service_tag;
    }

    public void setService_tag(String service_tag) {
        this.service_tag = service_tag;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public List<ReplayModel> getReplay() {
        return replay;
    }

    public void setReplay(List<ReplayModel> replay) {
        this.replay = replay;
    }

    public int getReplay_count() {
        return replay_count;
    }

    public void setReplay_count(int replay_count) {
        this.replay_count = replay_count;
    }
}
