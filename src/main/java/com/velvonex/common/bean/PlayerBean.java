/*
 * Holds only a return code; the meaning of its values is set by whoever fills it.
 */
package com.velvonex.common.bean;

/**
 * The answer of getPlayInfo; retCode says whether the channel has player data.
 */
public class PlayerBean {

    private int retCode;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
