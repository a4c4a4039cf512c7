package com.dorrodor.bean;

/**
 * Launch record of one ad id: name is the ad id, date the last report time as
 * "yyyy-MM-dd HH:mm:ss", and num the launch count.
 */
public class YzmgTypeBean {
    private String name;
    private String date;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
