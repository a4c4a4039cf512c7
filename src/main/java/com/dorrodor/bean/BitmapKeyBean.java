package com.dorrodor.bean;

import android.text.TextUtils;

/**
 * Key of one cached image in the memory and disk caches. Two keys are equal when page_Id, adType,
 * index, imageType and onlySimple match; gif, location and the bytes in arr are not compared.
 */
public class BitmapKeyBean {
    private boolean gif;
    private String adType;
    private String location;
    private String imageType;
    private int index;
    private String page_Id;
    private String onlySimple;
    /**
     * Image bytes to be written to the disk cache, kept as the same array reference.
     */
    private byte[] arr;

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Absolute path of the image file in the disk cache.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPage_Id(String page_Id) {
        this.page_Id = page_Id;
    }

    public void setOnlySimple(String onlySimple) {
        this.onlySimple = onlySimple;
    }

    public byte[] getArr() {
        return arr;
    }

    public void setArr(byte[] arr) {
        this.arr = arr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BitmapKeyBean)) return false;
        BitmapKeyBean that = (BitmapKeyBean) o;
        return index == that.index
                && TextUtils.equals(page_Id, that.page_Id)
                && TextUtils.equals(adType, that.adType)
                && TextUtils.equals(imageType, that.imageType)
                && TextUtils.equals(onlySimple, that.onlySimple);
    }

    @Override
    public int hashCode() {
        int result = page_Id != null ? page_Id.hashCode() : 0;
        result = 31 * result + (adType != null ? adType.hashCode() : 0);
        result = 31 * result + index;
        result = 31 * result + (imageType != null ? imageType.hashCode() : 0);
        result = 31 * result + (onlySimple != null ? onlySimple.hashCode() : 0);
        return result;
    }

    /**
     * The byte array is left out, so image data never ends up in the string.
     */
    @Override
    public String toString() {
        return "BitmapKeyBean{" +
                "gif=" + gif +
                ", adType='" + adType + '\'' +
                ", location='" + location + '\'' +
                ", imageType='" + imageType + '\'' +
                ", index=" + index +
                ", page_Id='" + page_Id + '\'' +
                ", onlySimple='" + onlySimple + '\'' +
                '}';
    }
}
