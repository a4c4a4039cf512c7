/*
 * Mutable data holder for one image record: an id, pixel width and height, a disk cache location,
 * image and ad type strings, a page id, a time value and an index, plus an optional raw byte array
 * and the onlySimple and cicle values. Every getter and setter reads or writes its field directly
 * with no checks, so a field keeps its Java default (0 or null) until its setter runs.
 */
package com.dorrodor.bean;

public class  YzmgImageBean {
    private long id;
    private int width;
    private int height;
    private String diskCacheLocation;
    private String imageType;
    /**
     * Held as a long, while YzmgPageBean keeps page_id as an int, so a value copied from there
     * widens without loss but one copied back needs a narrowing cast.
     */
    private long page_id;
    private String adType;
    private long time;
    private int idIndex;

    public String getOnlySimple() {
        return onlySimple;
    }

    public void setOnlySimple(String onlySimple) {
        this.onlySimple = onlySimple;
    }

    private String onlySimple;


    public byte[] getArr() {
        return arr;
    }

    public void setArr(byte[] arr) {
        this.arr = arr;
    }

    /**
     * setArr and getArr pass the same array reference through, so changes a caller makes to its
     * array after setArr are visible through getArr.
     */
    private byte [] arr ;

    public int getCicle() {
        return cicle;
    }

    public void setCicle(int cicle) {
        this.cicle = cicle;
    }

    private int cicle ;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDiskCacheLocation() {
        return diskCacheLocation;
    }

    public void setDiskCacheLocation(String diskCacheLocation) {
        this.diskCacheLocation = diskCacheLocation;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public long getPage_id() {
        return page_id;
    }

    public void setPage_id(long page_id) {
        this.page_id = page_id;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIdIndex() {
        return idIndex;
    }

    public void setIdIndex(int idIndex) {
        this.idIndex = idIndex;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of the scalar fields; onlySimple and arr are left out, so
        // a large byte array never ends up in the printed text.
        return "YzmgImageBean{" +
                "id=" + id +
                ", width=" + width +
                ", height=" + height +
                ", diskCacheLocation='" + diskCacheLocation + '\'' +
                ", imageType='" + imageType + '\'' +
                ", page_id=" + page_id +
                ", adType='" + adType + '\'' +
                ", time=" + time +
                ", idIndex=" + idIndex +
                ", cicle=" + cicle +
                '}';
    }
}
