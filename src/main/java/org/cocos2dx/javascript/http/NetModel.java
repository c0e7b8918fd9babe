/*
 * Sends form POSTs to the app's server. Each public method names a path and its form fields.
 * request builds the URL and runs the call on a two-thread daemon pool, and post does the HTTP
 * exchange and returns the body. A Parser then turns that body into a listener call posted on the
 * main looper. Any exception in the network or the parsing ends in the listener's error on the
 * main thread, so a call posts either success or error, never both.
 */
package org.cocos2dx.javascript.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ddmh.master_base.a.a_2;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.entity.LoginWxBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the game server (base URL: R.string.server_base_url). Requests run on a background
 * thread, callbacks come on the main thread.
 */
public class NetModel {

    public interface DataStringListener {
        void success(String data, String message);

        void error();
    }

    public interface DataListener {
        void success(Object data);

        void error();
    }

    /**
     * Runs on a pool thread; it must post its own success to MAIN, and anything it throws becomes
     * the error callback.
     */
    private interface Parser {
        void deliver(String body);
    }

    /**
     * Daemon threads, so queued requests do not keep the process alive; at most two requests run
     * at once and the rest wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "NetModel");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Reports one ad show; success gets the server's data (the new count) and message. */
    public static void adShow(String token, String adSpace, final DataStringListener listener) {
        // listener::error is bound here, so a null listener throws at once, before any request is
        // made.
        request("ad/show", listener::error, body -> {
            JSONObject json = JSON.parseObject(body);
            // A missing data or msg key comes through as null rather than as an error.
            String data = json.getString("data");
            String msg = json.getString("msg");
            MAIN.post(() -> listener.success(data, msg));
        }, "token", token, "adSpace", adSpace);
    }

    /** Trades a WeChat profile for the app's token; success gets the LoginWxBean whatever its code. */
    public static void getWxData(String nickname, String imgUrl, String openId, String unionId, String gender,
                                 String country, String province, String city, final DataListener listener) {
        request("user/wx", listener::error, body -> {
            LoginWxBean bean = JSON.parseObject(body, LoginWxBean.class);
            // A body that parses to nothing ends in error instead of success(null).
            if (bean == null) throw new IllegalStateException("empty answer");
            MAIN.post(() -> listener.success(bean));
        }, "nickname", nickname, "headimgurl", imgUrl, "openid", openId, "unionid", unionId,
                "sex", gender, "country", country, "province", province, "city", city);
    }

    private static void request(String path, Runnable onError, Parser parser, String... form) {
        // The URL is built on the calling thread; path is appended directly, so the base URL
        // string must end with a slash.
        final String url = a_2.getInstance().getString(R.string.server_base_url) + path;
        EXECUTOR.execute(() -> {
            try {
                parser.deliver(post(url, form));
            } catch (Exception e) {
                // Any exception, including a non-200 status or a parser failure, becomes error on
                // the main thread.
                MAIN.post(onError);
            }
        });
    }

    private static String post(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form alternates names and values, e.g. ("token","a b","adSpace",null) becomes
        // token=a+b&adSpace=. Names are not encoded, and an odd length throws, which ends in
        // error.
        for (int i = 0; i < form.length; i += 2) {
            if (i > 0) body.append('&');
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A 5 s connect timeout and a 10 s read timeout keep a stalled server from holding a
            // pool thread; a timeout throws and so ends in error.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return bytes.toString("UTF-8");
        } finally {
            // Runs on both success and failure, releasing the connection.
            conn.disconnect();
        }
    }
}
