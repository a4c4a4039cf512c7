/*
 * Identifies a queued request by page, slot id, index and onlySimple; QueuedRequest compares and
 * hashes through it.
 */
package com.ads.core;

/**
 * Which page and ad slot a queued request belongs to.
 */
public class RequestTag {
    public long pageId;
    public String adId;
    public int adIndex;
    public String onlySimple;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestTag)) {
            return false;
        }
        RequestTag other = (RequestTag) o;
        // String.valueOf turns null into "null", so two null ids match without a
        // NullPointerException.
        return pageId == other.pageId && adIndex == other.adIndex && String.valueOf(adId).equals(String.valueOf(other.adId))
                && String.valueOf(onlySimple).equals(String.valueOf(other.onlySimple));
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of pageId; equal tags still hash alike because they
        // share every field used here.
        return (int) pageId * 31 * 31 + String.valueOf(adId).hashCode() * 31 + adIndex + String.valueOf(onlySimple).hashCode();
    }
}
