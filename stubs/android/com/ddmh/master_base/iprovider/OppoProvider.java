// Stand-in for the maker's base library (com.ddmh.master_base, not served): the oppo provider found through ARouter.
package com.ddmh.master_base.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface OppoProvider extends IProvider {
    void a(Context context);
}
