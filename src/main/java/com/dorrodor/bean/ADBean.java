package com.dorrodor.bean;

/**
 * Base of every ad bean: the slot id, the onlySymple key, the ad type and the page the ad sits on,
 * plus the raw response json. id, onlySymple and type are public because the binders read them
 * directly.
 */
public class ADBean {
    public String id;
    public String onlySymple;
    public String type;
    private int adIndex;
    private String acName;
    private String fragmentName;
    private int fragmentIndex;
    private String json;

    public ADBean() {
    }

    /**
     * Called by the parser after the json is mapped. The base bean has no data to take from, so
     * this does nothing here.
     */
    public void covert() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOnlySymple() {
        return onlySymple;
    }

    public void setOnlySymple(String onlySymple) {
        this.onlySymple = onlySymple;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }

    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * The raw json is left out to keep log lines short. Subclasses show their own class name.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id='" + id + '\'' +
                ", onlySymple='" + onlySymple + '\'' +
                ", type='" + type + '\'' +
                ", adIndex=" + adIndex +
                ", acName='" + acName + '\'' +
                ", fragmentName='" + fragmentName + '\'' +
                ", fragmentIndex=" + fragmentIndex +
                '}';
    }
}
