// Stand-in for the Umeng share SDK's WeChat result page (not served by any registry): WeChat opens
// it with the share result, and it closes once started.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
