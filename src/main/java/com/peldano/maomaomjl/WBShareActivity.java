/*
 * Declares an activity whose whole behaviour is inherited from WBShareCallBackActivity.
 */
package com.peldano.maomaomjl;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
