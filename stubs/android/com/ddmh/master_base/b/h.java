// Stand-in for the maker's base library (com.ddmh.master_base, not served): a toast on the running app.
package com.ddmh.master_base.b;

import android.widget.Toast;

import com.ddmh.master_base.a.a_2;

public class h {
    public static void a(String msg) {
        Toast.makeText(a_2.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
