/*
 * Lists the apps on the device that are user-installed or are updated system apps, with the
 * package name, label and first-install time of each. The singleton keeps the PackageManager from
 * the first context it receives. The constructor runs one listing and ignores its result.
 */
package com.ads.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrodor.beantwo.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsLoader {

    private PackageManager packageManager;
    private static InstalledAppsLoader instance;

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static InstalledAppsLoader getInstance(Context ctx) {
        if (instance == null) {
            synchronized (InstalledAppsLoader.class) {
                if (instance == null) {
                    instance = new InstalledAppsLoader(ctx);
                }
            }
        }
        return instance;
    }

    private InstalledAppsLoader(Context context) {
        packageManager = context.getPackageManager();
        getInstalledApps();
    }

    public final List<AppInfoBean> getInstalledApps() {
        List<AppInfoBean> res = new ArrayList<AppInfoBean>();
        // This flag also returns packages that were uninstalled but still have data retained.
        List<PackageInfo> packs = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        PackageInfo pi;
        for (int i = 0; i < packs.size(); i++) {
            pi = packs.get(i);
            AppInfoBean appInfo = new AppInfoBean();

            String packageName = pi.packageName;
            ApplicationInfo ai = pi.applicationInfo;
            // user-installed apps and updated system apps
            boolean judge = (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                judge = true;
            }

            if (judge) {
                // The icon is loaded but is not stored in the result.
                ai.loadIcon(packageManager);
                long firstinstalltime = pi.firstInstallTime;
                String appName = ai.loadLabel(packageManager).toString();
                appInfo.setPackageName(packageName);
                appInfo.setAppName(appName);
                appInfo.setFirstInstallTime(firstinstalltime);
                res.add(appInfo);
            }
        }
        return res;
    }

}
