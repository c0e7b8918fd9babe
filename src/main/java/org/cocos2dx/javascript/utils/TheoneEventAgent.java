package org.cocos2dx.javascript.utils;

import android.content.Context;

import com.theone.analytics.TheoneclickAgent;
import com.theone.analytics.event.TheoneEvent;

/**
 * Static helpers that send ad events. Request, success and error all use the event name adRequest
 * and are told apart by the status field.
 */
public class TheoneEventAgent {

    /**
     * 广告请求
     * @param cxt
     * @param adsource  广告平台
     * @param showType   广告位类型
     * @param adId 广告位id
     * @param group 广告分组
     * @param priority 优先级
     * @param preload   是否预加载（true/false）
     * @param status  广告状态 （empty 请求失败 success 请求成功）
     */
    public static void adRequest(Context cxt, String adsource, String showType, String adId, String group, String priority,String preload, String status) {
        // status is passed through exactly as the caller gives it. adRequestSuccess and
        // adRequestError fix it to success and empty.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putEnum("source", adsource);
        theoneEvent.putEnum("style", showType);
        theoneEvent.putEnum("ID", adId);
        theoneEvent.putEnum("group", group);
        // priority goes in with putInfo, while every other field in these events goes in with
        // putEnum.
        theoneEvent.putInfo("priority", priority);
        theoneEvent.putEnum("ispreload", preload);
        theoneEvent.putEnum("status", status);
        //统计
        TheoneclickAgent.onEvent(cxt, "adRequest", theoneEvent);
    }
    /**
     * 成功
     * @param cxt
     * @param adsource  广告平台
     * @param showType   广告位类型
     * @param adId 广告位id
     * @param group 广告分组
     * @param priority 优先级
     * @param preload   是否预加载（true/false）
     */
    public static void adRequestSuccess(Context cxt, String adsource, String showType, String adId, String group, String priority,String preload) {
        // Sends the same event as adRequest, with status always set to success.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putEnum("source", adsource);
        theoneEvent.putEnum("style", showType);
        theoneEvent.putEnum("ID", adId);
        theoneEvent.putEnum("group", group);
        theoneEvent.putInfo("priority", priority);
        theoneEvent.putEnum("ispreload", preload);
        theoneEvent.putEnum("status", "success");
        //统计
        TheoneclickAgent.onEvent(cxt, "adRequest", theoneEvent);
    }


    /**
     * 失败
     * @param cxt
     * @param adsource  广告平台
     * @param showType   广告位类型
     * @param adId 广告位id
     * @param group 广告分组
     * @param priority 优先级
     * @param preload   是否预加载（true/false）
     * @param error 错误码
     */
    public static void adRequestError(Context cxt, String adsource, String showType, String adId, String group, String priority,String preload,int error) {
        // Same event as adRequest. status is fixed to empty to match a failed request.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putEnum("source", adsource);
        theoneEvent.putEnum("style", showType);
        theoneEvent.putEnum("ID", adId);
        theoneEvent.putEnum("group", group);
        theoneEvent.putInfo("priority", priority);
        theoneEvent.putEnum("ispreload", preload);
        // The numeric code is sent as text, for example 40001 becomes "40001".
        theoneEvent.putEnum("status_error", error + "");
        theoneEvent.putEnum("status","empty");
        //统计
        TheoneclickAgent.onEvent(cxt, "adRequest", theoneEvent);
    }
    /**
     * 广告曝光
     * @param cxt
     * @param adsource  广告平台
     * @param showType   广告位类型
     * @param adId 广告位id
     * @param group 广告分组
     * @param priority 优先级
     * @param preload   是否预加载（true/false）
     */
    public static void adExposure(Context cxt, String adsource, String showType, String adId, String group, String priority,String preload) {
        // Exposure events carry no status field.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putEnum("source", adsource);
        theoneEvent.putEnum("style", showType);
        theoneEvent.putEnum("ID", adId);
        theoneEvent.putEnum("group", group);
        theoneEvent.putInfo("priority", priority);
        theoneEvent.putEnum("ispreload", preload);
        //统计
        TheoneclickAgent.onEvent(cxt, "adExposure", theoneEvent);
    }

    /**
     * 点击广告位
     * @param cxt
     * @param adsource  广告平台
     * @param showType   广告位类型
     * @param adId 点击广告位ID
     */
    public static void adClick(Context cxt, String adsource, String showType,  String adId, String priority, String group, String preload) {
        // Parameter order here is priority then group, the reverse of the request and exposure
        // methods, so positional callers must match it.
        TheoneEvent theoneEvent = new TheoneEvent();

        theoneEvent.putEnum("source", adsource);
        theoneEvent.putEnum("style", showType);
        theoneEvent.putEnum("ID", adId);
        theoneEvent.putInfo("priority", priority);
        theoneEvent.putEnum("group", group);
        theoneEvent.putEnum("ispreload", preload);
        //统计
        TheoneclickAgent.onEvent(cxt, "adClick", theoneEvent);
    }

    /**
     * 广告位关闭
     * @param cxt
     * @param adsource  广告平台
     * @param showType   广告位类型
     * @param adId 点击广告位ID
     */
    public static void adClose(Context cxt, String adsource, String showType,  String adId, String priority,String group, String preload) {
        // Same parameter order as adClick: priority before group.
        TheoneEvent theoneEvent = new TheoneEvent();
        theoneEvent.putEnum("source", adsource);
        theoneEvent.putEnum("style", showType);
        theoneEvent.putEnum("ID", adId);
        theoneEvent.putInfo("priority", priority);
        theoneEvent.putEnum("group", group);
        theoneEvent.putEnum("ispreload", preload);
        //统计
        TheoneclickAgent.onEvent(cxt, "adClose", theoneEvent);
    }

}
