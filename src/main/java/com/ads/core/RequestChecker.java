/*
 * check validates this object, or a subclass instance, through AdUtils.checkRequiredFields.
 */
package com.ads.core;

import com.dorrodor.beantwo.ResponseMsgBean;

public class RequestChecker {
    public ResponseMsgBean check() {
        return AdUtils.checkRequiredFields(this);
    }
}
