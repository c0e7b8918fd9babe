/*
 * Holds only a private log tag constant and defines no methods.
 */
package org.cocos2dx.javascript.adutils;

public class GDTNativeLoadUtils {

    private static final String TAG = "GdtNativeLoadUtils";
}
