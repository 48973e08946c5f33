/*
 * Sends form-encoded POST requests on a shared thread pool and turns each JSON reply into at most
 * one Handler message. sendCommonAsyncRequest unwraps the TypeToken and passes one map as both the
 * form and the echoed params. sendAsync snapshots the params, then on a pool thread calls request
 * for the raw body, parses result, msg and data, and sends the message.
 */
package net.ralrivel.project.corelib.network.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralrivel.project.corelib.utils.GsonUtils;

/**
 * 后台线程以 POST 发送表单请求，解析 {result,msg,data} 应答后给 Handler 发一条消息：
 * arg1 = code；getData().get("params") = 请求参数；
 * 网络/解析失败 arg2 = -1，obj = 错误文字；result 为 "0" 时 arg2 = 0，what = 0，obj = data 解析出的对象；
 * 其他 result 时 arg2 = 1，what = result，obj = msg。
 */
public class HttpUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * @param type 请求方式，唯一调用方传 2（POST），总是以 POST 发送
     */
    public static void sendCommonAsyncRequest(int type, String url, int code, Map<String, String> params, Handler handler, TypeToken<?> token) {
        // getType runs here on the caller's thread, so a null token throws before any request is
        // queued.
        sendAsync(url, params, params, handler, code, token.getType());
    }

    /**
     * @param form   实际提交的字段
     * @param params 随消息带回的请求参数
     */
    public static void sendAsync(final String url, final Map<String, String> form, Map<String, String> params,
                                 final Handler handler, final int code, final Type type) {
        // The params are copied before queuing, so later edits to the caller's map can't change
        // what is echoed back. Null params become an empty map.
        final HashMap<String, String> paramsCopy = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.arg1 = code;
                Bundle data = new Bundle();
                data.putSerializable("params", paramsCopy);
                msg.setData(data);
                try {
                    // Any failure in this block lands in the catch as arg2 = -1. That covers
                    // connection errors, a non-200 status, malformed JSON and a missing result
                    // field.
                    JsonObject reply = JsonParser.parseString(request(url, form)).getAsJsonObject();
                    String result = reply.get("result").getAsString();
                    if ("0".equals(result)) {
                        JsonElement body = reply.get("data");
                        msg.arg2 = 0;
                        msg.what = 0;
                        // Missing or JSON-null data gives obj = null, even on success.
                        msg.obj = body == null || body.isJsonNull() ? null : GsonUtils.fromJson(body, type);
                    } else {
                        msg.arg2 = 1;
                        // A non-numeric result or a missing msg throws here and becomes the -1
                        // failure case instead.
                        msg.what = Integer.parseInt(result);
                        msg.obj = reply.get("msg").getAsString();
                    }
                } catch (Exception e) {
                    msg.arg2 = -1;
                    msg.obj = "网络请求失败：" + e.getMessage();
                }
                // With no handler the request still runs, but its outcome is dropped.
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private static String request(String url, Map<String, String> form) throws Exception {
        // Builds "k1=v1&k2=v2" with keys and values URL-encoded as UTF-8. A null value sends
        // "key=", and a null form sends an empty body.
        StringBuilder query = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                String value = e.getValue() == null ? "" : e.getValue();
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 10 s to connect and 20 s per read; a timeout throws and ends as a failure
            // message.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
            // Only 200 passes; any other code, including 201 or 204, throws.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
