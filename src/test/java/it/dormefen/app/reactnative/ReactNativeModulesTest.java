/*
 * Checks RCTBuildInfo's exported constants and RCTDevice's answers through the bridge after the
 * app starts.
 */
package it.dormefen.app.reactnative;

import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeModulesTest {

    @Test
    public void buildInfoExportsTheBuildConfig() throws Exception {
        Console.startApp();
        String constants = new Bridge(line -> { }).call("RCTBuildInfo", "constants", List.of());
        // The constants string is the failure message, so a mismatch shows what was exported.
        assertTrue(constants, constants.contains("\"VERSION_NAME\":\"2.6.1\"") && constants.contains("\"FLAVOR\":\"gms\"")
                && constants.contains("\"VERSION_CODE\":206001000"));
    }

    /**
     * The device test runs on a fixed 400 by 800 dp screen.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void deviceAnswersSoftBarTouchIdAndForeground() throws Exception {
        Console.startApp();
        Bridge bridge = new Bridge(line -> { });
        // Any non-negative integer height is accepted. Touch ID reports false, and the started app
        // counts as being in the foreground.
        assertTrue(bridge.call("RCTDevice", "getSoftbarHeight", List.of()).matches("resolve \\d+"));
        assertEquals("resolve false", bridge.call("RCTDevice", "canUseTouchID", List.of()));
        assertEquals("resolve true", bridge.call("RCTDevice", "isAppInForeground", List.of()));
    }
}
