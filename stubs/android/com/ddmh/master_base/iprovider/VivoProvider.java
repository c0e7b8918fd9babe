// Stand-in for the maker's base library (com.ddmh.master_base, not served): the vivo union provider found through ARouter.
package com.ddmh.master_base.iprovider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VivoProvider extends IProvider {
    /** splash listener */
    interface b_2 {
        void a(); // dismissed

        void b(); // no ad

        void c(); // present

        void d(); // clicked
    }

    /** video listener; a(int), b(String) and c(String) are not raised by the stand-in */
    interface c {
        void a(); // loaded

        void a(int code);

        void a(String msg); // no ad

        void b(); // video complete

        void b(String s);

        void c(); // shown

        void c(String s);

        void d(); // closed

        void e(); // reward

        void f(); // clicked

        void g(); // skipped
    }

    void a(Context context, boolean b1, boolean b2);

    void showSplash(Activity activity, String posId, b_2 listener);

    void showVideo(Activity activity, String posId, c listener);
}
