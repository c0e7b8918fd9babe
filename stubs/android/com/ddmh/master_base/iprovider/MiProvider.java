// Stand-in for the maker's base library (com.ddmh.master_base, not served): the xiaomi provider found through ARouter.
package com.ddmh.master_base.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MiProvider extends IProvider {
    interface a_2 {
        void a(boolean status);
    }

    interface b_2 {
        void a();
    }

    void a(Context context, b_2 b, a_2 a);
}
