/*
 * Subscribes to the default EventBus for exactly the life of the activity, between register in
 * onCreate and unregister in onDestroy. Both subscriber methods run on the main thread and pass
 * the event's message and type, in that order, to CocosUtils.cocosCallback together with this
 * activity. Events posted while no AppActivity exists reach nobody.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.entity.CocosEventBusBean;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.cocos2dx.javascript.utils.CocosUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏界面：由引擎的 Cocos2dxActivity 显示 GL 视图；界面存在期间把应用的事件交给游戏
 * (事件类型为 JS 函数名，消息为参数)
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AppActivity", "onCreate:游戏界面 splash=" + getIntent().getIntExtra("splash", 0));
        // Registered after super.onCreate, so events can only arrive once the engine activity is
        // set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is forwarded while the engine is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        CocosUtils.cocosCallback(this, event.getMessage(), event.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CocosEventBusBean event) {
        CocosUtils.cocosCallback(this, event.getMessage(), event.getType());
    }
}
