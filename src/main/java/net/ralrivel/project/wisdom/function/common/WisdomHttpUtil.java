/*
 * Turns a method name, version and parameters into a form and posts it asynchronously via
 * HttpUtil.sendAsync to the current app root URL, read afresh on every call. All three public
 * overloads funnel into send, differing only in whether the reply type arrives as a Class or a
 * TypeToken.
 */
package net.ralrivel.project.wisdom.function.common;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ralrivel.project.corelib.network.http.HttpUtil;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;

/**
 * 应用接口请求：把 method、v 和参数以表单 POST 到当前应用服务器根地址，应答消息格式见 HttpUtil
 */
public class WisdomHttpUtil {

    public static void sendAsyncPostRequest(String method, String version, Map<String, String> params, Handler handler, int code, Class<?> cls) {
        send(method, version, params, handler, code, cls);
    }

    public static void sendAsyncPostRequest(String method, String version, Map<String, String> params, Handler handler, int code, TypeToken<?> token) {
        send(method, version, params, handler, code, token.getType());
    }

    /**
     * @param extra 保留参数，调用方传 null
     */
    public static void sendAsyncPostRequest(String method, String version, Map<String, String> params, Object extra, Handler handler, int code, TypeToken<?> token) {
        // extra is ignored, so this overload behaves exactly like the one without it.
        send(method, version, params, handler, code, token.getType());
    }

    private static void send(String method, String version, Map<String, String> params, Handler handler, int code, Type type) {
        // LinkedHashMap keeps method and v first; a caller key "method" or "v" overwrites them
        // through putAll, and null params leave just those two.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("method", method);
        form.put("v", version);
        if (params != null) {
            form.putAll(params);
        }
        HttpUtil.sendAsync(HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl(), form, params, handler, code, type);
    }
}
