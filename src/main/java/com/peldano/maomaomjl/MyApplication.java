package com.peldano.maomaomjl;

import android.app.Application;

import com.dorrodor.config.SDKConfig;
import com.dorrodor.init.SdkInit;

/**
 * Starts the ad SDK, which wants to be initialised in the application, with the app's icon for its
 * notifications.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkInit.init(this, new SDKConfig.Buillder().setIc_luncher(R.mipmap.ic_launcher).setIsPush(true).build());
    }
}
