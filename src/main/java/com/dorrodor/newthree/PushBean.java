package com.dorrodor.newthree;

import java.io.Serializable;

/**
 * One push message. It is stored in yzmg_push and sent to PushReciver as the Intent extra
 * "PUSHDATA". push_time and pushCreateTime are in milliseconds once stored.
 */
public class PushBean implements Serializable {
    public long messageId;
    public String pushId;
    public String title;
    public String content;
    public String link;
    public long pushCreateTime;
    public long push_time;
    public long keepAliveTime;
    public int hasRead;
    public int beer;
    public int flash;
    public int messageType;
}
