package com.dorrodor.bean;

/**
 * Result of the Gaode IP lookup. rectangle is two "lng,lat" corners joined by ";".
 */
public class GaodeLocationBean {
    public String rectangle;
    public String province;
    public String city;
}
