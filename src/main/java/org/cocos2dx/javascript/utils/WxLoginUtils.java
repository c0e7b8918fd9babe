/*
 * Signs in with WeChat through the UMeng share SDK and exchanges the returned profile for an app
 * token on the server; it can also sign out by deleting the WeChat authorization. login requests
 * the platform user info, and the result listener requires openid and unionid, fills blank profile
 * fields with defaults and hands them to getData. One callback field is shared by login, logout
 * and every listener, and each call overwrites it. Type 0 means success and type 1 means failure
 * or cancel. Some paths, such as a finishing activity, an empty profile or a missing id, return
 * without invoking the callback.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.common.theone.utils.ConfigUtils;
import com.ddmh.master_base.b.d;
import com.ddmh.master_base.b.h;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.entity.LoginWxBean;
import org.cocos2dx.javascript.entity.WxDataBean;
import org.cocos2dx.javascript.http.NetModel;
import org.json.JSONObject;

public class WxLoginUtils {
    private static final String TAG = "WxLoginUtils";
    /**
     * type is 0 on success and 1 on failure or cancel. bean is non-null only after a successful
     * server sign-in and is null for every sign-out result.
     */
    public interface WxCallback {
        void callback(int type, LoginWxBean bean);
    }
    /**
     * Overwritten by each login or logout call and read later by the async listeners, so
     * overlapping calls on one instance report only to the latest callback.
     */
    private WxCallback callback;
    public void login(Activity activity, WxCallback callback) {
        this.callback = callback;
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        UMShareConfig config = new UMShareConfig();
        // The config is applied before the user info request so the SDK authorizes while fetching
        // user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        if (umShareAPI.isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
            loginWx(umShareAPI, activity, 1);
        } else {
            loginWx(umShareAPI, activity, 0);
        }
    }
    public void logout(Activity activity, WxCallback callback){
        this.callback = callback;
        // When WeChat is not authorized, nothing is deleted and the callback is not invoked.
        if (UMShareAPI.get(activity).isAuthorize(activity,SHARE_MEDIA.WEIXIN)){
            UMShareAPI.get(activity).deleteOauth(activity,SHARE_MEDIA.WEIXIN,authListener);
        }else {
            h.a("退出登录成功");
        }
    }
    /**
     * logout passes this listener to deleteOauth: completion reports 0, while error or cancel
     * reports 1.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            h.a("退出登录成功");
            if (callback != null) callback.callback(0, null);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            h.a("退出登录失败：");
            if (callback != null) callback.callback(1, null);
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (callback != null) callback.callback(1, null);
            h.a("退出登录取消");
        }
    };

    public void loginWx(UMShareAPI umShareAPI, final Activity context, int state) {
        //获取用户授权    获取该用户在微信平台下的用户信息
        umShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart: "+share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, "onComplete: ");
                // A closed or closing activity ends the attempt silently, with no callback, in
                // each of the three result paths.
                if (context == null || context.isFinishing())
                    return;
                // An empty or null profile map ends the attempt without invoking the callback.
                if (null == map || map.size() == 0) {
                    h.a("登陆失败，请稍后再试");
                    return;
                } else {
                    // Unlike the other fields, the two ids get no default; if either is blank the
                    // attempt ends without calling back.
                    if (TextUtils.isEmpty(map.get("openid")) || TextUtils.isEmpty(map.get("unionid"))) {
                        h.a("微信账户异常，请稍后重试");
                        return;
                    }
                    StringBuffer sbBuffer = new StringBuffer();
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        sbBuffer.append(key)
                                .append(" : ")
                                .append(map.get(key))
                                .append("\n");
                    }
                    // 缺失的字段填入默认值
                    if (TextUtils.isEmpty(map.get("name"))) {
                        map.put("name", "游客");
                    }
                    if (TextUtils.isEmpty(map.get("iconurl"))) {
                        map.put("iconurl", "http://avatar.example/a.jpeg");
                    }
                    if (TextUtils.isEmpty(map.get("gender"))) {
                        map.put("gender", "男");
                    }
                    if (TextUtils.isEmpty(map.get("country"))) {
                        map.put("country", "中国");
                    }
                    if (TextUtils.isEmpty(map.get("province"))) {
                        map.put("province", "北京");
                    }
                    if (TextUtils.isEmpty(map.get("city"))) {
                        map.put("city", "北京");
                    }
                    // The map, defaults included, goes through JSON into WxDataBean with fastjson,
                    // so the map keys must match the bean's property names.
                    JSONObject object = new JSONObject(map);
                    d.a(object.toString());
                    WxDataBean wxDataBean = JSON.parseObject(object.toString(), WxDataBean.class);
                    // Defaults are applied again on the bean values, which covers fields lost in
                    // the JSON mapping. The ids go through notNull, so a null becomes an empty
                    // string.
                    getData(TextUtils.isEmpty(wxDataBean.getName()) ? "游客" : wxDataBean.getName(),
                            notNullImg(wxDataBean.getIconurl()),
                            notNull(wxDataBean.getOpenid()),
                            notNull(wxDataBean.getUnionid()),
                            notNull(TextUtils.isEmpty(wxDataBean.getGender()) ? "男" : wxDataBean.getGender()),
                            notNull(TextUtils.isEmpty(wxDataBean.getCountry()) ? "中国" : wxDataBean.getCountry()),
                            notNull(TextUtils.isEmpty(wxDataBean.getProvince()) ? "北京" : wxDataBean.getProvince()),
                            notNull(TextUtils.isEmpty(wxDataBean.getCity()) ? "北京" : wxDataBean.getCity()));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d(TAG, "onError: ");
                if (context == null || context.isFinishing())
                    return;
                //授权失败回调
                if (callback != null) callback.callback(1, null);
                h.a("登陆失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, "onCancel: ");
                if (context == null || context.isFinishing())
                    return;
                //授权取消
                if (callback != null) callback.callback(1, null);
                h.a("用户已取消登录");
            }
        });
    }

    /**
     * Sends the profile to the server. A reply with code 0 carries a token, which is passed to d.b
     * and ConfigUtils.updateUserToken before callback 0. Any other code or a request error ends
     * with callback 1.
     */
    public void getData(String nickname, String imgUrl, String openId, String unionId, String gender, String country, String province, String city) {
        NetModel.getWxData(nickname, imgUrl, openId, unionId, gender,
                country, province, city, new NetModel.DataListener() {
                    @Override
                    public void success(Object data) {
                        // The cast means getWxData must deliver a LoginWxBean here, or a
                        // ClassCastException is thrown.
                        LoginWxBean bean = (LoginWxBean) data;
                        Log.d(TAG, "success: " + bean);
                        if (bean.getCode() == 0) {
                            d.a(true);
                            d.b(bean.getData().getToken());
                            ConfigUtils.updateUserToken(bean.getData().getToken());
                            if (callback != null) callback.callback(0, bean);
                        } else {
                            // A null server message falls back to a fixed text.
                            h.a(bean.getMsg() == null ? "服务器开小差了" : bean.getMsg());
                            d.a(false);
                            if (callback != null) callback.callback(1, null);
                        }
                    }

                    @Override
                    public void error() {
                        h.a("账号登陆失败");
                        d.a(false);
                        if (callback != null) callback.callback(1, null);

                    }
                });
    }

    /**
     * Turns null or empty into an empty string, so the request gets an empty string rather than
     * null.
     */
    public String notNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * A null or empty avatar URL becomes the same placeholder that the map default uses.
     */
    public String notNullImg(String str) {
        return TextUtils.isEmpty(str) ? "http://avatar.example/a.jpeg" : str;
    }
}
