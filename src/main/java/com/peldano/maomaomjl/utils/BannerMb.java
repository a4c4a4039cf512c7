/*
 * Holds one banner record as five string fields, all null until set. A no-argument constructor and
 * getter/setter pairs let code fill it one field at a time.
 */
package com.peldano.maomaomjl.utils;

public class BannerMb {
     /**
      * The fields have package access, so classes in this utils package can also read and write
      * them directly without the accessors.
      */
     String v_id;
     String v_name;
     String v_state;
     String v_spic;
    String v_pic;

    public BannerMb(){

    }
    public String getV_id() {
        return v_id;
    }

    public String getV_pic() {
        return v_pic;
    }

    public void setV_pic(String v_pic) {
        this.v_pic = v_pic;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_state() {
        return v_state;
    }

    public void setV_state(String v_state) {
        this.v_state = v_state;
    }

    public String getV_spic() {
        return v_spic;
    }

    public void setV_spic(String v_spic) {
        this.v_spic = v_spic;
    }

}
