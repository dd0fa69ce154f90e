/*
 * Holds a single int state, which is zero until setState is called and is returned unchanged by
 * getState.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Photographed prescription details.
 */
public class PicPrescribingDetailModel {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
