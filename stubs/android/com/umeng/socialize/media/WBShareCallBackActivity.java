// Stand-in for the Umeng share SDK's Weibo result page (not served by any registry): Weibo opens it
// with the share result, and it closes once started.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
