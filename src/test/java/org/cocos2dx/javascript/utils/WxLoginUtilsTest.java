package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.common.theone.utils.ConfigUtils;
import com.ddmh.master_base.b.d;
import com.umeng.socialize.StandIn;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat login and logout through the Umeng sign-in stand-in and the game server. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginUtilsTest {
    private GameServer server;
    private Activity activity;
    private final WxLoginUtils wx = new WxLoginUtils();
    private final List<String> calls = new ArrayList<>();
    /**
     * Records each callback as its type, followed by the token when a bean is given. A login gives
     * "0 wx-…", a failure "1", and a logout with no bean just "0".
     */
    private final WxLoginUtils.WxCallback callback = (type, bean) ->
            calls.add(type + (bean == null ? "" : " " + bean.getData().getToken()));

    @Before
    public void setUp() throws Exception {
        TestHost.resetStandIns();
        ConfigUtils.updateUserToken("");
        server = GameServer.start(18080);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a profile with only openid, unionid and gender, so any other field the server
     * receives must have been filled in by the app.
     */
    private static Map<String, String> account(String openid, String unionid) {
        Map<String, String> m = new HashMap<>();
        m.put("openid", openid);
        m.put("unionid", unionid);
        m.put("gender", "女");
        return m;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(d.PREFS, 0);
    }

    /**
     * Waits for the first callback and returns it. Callers clear calls before a second login so
     * that index 0 holds the new result.
     */
    private String login() throws Exception {
        wx.login(activity, callback);
        assertTrue(TestHost.waitFor(() -> !calls.isEmpty()));
        return calls.get(0);
    }

    @Test
    public void loginFillsDefaultsStoresProfileAndServerToken() throws Exception {
        StandIn.account = account("o1", "u1");
        String call = login();
        // Looks up, by unionid, the profile the app sent to the server.
        Map<String, String> sent = server.profile("u1");
        // The account carries no nickname, avatar, country, province or city, so these values are
        // the app's defaults; openid and gender come through as given.
        assertEquals("游客 http://avatar.example/a.jpeg o1 女 中国 北京 北京", sent.get("nickname") + " "
                + sent.get("headimgurl") + " " + sent.get("openid") + " " + sent.get("sex") + " "
                + sent.get("country") + " " + sent.get("province") + " " + sent.get("city"));
        // The type 0 is followed by a space, so the token starts at index 2.
        assertTrue(call.startsWith("0 wx-"));
        String token = call.substring(2);
        assertEquals(token, d.f());
        assertEquals(token, ConfigUtils.getUserToken());
        assertTrue(prefs().getBoolean("login", false));
        // The stored profile keeps the nickname under name and also keeps the unionid.
        Map<?, ?> stored = JSON.parseObject(prefs().getString("wx_user", null), Map.class);
        assertEquals("游客 女 中国 北京 北京 u1", stored.get("name") + " " + stored.get("gender") + " "
                + stored.get("country") + " " + stored.get("province") + " " + stored.get("city") + " " + stored.get("unionid"));
        // The same WeChat account trades for the same token again.
        calls.clear();
        assertEquals(call, login());
    }

    @Test
    public void serverRefusalShowsItsMessageAndCallsBackOne() throws Exception {
        StandIn.account = account(" ", "u2"); // passes the app's check, not the server's
        assertEquals("1", login());
        // The server's refusal text is shown unchanged as the toast.
        assertEquals("openid and unionid are required", ShadowToast.getTextOfLatestToast());
        assertEquals("", d.f());
        // With a default of true, this passes only if false was actually stored.
        assertFalse(prefs().getBoolean("login", true));
    }

    @Test
    public void unreachableServerCallsBackOne() throws Exception {
        // Stopping the server before login turns the token exchange into a connection failure,
        // which shows the app's own message rather than any server text.
        server.stop();
        StandIn.account = account("o1", "u1");
        assertEquals("1", login());
        assertEquals("账号登陆失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", d.f());
    }

    @Test
    public void emptyProfileOrOneWithoutIdsStopsWithATip() throws Exception {
        wx.login(activity, callback); // no account: an empty profile
        // There is no callback to wait on, so the test lets a fixed time pass before reading the
        // toast.
        TestHost.pass(Duration.ofSeconds(1));
        assertEquals("登陆失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // An empty unionid is caught by the app itself, with a tip different from the
        // empty-profile one.
        StandIn.account = account("o1", "");
        wx.login(activity, callback);
        TestHost.pass(Duration.ofSeconds(2));
        assertEquals("微信账户异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Neither case calls back at all, on success or failure.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void cancelAndErrorCallBackOne() throws Exception {
        StandIn.outcome = "cancel";
        assertEquals("1", login());
        assertEquals("用户已取消登录", ShadowToast.getTextOfLatestToast());
        calls.clear();
        StandIn.outcome = "error";
        assertEquals("1", login());
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutDeletesTheAuthorisationOnlyWhenThereIsOne() throws Exception {
        // Logout without any authorisation still shows the success tip but makes no callback.
        wx.logout(activity, callback);
        TestHost.pass(Duration.ofSeconds(1));
        assertTrue(calls.isEmpty());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        StandIn.account = account("o1", "u1");
        // Logging in first creates the authorisation that the logout below deletes.
        login();
        calls.clear();
        wx.logout(activity, callback);
        TestHost.pass(Duration.ofSeconds(1));
        // Type 0 with a null bean, so no token follows.
        assertEquals("[0]", calls.toString());
        assertFalse(UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN));
    }
}
