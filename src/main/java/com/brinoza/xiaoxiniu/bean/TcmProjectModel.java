/*
 * Holds a project name and an int price, each stored and returned unchanged. price is zero until
 * set and is not range-checked.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Treatment offered at a clinic.
 */
public class TcmProjectModel {
    private String project_name;
    private int price;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
