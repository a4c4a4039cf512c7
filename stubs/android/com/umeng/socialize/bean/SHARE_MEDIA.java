// Stand-in for the Umeng share SDK's platform list (not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
