/*
 * Checks the exact URLs that the config fetch, startup report and ad action report generators
 * build for a host. Each URL is matched against a regex in which the time parameter may be any run
 * of digits.
 */
package com.miretec.admanagerbase.common;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miretec.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlGeneratorTest {
    private static final String TIME = "time=\\d+";

    /**
     * String.matches must cover the whole URL, and the URL doubles as the failure message.
     */
    private static void assertUrl(String regex, String url) {
        assertTrue(url, url.matches(regex));
    }

    @Test
    public void eachGeneratorBuildsItsQuery() {
        // Connecting Wi-Fi first is what lets the startup report carry netType=Wi-Fi.
        Host.connectWifi();
        Context context = RuntimeEnvironment.getApplication();
        String device = "keyDev=000000000000000";

        // The space in the key is form-encoded as a plus sign.
        assertUrl("http://config\\.host/agent/agent1_android\\.php\\?appid=app\\+key&" + TIME
                        + "&sdkver=207&appver=1&location=china&client=0&simulator=0",
                new FetchConfigUrlGenerator(context).withAdviewKey("app key").generateUrlString("config.host"));

        // The startup report carries the time parameter twice, once near the start and once at the
        // end.
        assertUrl("http://report\\.host/agent/appReport\\.php\\?keyAdview=key&" + TIME + "&sdkver=207&configVer=3&"
                        + device + "&typeDev=[^&]+&platform=android&osVer=15&resolution=\\d+\\*\\d+&netType=Wi-Fi"
                        + "&channel=unknown&" + TIME,
                new ReportStartupUrlGenerator(context).withAdviewKey("key").withAdviewConfigVersion("3")
                        .generateUrlString("report.host"));

        ReportAdActionUrlGenerator action = new ReportAdActionUrlGenerator(context);
        action.withAdviewKey("key").withAdviewConfigVersion("3").withAdPlatformNid("n1").withAdPlatformType("38");
        // %2B86 is the URL-encoded form of +86.
        String query = "\\?appid=key&" + TIME + "&sdkver=207&configVer=3&nid=n1&type=38&uuid=000000000000000&"
                + device + "&country_code=%2B86&appver=1&client=0&simulator=0&" + TIME;
        assertUrl("http://report\\.host/agent/agent2\\.php" + query, action.generateUrlString("report.host"));
        // Switching the action type to click moves the same query from agent2.php to agent3.php.
        action.setActionType(ReportAdActionUrlGenerator.ACTION_TYPE_CLICK);
        assertUrl("http://report\\.host/agent/agent3\\.php" + query, action.generateUrlString("report.host"));
    }
}
