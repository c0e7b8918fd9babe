/*
 * Checks the app's HTTP calls through NetModel and the config factories, either against GameServer
 * on port 18080 or against a plain HttpServer that answers with HTML. Every callback goes through
 * add into got. await polls until got reaches the given size, because the answers arrive
 * asynchronously. Tests with several requests in flight sort got before comparing, because their
 * arrival order is not fixed. setUp clears the user token so each test decides whether the server
 * has to issue one.
 */
package org.cocos2dx.javascript.http;

import android.os.Looper;

import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.PreConfigFactory;
import com.common.theone.utils.ConfigUtils;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's talk with its game server: NetModel and the remote ad config, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        // With an empty token the first config request gets a guest token from the server.
        ConfigUtils.updateUserToken("");
    }

    /** Records an answer, marking one that did not come on the main thread. */
    private void add(String answer) {
        // An answer delivered on another thread carries the prefix and so fails the list
        // comparisons below.
        got.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ") + answer);
    }

    private void config(ConfigFactory factory) {
        factory.requestData(new FactoryCallBack() {
            @Override
            public void onSuccess() {
                add("config ok");
            }

            @Override
            public void onError() {
                add("config error");
            }
        });
    }

    private void adShow(String token) {
        NetModel.adShow(token, "ad_splash", new NetModel.DataStringListener() {
            @Override
            public void success(String data, String message) {
                add("show " + data + " " + message);
            }

            @Override
            public void error() {
                add("show error");
            }
        });
    }

    private void await(int n) throws Exception {
        // waitFor returns false if the count is not reached, which fails the test.
        assertTrue(TestHost.waitFor(() -> got.size() == n));
    }

    @Test
    public void configFetchFillsTheAdConfigFromTheServer() throws Exception {
        // The served config holds two ad configs and one value, csj_appid.
        GameServer server = GameServer.start(18080, "{\"configs\":{\"ad_splash\":{\"display\":true,\"adType\":2},"
                + "\"show_ad_audit\":{\"display\":false,\"adType\":1}},\"values\":{\"csj_appid\":\"77\"}}");
        try {
            config(PreConfigFactory.getInstance()); // no token yet: the server hands out a guest one
            await(1);
            String guest = ConfigUtils.getUserToken();
            assertTrue(guest.startsWith("guest-"));
            // The second fetch goes out with the guest token, and the stored token is unchanged
            // afterwards.
            config(ConfigFactory.getInstance());
            await(2);
            assertEquals("[config ok, config ok]", got.toString());
            assertEquals(guest, ConfigUtils.getUserToken());
            AdConfigs ads = AdConfigs.getInstance();
            // ad_splash shows display true and type 2, and show_ad_audit display false and type 1.
            // ad_wheel_info is absent from the config and reads as not displayed.
            assertEquals("true 2 false 1 false", ads.getAdConfigModel("ad_splash").isDisplay() + " "
                    + ads.getAdConfigModel("ad_splash").getAdType() + " " + ads.isAdConfigsDisplay("show_ad_audit")
                    + " " + ads.getAdConfigsType("show_ad_audit", 0) + " " + ads.getAdConfigModel("ad_wheel_info").isDisplay());
            // csj_appid comes from the server as 77. ks_appid is absent, so the default "5" is
            // returned.
            assertEquals("77 5", AdInfoVos.getInstance().getAdInfoValue("csj_appid", "1") + " "
                    + AdInfoVos.getInstance().getAdInfoValue("ks_appid", "5"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void adShowGetsTheServersCount() throws Exception {
        GameServer server = GameServer.start(18080);
        try {
            // The server counts shows per token, so the second call for t1 returns 2.
            adShow("t1");
            await(1);
            adShow("t1");
            await(2);
            adShow(""); // the server refuses a show without a token
            await(3);
            assertEquals("[show 1 ok, show 2 ok, show error]", got.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerGivesErrors() throws Exception {
        // Nothing listens on the port, so both requests fail.
        config(ConfigFactory.getInstance());
        adShow("t1");
        await(2);
        // Sorts because the two failures can arrive in either order.
        got.sort(null);
        assertEquals("[config error, show error]", got.toString());
    }

    @Test
    public void unreadableAnswersGiveErrors() throws Exception {
        // Answers every path with an HTML body, which the config, show and wx calls all fail to
        // parse.
        HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        junk.createContext("/", ex -> {
            // The declared length 6 matches the six bytes of "<html>".
            ex.sendResponseHeaders(200, 6);
            try (OutputStream out = ex.getResponseBody()) {
                out.write("<html>".getBytes());
            }
        });
        junk.start();
        try {
            config(ConfigFactory.getInstance());
            adShow("t1");
            NetModel.getWxData("n", "i", "o", "u", "男", "中国", "北京", "北京", new NetModel.DataListener() {
                @Override
                public void success(Object data) {
                    add("wx ok");
                }

                @Override
                public void error() {
                    add("wx error");
                }
            });
            await(3);
            got.sort(null);
            assertEquals("[config error, show error, wx error]", got.toString());
        } finally {
            junk.stop(0);
        }
    }
}
