/*
 * Process-wide holder for WebView display options: a lazily created singleton owns one
 * Configbuild, whose chained setters switch the title flag and status bar flag and set the title
 * color. Callers reach the shared options through getWebviewDisplayConfig().configbuild(), so a
 * change made by one caller is seen by every later reader.
 */
package com.dorrodor.config;

public class WebviewDisplayConfig {
    private Configbuild configbuild;
    private static WebviewDisplayConfig instance;
    public static WebviewDisplayConfig getWebviewDisplayConfig() {
        if (instance == null) {
            synchronized (WebviewDisplayConfig.class) {
                if (instance == null) {
                    instance = new WebviewDisplayConfig();
                }
            }
        }
        return instance;
    }
    public Configbuild configbuild() {
        return configbuild;
    }
    /**
     * The one Configbuild is created here and has no setter, so configbuild() never returns null.
     */
    private WebviewDisplayConfig() {
        configbuild = new Configbuild();
    }
    public static class Configbuild {
       private boolean isTitle;
       private boolean isStatuBar;
       private String titleColor;
        /**
         * Defaults are no title, status bar flag off and title color "#F8F9FA"; setTitleColor
         * stores any string unchecked, including null.
         */
        public Configbuild() {
            isTitle = false;
            isStatuBar = false;
            titleColor = "#F8F9FA";
        }
        public Configbuild setTitle(boolean isTitle) {
            this.isTitle = isTitle;
            return this;
        }
        public Configbuild setTitleColor(String titleColor)
        {
            this.titleColor=titleColor;
            return this;
        }
        public Configbuild setStatuBar(boolean isStatuBar)
        {
            this.isStatuBar=isStatuBar;
            return this;
        }
        public String getTitleColor() {
            return titleColor;
        }
        public boolean getIsTitle()
        {
            return isTitle;
        }
        public boolean getIsStatuBar()
        {
            return isStatuBar;
        }
    }
}
