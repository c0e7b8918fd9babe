/*
 * Shared base for the wheel tests. Before each test it clears static loader fields, builds
 * AppActivity and waits for the app's own config request to answer, then empties the config maps
 * so that a test's config calls are not overwritten by that late response. wheel calls
 * CSJNativeInfoUtils.wheelAd, lets 100 ms pass and returns the dialog intent that was started;
 * open builds that dialog, and checkChips walks every reward type. The EventBus subscriber
 * collects every posted bean into events for the subclasses to assert on.
 */
package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.cocos2dx.javascript.adutils.CSJNativeInfoUtils;
import org.cocos2dx.javascript.entity.BigWheelBean;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the wheel tests: the ad config, the game screen, the posted EventBusBeans. */
public abstract class WheelHost {
    /**
     * Entries read "type message", or just "type" when the message is null.
     */
    protected final List<String> events = new ArrayList<>();
    protected AppActivity game;

    @Before
    public void startWheel() throws Exception {
        TestHost.resetStandIns();
        MobclickAgent.events.clear();
        // what the first commit keeps statically: the Pangle loader
        for (String name : new String[]{"mTTAdNative", "bannerContainer", "bannerMTTAd"}) {
            set(CSJNativeInfoUtils.class, name, null);
        }
        // Registered before the activity is built, so posts made during setup are also collected.
        EventBus.getDefault().register(this);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // the app's early config request answers before a test sets its own config
        boolean[] answered = {false};
        ConfigFactory.getInstance().requestData(new FactoryCallBack() {
            @Override
            public void onSuccess() {
                answered[0] = true;
            }

            @Override
            public void onError() {
                answered[0] = true;
            }
        });
        assertTrue(TestHost.waitFor(() -> answered[0]));
        // Emptied only after the answer, since an earlier clear could be refilled by the app's
        // response after a test has set its own config.
        AdConfigs.getInstance().replace(new HashMap<>());
        AdInfoVos.getInstance().replace(new HashMap<>());
    }

    @Subscribe
    public void onEvent(EventBusBean e) {
        events.add(e.getType() + (e.getMessage() == null ? "" : " " + e.getMessage()));
    }

    /** Adds to the ad config as the Theone config request fills it: "key" or "key:adType" a switch on, "key=value" a value. */
    protected static void config(String... entries) {
        for (String e : entries) {
            // Splitting on the first "=" keeps any "=" inside a value; "k=v" stores value v, "k:2"
            // switches k on with adType 2, and a bare "k" uses adType 0. The "=" form is tested
            // first, so a value containing ":" is still stored as a value.
            String[] kv = e.split("=", 2);
            String[] kt = e.split(":");
            if (kv.length == 2) {
                AdInfoVos.getInstance().put(kv[0], kv[1]);
            } else {
                AdConfigs.getInstance().put(kt[0], true, kt.length > 1 ? Integer.parseInt(kt[1]) : 0);
            }
        }
    }

    /** The game's wheel ad call; answers the intent of the dialog it opened. */
    protected Intent wheel(String type, int rewardType) {
        BigWheelBean bean = new BigWheelBean();
        bean.setRewardName("prize " + rewardType);
        bean.setRewardType(rewardType);
        CSJNativeInfoUtils.wheelAd("wheel", "slot", false, game, bean, type);
        // 100 ms lets the posted start run; the result is null if no dialog was started.
        TestHost.pass(Duration.ofMillis(100));
        return shadowOf(game).getNextStartedActivity();
    }

    protected <T extends Activity> T open(Class<T> type, String typeParam, int rewardType) {
        return open(type, wheel(typeParam, rewardType)).get();
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        TestHost.pass(Duration.ofMillis(100));
        return c;
    }

    /** Reward types 0 to 7 show their chip, only type 0 hides the big flash; the button keeps its own text. */
    protected void checkChips(Class<? extends Activity> type, String typeParam) {
        int[] chips = {R.mipmap.icon_00, R.mipmap.icon_01, R.mipmap.icon_02, R.mipmap.icon_03,
                R.mipmap.icon_04, R.mipmap.icon_05, R.mipmap.icon_06, R.mipmap.icon_07};
        // For each t from 0 to 7 the chip must come from icon_0t, the big flash is hidden only for
        // t 0, and sure_tx always shows the wheel_sure string.
        for (int t = 0; t < 8; t++) {
            Activity d = open(type, typeParam, t);
            assertEquals(chips[t], shadowOf(((ImageView) d.findViewById(R.id.iv_bg_chip)).getDrawable()).getCreatedFromResId());
            assertEquals(t == 0 ? View.GONE : View.VISIBLE, d.findViewById(R.id.iv_flash_big).getVisibility());
            assertEquals(d.getString(R.string.wheel_sure), ((TextView) d.findViewById(R.id.sure_tx)).getText().toString());
        }
    }

    /** The text of the first view in group, depth first, that shows text. */
    protected static TextView text(View v) {
        // Searches depth first: the view itself if it shows non-empty text, otherwise the first
        // match among its children in order, or null; non-group views end the recursion.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The receiver is null because only static fields are set.
        f.set(null, value);
    }
}
