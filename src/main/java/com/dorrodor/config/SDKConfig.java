/*
 * SDK settings assembled through the nested Buillder: the builder collects an app key, an icon
 * resource id, a layout string and a push flag, and build() hands them to the private constructor.
 * The constructor fixes the SDK version string and also publishes the app key to AppKeyHolder, so
 * each build() call replaces the globally held key as a side effect. SDKConfig itself has no
 * setters, and ic_luncher carries the @CheckMust annotation for the inherited RequestChecker.
 */
package com.dorrodor.config;

import com.dorrodor.anum.CheckMust;
import com.ads.core.AppKeyHolder;
import com.ads.core.RequestChecker;

public class SDKConfig extends RequestChecker {
    private String sdkVersionCode ;//此次sdk的版本号
    @CheckMust
    private int ic_luncher ;
    private String useXmlLayout ;
    private String appKey ;
    private boolean isPush ;
    private SDKConfig(int ic_luncher, String useXmlLayout,String appKey,boolean isPush) {
        this.ic_luncher = ic_luncher;
        this.useXmlLayout =useXmlLayout;
        // Hard-coded here; the builder offers no way to set the version.
        sdkVersionCode = "1.1.2" ;
        this.appKey = appKey ;
        this.isPush = isPush ;
        AppKeyHolder.setAppKey(appKey);
    }

    public String getAppKey() {
        return appKey;
    }

    public int getIc_luncher() {

        return ic_luncher;
    }

    public String getUseXmlLayout() {
        return useXmlLayout;
    }

    public String getSdkVersionCode() {

        return sdkVersionCode;
    }

    public boolean getIsPush() {
        return isPush;
    }

    public static class Buillder{
        private String appKey ;
        private int icLuncher ;
        private String useXmlLayout ;
        /**
         * Push stays off unless setIsPush(true) is called; the other builder fields start as null
         * or 0.
         */
        private boolean isPush = false;
        public Buillder setAppKey(String appKey){
            this.appKey= appKey ;
            return this ;
        }
        public Buillder setIsPush(boolean isPushFlag){
            this.isPush= isPushFlag ;
            return this ;
        }
        public  Buillder setUseXmlLayout(String useXmlLayout){
            this.useXmlLayout = useXmlLayout ;
            return this ;
        }
        public Buillder setIc_luncher(int ic_luncher){
            this.icLuncher = ic_luncher ;
            return this;
        }
        /**
         * Each call makes a new SDKConfig from the builder's current values, so one builder can
         * produce several configs; an unset icon becomes 0.
         */
        public SDKConfig build(){
            return  new SDKConfig(icLuncher,useXmlLayout,appKey,isPush) ;
        }
    }
}
