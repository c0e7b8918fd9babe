// Stand-in for the Cocos2d-x engine's Java-to-JS bridge (not served by any registry): logs and keeps each script.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        Log.d("Cocos2dxJSBridge", "evalString: " + script);
        scripts.add(script);
    }
}
