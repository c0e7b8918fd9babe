/*
 * Listener that receives an install failure as an int code.
 */
package org.cocos2dx.javascript.downloadutils;

public interface AppInstallListener {
    void error(int code);
}
