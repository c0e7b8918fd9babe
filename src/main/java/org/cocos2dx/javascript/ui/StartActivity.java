/*
 * Because finish runs right after startActivity, the back stack keeps AppActivity alone and
 * pressing back never returns to this empty screen.
 */
package org.cocos2dx.javascript.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;

/**
 * 启动页：直接跳转到 AppActivity 后关闭自身
 */
public class StartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // Logs under the "AppActivity" tag, not this class's name.
        Log.d("AppActivity", "onCreate:空界面 ");
        Intent intent = new Intent(StartActivity.this, AppActivity.class);
        startActivity(intent);
        finish();
    }
}
