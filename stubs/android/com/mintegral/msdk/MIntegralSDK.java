// Stand-in for the Mintegral ad SDK start (not served by any registry): records that it started and with which ids.
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIntegralSDK {
    public static final List<String> started = new ArrayList<>();

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        String entry = "init appId=" + config.get("appId") + " appKey=" + config.get("appKey");
        Log.d("MIntegralSDK", entry);
        started.add(entry);
    }
}
