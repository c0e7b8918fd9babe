package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏界面：由引擎的 Cocos2dxActivity 显示 GL 视图
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AppActivity", "onCreate:游戏界面 splash=" + getIntent().getIntExtra("splash", 0));
    }
}
