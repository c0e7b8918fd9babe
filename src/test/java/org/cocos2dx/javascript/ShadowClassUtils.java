/*
 * Stands in for ARouter's ClassUtils.getFileNameByPackageName under Robolectric. It names each
 * class file in the package's compiled-classes folder as a fully qualified class name.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of ARouter under Robolectric: ARouter lists its generated route classes from
 * the app's dex, which Robolectric has not got. This lists them from the compiled classes instead;
 * the rest of ARouter is the real library. Registered in robolectric.properties.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> names = new HashSet<>();
        // The path is relative to the working directory, so the test run has to start where
        // target/classes sits.
        File dir = new File("target/classes/" + packageName.replace('.', '/'));
        String[] files = dir.list();
        // list() gives null when the folder is missing, and that yields an empty set rather than
        // an error.
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(".class")) {
                    // Only direct entries of the folder are read, so subpackages are skipped; for
                    // example, Foo.class in com.x becomes com.x.Foo.
                    names.add(packageName + "." + file.substring(0, file.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}
