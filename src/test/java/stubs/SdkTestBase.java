package stubs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's tests: the stand-ins run, and each test starts the SDK anew with no request recorded. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @Before
    public void restartSdk() throws Exception {
        Servers.ad.requests.clear();
        Servers.restartSdk();
    }
}
