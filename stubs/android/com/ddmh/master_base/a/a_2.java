// Stand-in for the maker's base library (com.ddmh.master_base, not served): the base Application.
package com.ddmh.master_base.a;

import android.app.Application;

public abstract class a_2 extends Application {
    private static a_2 instance;

    public static a_2 getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    protected abstract void init();
}
