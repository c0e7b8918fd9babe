// Stand-in for the Theone SDK (not served by any registry): fetches the ad config from the game server.
package com.common.theone.interfaces.common.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.model.ConfigListModel;
import com.common.theone.utils.ConfigUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigFactory {
    private static final ConfigFactory INSTANCE = new ConfigFactory();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TheoneConfig");
        t.setDaemon(true);
        return t;
    });

    public static ConfigFactory getInstance() {
        return INSTANCE;
    }

    /** POSTs the user token to {base}config; on the main looper fills AdConfigs/AdInfoVos, keeps the answered token. */
    public void requestData(final FactoryCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = baseUrl() + "config";
        final String token = ConfigUtils.getUserToken();
        EXECUTOR.execute(() -> {
            try {
                JSONObject answer = new JSONObject(post(url, "token=" + URLEncoder.encode(token, "UTF-8")));
                if (answer.getInt("code") != 0) throw new IllegalStateException(answer.optString("msg"));
                JSONObject data = answer.getJSONObject("data");
                JSONObject configs = data.getJSONObject("configs");
                JSONObject values = data.getJSONObject("values");
                Map<String, ConfigListModel> models = new HashMap<>();
                for (Iterator<String> it = configs.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONObject c = configs.getJSONObject(key);
                    models.put(key, new ConfigListModel(c.getBoolean("display"), c.optInt("adType")));
                }
                Map<String, String> infos = new HashMap<>();
                for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                    String key = it.next();
                    infos.put(key, values.getString(key));
                }
                String newToken = answer.getString("token");
                main.post(() -> {
                    AdConfigs.getInstance().replace(models);
                    AdInfoVos.getInstance().replace(infos);
                    ConfigUtils.updateUserToken(newToken);
                    callBack.onSuccess();
                });
            } catch (Exception e) {
                main.post(callBack::onError);
            }
        });
    }

    private static String baseUrl() {
        Context ctx = TheoneSDKApplication.context != null ? TheoneSDKApplication.context
                : com.ddmh.master_base.a.a_2.getInstance();
        return ctx.getString(ctx.getResources().getIdentifier("server_base_url", "string", ctx.getPackageName()));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
