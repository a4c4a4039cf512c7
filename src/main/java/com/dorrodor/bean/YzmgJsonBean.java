/*
 * Holds one stored ad JSON reply with its ad id, page id, time and index, and can derive the ad
 * type from that JSON. The four-argument constructor copies its arguments and then calls
 * setAdType(), which parses jsonString with org.json. adType is filled only when the top-level
 * status is the string "1" and data.typeid can be read. A later setJsonString does not recompute
 * adType; setAdType() has to be called again.
 */
package com.dorrodor.bean;

import com.dorrodor.util.LogUtils;

import org.json.JSONObject;

public class YzmgJsonBean {
    private  long id ;
    private long page_id;
    private String adId;
    private  String jsonString ;
    private long time ;
    private long adIndex;
    private String adType;
    public String getOnlySimple() {
        return onlySimple;
    }

    public void setOnlySimple(String onlySimple) {
        this.onlySimple = onlySimple;
    }

    private String onlySimple;

    public YzmgJsonBean() {
    }

    /**
     * jsonString must be assigned before setAdType() runs, since the parse reads the field, not
     * the argument.
     */
    public YzmgJsonBean(String adId, String jsonString, long time,long adIndex) {
        this.adId = adId;
        this.jsonString = jsonString;
        this.time = time;
        this.adIndex = adIndex;
        setAdType();
    }

    public long getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(long adIndex) {
        this.adIndex = adIndex;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * Example: {"status":"1","data":{"typeid":"3"}} sets adType to "3"; {"status":"0"} leaves
     * adType unchanged; malformed text or a missing data or typeid throws inside the try and is
     * only logged, keeping the previous adType.
     */
    public void setAdType() {
        // A null jsonString skips parsing, so adType stays as it was.
        if(jsonString!=null){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // optString yields an empty string rather than null when status is absent, so this
                // equals call cannot throw.
                if(jsonObject.optString("status").equals("1")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    this.adType =data.getString("typeid");
                }
            } catch (Exception e) {
                LogUtils.getNewInstance(this).debug(e.getMessage()+" json    "+jsonString);
            }
        }

    }

    /**
     * Sets adType directly, with no JSON parsing.
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPage_id() {
        return page_id;
    }

    public void setPage_id(long page_id) {
        this.page_id = page_id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "YzmgJsonBean{" +
                "id=" + id +
                ", page_id=" + page_id +
                ", adId='" + adId + '\'' +
                ", jsonString='" + jsonString + '\'' +
                ", time=" + time +
                ", adIndex=" + adIndex +
                ", adType='" + adType + '\'' +
                '}';
    }
}
