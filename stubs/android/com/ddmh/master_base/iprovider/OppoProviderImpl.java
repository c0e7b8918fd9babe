// Stand-in for the maker's oppo provider (not served): records its start.
package com.ddmh.master_base.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ddmh.master_base.StandIn;

@Route(path = "/vendor/oppo")
public class OppoProviderImpl implements OppoProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void a(Context context) {
        StandIn.started.add("oppo");
    }
}
