package com.dorrodor.bean;

/**
 * Result of the IP location lookup: content.point holds x (longitude) and y (latitude), and
 * content.address_detail the province and city.
 */
public class LocationInfo {
    public Content content;

    public static class Content {
        public Point point;
        public AddressDetail address_detail;
    }

    public static class Point {
        public String x;
        public String y;
    }

    public static class AddressDetail {
        public String province;
        public String city;
    }
}
