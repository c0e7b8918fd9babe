// Stand-in for the maker's xiaomi provider (not served): records its start and reports it on the main looper.
package com.ddmh.master_base.iprovider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ddmh.master_base.StandIn;

@Route(path = "/vendor/xiaomi")
public class MiProviderImpl implements MiProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void a(Context context, b_2 b, a_2 a) {
        StandIn.started.add("xiaomi");
        new Handler(Looper.getMainLooper()).post(() -> a.a(true));
    }
}
