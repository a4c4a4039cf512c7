/*
 * Checks SDK start-up as the app's Application performs it. The context and icon config must be
 * kept and the download, push and protect services started. The remote configure and install
 * reports must reach the server with the app key and package name, and a config without an icon
 * must be refused. Apart from the refusal test, none calls SdkInit.init; they only read or wait
 * for its effects. The last test checks that LoggingProxyHandler passes a checked exception on as
 * thrown.
 */
package com.dorrodor.init;

import com.ads.core.LoggingProxyHandler;
import com.dorrodor.config.SDKConfig;
import com.dorrodor.config.SdkConfigration;
import com.dorrodor.service.DownloadService;
import com.dorrodor.service.ProtectService;
import com.dorrodor.service.PushService;
import com.peldano.maomaomjl.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.SdkTestBase;
import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Servers.waitFor;

/** Job 8: the app's Application starts the SDK against the ad-server stand-in. */
public class SdkStartTest extends SdkTestBase {

    @Test
    public void applicationStartsTheSdkAndItsServices() {
        assertSame(RuntimeEnvironment.getApplication(), SdkInit.getContext());
        assertEquals(R.mipmap.ic_launcher, SdkInit.getConfig().getIc_luncher());
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop drains the queue until
        // null and collects the services in whatever order they started.
        for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(DownloadService.class.getName()));
        assertTrue(started.contains(PushService.class.getName()));
        assertTrue(started.contains(ProtectService.class.getName()));
    }

    @Test
    public void configWithoutIconIsRefused() throws Exception {
        SDKConfig noIcon = new SDKConfig.Buillder().setIsPush(true).build();
        // check() gives code 0 for a usable config, and leaving out setIc_luncher must give
        // another code.
        assertNotEquals(0, noIcon.check().getCode());
        assertEquals(0, new SDKConfig.Buillder().setIc_luncher(R.mipmap.ic_launcher).build().check().getCode());
        Servers.forgetSdkInit();
        try {
            // init with the icon-less config must throw a RuntimeException whose message mentions
            // icon; returning normally fails the test.
            SdkInit.init(RuntimeEnvironment.getApplication(), noIcon);
            fail("an unset icon must be refused");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("icon"));
        }
    }

    @Test
    public void remoteConfigureIsRead() throws Exception {
        // Waits for both the parsed bean and the request, because the asserts below read both.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SdkConfigration.getInstance().getConfigureBean() != null
                        && !Servers.ad.requests("/api/api.php?type=original_configure").isEmpty();
            }
        });
        // interval_time is held as text, so it is compared with the string "60000".
        assertEquals("60000", SdkConfigration.getInstance().getConfigureBean().system_config.interval_time);
        String request = Servers.ad.requests("/api/api.php?type=original_configure").get(0);
        // The request is passed as the message, so a failed assert shows the whole URL.
        assertTrue(request, request.contains("key=demo-appkey") && request.contains("pakname=com.peldano.maomaomjl"));
    }

    @Test
    public void installIsReportedWithItsParameters() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !Servers.ad.requests("/api/api.php?type=install").isEmpty();
            }
        });
        String report = Servers.ad.requests("/api/api.php?type=install").get(0);
        // Only the presence of imei= and mac= is checked, not their values.
        assertTrue(report, report.contains("&key=demo-appkey&pakname=com.peldano.maomaomjl&imei="));
        assertTrue(report, report.contains("&mac="));
    }

    @Test
    public void aLoggingProxyPassesOnWhatItsTargetThrows() throws Exception {
        // Callable.call declares Exception, so the proxy may rethrow IOException as is. Catching
        // IOException below fails the test if it arrives wrapped, for example in an
        // UndeclaredThrowableException.
        Callable<String> target = () -> {
            throw new IOException("down");
        };
        @SuppressWarnings("unchecked")
        Callable<String> proxy = LoggingProxyHandler.createProxy(Callable.class, new LoggingProxyHandler<Callable<String>>(target));
        try {
            proxy.call();
            fail("the target's exception must reach the caller");
        } catch (IOException expected) {
            assertEquals("down", expected.getMessage());
        }
    }
}
