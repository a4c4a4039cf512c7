package com.dorrodor.beantwo;

/**
 * Result of a check: code 0 means OK, anything else comes with a message.
 */
public class ResponseMsgBean {
    private int code;
    private String msg;

    public ResponseMsgBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
