package com.peldano.maomaomjl.utils;

/**
 * One playable episode: its label and the address of its video.
 */
public class DataToplay {
    String name;
    String url;

    public DataToplay(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
