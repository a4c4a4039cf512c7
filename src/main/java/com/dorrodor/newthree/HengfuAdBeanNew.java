package com.dorrodor.newthree;

import com.dorrodor.bean.ADBean;

/**
 * Banner ad response (typeid 19). status is "1" or "2" (the parser rejects anything else).
 */
public class HengfuAdBeanNew extends ADBean {
    public String status;
    public DataBean data;

    public HengfuAdBeanNew() {
    }

    /**
     * Takes the type from data.typeid. The parser does not call setType for every typeid, so the
     * binder is chosen by the type set here.
     */
    @Override
    public void covert() {
        if (data != null) {
            type = data.typeid;
        }
    }

    public static class DataBean {
        public String adsid;
        public String apkurl;
        public String c2_url;
        public String imageurl;
        public String planid;
        public String plantype;
        public String typeid;
        public String url;
    }
}
