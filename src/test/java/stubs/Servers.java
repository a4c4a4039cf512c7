package stubs;

import com.dorrodor.init.SdkInit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Starts the stand-ins once and points the app and the SDK at them. */
public class Servers {
    public static VideoApiServer video;
    public static AdServer ad;

    /** Call before the SDK's classes load (e.g. in @BeforeClass): its hosts are read then. */
    public static synchronized void start() throws Exception {
        if (video == null) {
            video = new VideoApiServer(0);
            ad = new AdServer(0);
        }
        System.setProperty("videoapi.host", video.url());
        System.setProperty("adsdk.host", ad.url());
        System.setProperty("adsdk.location.baidu", ad.url() + "/location/ip");
        System.setProperty("adsdk.location.gaode", ad.url() + "/v3/ip");
    }

    /**
     * The SDK initialises once per process, but each test has a new application: this starts it
     * again in the current one, as a new process would.
     */
    public static void restartSdk() throws Exception {
        forgetSdkInit();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Lets SdkInit.init run again. */
    public static void forgetSdkInit() throws Exception {
        Field isInit = SdkInit.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
    }

    /** Runs the main looper until condition holds, for at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met");
    }
}
