/*
 * Mutable record of a page, named by an activity name, a fragment name and a fragment index, plus
 * an int page_id. The three-argument constructor leaves page_id at 0, so it only gets a value
 * through setPage_id.
 */
package com.dorrodor.bean;

public class YzmgPageBean {
    private int page_id;
    private String acName;
    private String fragmentName;

    private int fragmentIndex;
    /**
     * No argument is checked, so null names are stored as given.
     */
    public YzmgPageBean(String acName, String fragmentName,int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
        this.acName = acName;
        this.fragmentName = fragmentName;
    }


    public YzmgPageBean() {
    }

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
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


    @Override
    public String toString() {
        // Lists all four fields, including page_id even while it is still 0.
        return "YzmgPageBean{" +
                "page_id=" + page_id +
                ", acName='" + acName + '\'' +
                ", fragmentName='" + fragmentName + '\'' +
                ", fragmentIndex=" + fragmentIndex +
                '}';
    }
}
