/*
 * Static helpers that link native code with the Cocos JavaScript side and the server.
 * cocosCallback converts a Java string with toJsArgument and evaluates "callbackName(argument)" in
 * the script engine. addAdTimes reports an ad display to the server, and ShowCocos posts a fixed
 * event on the default EventBus.
 */
package org.cocos2dx.javascript.utils;

import com.ddmh.master_base.b.d;

import org.cocos2dx.javascript.entity.CocosEventBusBean;
import org.cocos2dx.javascript.http.NetModel;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CocosUtils {
    public static void addAdTimes(String adId){
        // Both listener methods are empty, so the caller never learns whether the report
        // succeeded.
        NetModel.adShow(d.f(), adId, new NetModel.DataStringListener() {
            @Override
            public void success(String data ,String message) {}
            @Override
            public void error() {}
        });
    }

    public static void ShowCocos(String msg) {
        CocosEventBusBean ev = new CocosEventBusBean();
        ev.setType("test");
        ev.setMessage("001");
        EventBus.getDefault().post(ev);
    }
   public static void cocosCallback(Cocos2dxActivity ct, final String rep, final String callbackName ) {
       final String argument = toJsArgument(rep);
       // The outer runnable runs on the GL thread and queues the eval as a further event on the
       // surface view.
       ct.runOnGLThread(new Runnable() {
            public void run() {
                // 在 GL 线程中调用 JS 回调函数
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(callbackName + "(" + argument + ")");

                    }
                });

            }
        });

    }

    /**
     * Input that is exactly one JSON value becomes a literal: "42" gives 42, and "[1,2]" gives
     * [1,2]. Other text is quoted whole, so hi there becomes "hi there". null gives the literal
     * null, and blank input gives an empty argument, so the call becomes callbackName().
     */
    private static String toJsArgument(String rep) {
        if (rep == null) {
            return "null";
        }
        if (rep.trim().isEmpty()) {
            return "";
        }
        try {
            JSONTokener tokener = new JSONTokener(rep);
            Object value = tokener.nextValue();
            // nextClean returns 0 only at the end of input, so trailing text such as "[1] x" makes
            // the whole string get quoted.
            if (tokener.nextClean() == 0) {
                return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
            }
        } catch (JSONException e) {
            // not a JSON value, passed on as a string below
        }
        return JSONObject.quote(rep);
    }
}
