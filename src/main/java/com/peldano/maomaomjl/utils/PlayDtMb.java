/*
 * Holds one video's details as nine string fields, including its description, pictures, hit count,
 * director, actor and state. Every field is null until its setter runs, and nothing is checked or
 * converted.
 */
package com.peldano.maomaomjl.utils;

public class PlayDtMb {
     String v_id;
     String v_name;
     String  v_des;
     String v_spic;
     String v_pic;
     /**
      * The hit count is kept as text, so a caller that needs a number must parse it and handle
      * null or non-numeric values itself.
      */
     String v_hit;
     String v_director;
     String v_actor;
     String v_state;


    public PlayDtMb(){

    }

    public String getV_des() {
        return v_des;
    }

    public void setV_des(String v_des) {
        this.v_des = v_des;
    }

    public String getV_pic() {
        return v_pic;
    }

    public void setV_pic(String v_pic) {
        this.v_pic = v_pic;
    }

    public String getV_id() {
        return v_id;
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

    public String getV_hit() {
        return v_hit;
    }

    public void setV_hit(String v_hit) {
        this.v_hit = v_hit;
    }

    public String getV_actor() {
        return v_actor;
    }

    public void setV_actor(String v_actor) {
        this.v_actor = v_actor;
    }

    public String getV_director() {
        return v_director;
    }

    public void setV_director(String v_director) {
        this.v_director = v_director;
    }




}
