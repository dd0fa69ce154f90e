/*
 * Room entity for locally stored messages that also sorts itself newest first through compareTo.
 * Room derives the table from the class and the columns from the field names, so renaming, adding
 * or retyping a field changes the schema and needs a database version change with a migration. The
 * writer supplies msg_date, which serves as the row key.
 */
package com.brinoza.xiaoxiniu.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * System message from a push, stored locally; msg_date is the key.
 */
@Entity
public class MessageDatabaseModel implements Comparable<MessageDatabaseModel> {
    /**
     * Starts false, so a message counts as unread until setRead(true) is called.
     */
    private boolean isRead;
    private String doc_id;
    private int notice_type;
    private String title;
    private String content;
    private String pat_name;
    private int state;
    private String state_name;
    /**
     * prices is stored as an int, so it holds no fractional part.
     */
    private int prices;
    private long date;
    private int pid;
    private int ptype;
    private String order_no;
    /**
     * Room does not generate this long key, so two messages with an equal msg_date share one key,
     * and what the second insert does depends on the conflict strategy of the inserting DAO.
     */
    @PrimaryKey
    private long msg_date;
    private String jump_url;
    private String extra;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPat_name() {
        return pat_name;
    }

    public void setPat_name(String pat_name) {
        this.pat_name = pat_name;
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

    public int getPrices() {
        return prices;
    }

    public void setPrices(int prices) {
        this.prices = prices;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public long getMsg_date() {
        return msg_date;
    }

    public void setMsg_date(long msg_date) {
        this.msg_date = msg_date;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Newest first: later date before earlier, and on the same date the later msg_date first.
     */
    @Override
    public int compareTo(MessageDatabaseModel o) {
        // Different dates decide alone: for dates 20 and 10, the message with 20 gets -1 and sorts
        // first. Relational operators avoid the overflow that subtracting two longs could cause,
        // and a null argument throws NullPointerException here.
        if (date != o.date) {
            return date > o.date ? -1 : 1;
        }
        // Equal dates fall back to msg_date in the same descending order. Equal date and equal
        // msg_date return 0, so a TreeSet or TreeMap keeps only one of two such messages, even
        // though equals is not overridden.
        return msg_date > o.msg_date ? -1 : (msg_date == o.msg_date ? 0 : 1);
    }
}
