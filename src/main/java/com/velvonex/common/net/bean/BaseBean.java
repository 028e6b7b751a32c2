/*
 * Read-only frame with no setters; ret stays 0 and msg stays null unless the fields are filled by
 * reflection.
 */
package com.velvonex.common.net.bean;

/**
 * The frame of every server answer: ret 1 is success; msg says what is wrong otherwise.
 */
public class BaseBean {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
