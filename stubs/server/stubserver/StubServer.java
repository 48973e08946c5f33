package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 代替应用的服务器（真实服务器在此无法获得）：在 127.0.0.1 上回答应用的接口调用
 * (/wisdomprovider/router)、地址查询 (getMConfig.do)、文件下载 (/wisdomfile/) 和
 * 教师端事件的控制调用 (/control)。数据放在内存中，从 stubs/server/seed.json 载入，
 * 由各组的 XxxMethods 注册的方法读写。
 */
public class StubServer {

    /** 一个接口方法：p 为表单字段，返回值成为回复的 data。 */
    public interface Handler {
        Object handle(Map<String, String> p) throws Fail;
    }

    /** 以给定的结果码和信息回复。 */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static StubServer sTestInstance;

    private final Map<String, Handler> mMethods = new HashMap<>();
    private final Map<String, Handler> mControls = new HashMap<>();
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private JsonObject mDb = new JsonObject();
    private HttpServer mHttp;
    private String mBaseUrl;
    private int mWsPort;
    private long mNextId = 100000;

    public void on(String method, Handler handler) {
        mMethods.put(method, handler);
    }

    public void control(String name, Handler handler) {
        mControls.put(name, handler);
    }

    /** 整个内存数据（顶层键为集合）。 */
    public synchronized JsonObject db() {
        return mDb;
    }

    /** 名为 key 的集合，没有时创建。 */
    public synchronized JsonArray list(String key) {
        JsonElement e = mDb.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            mDb.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** 集合 key 中 field 的字符串值等于 value 的第一条记录，没有时为 null。 */
    public synchronized JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            if (e.isJsonObject()) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && f.isJsonPrimitive() && f.getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    public synchronized String nextId() {
        return String.valueOf(++mNextId);
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return mBaseUrl;
    }

    /** 留给 /ws/interact 的 WebSocket 的端口。 */
    public int wsPort() {
        return mWsPort;
    }

    /** 重新载入种子数据。 */
    public synchronized void reset() {
        File f = new File(seedDir(), "seed.json");
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            mDb = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException | RuntimeException ex) {
            throw new IllegalStateException("种子文件无法读取: " + f, ex);
        }
    }

    /** 种子目录：系统属性 stub.seed.dir，否则工作目录（或类所在目录的上级）下的 stubs/server。 */
    private File seedDir() {
        String dir = System.getProperty("stub.seed.dir");
        if (dir != null) {
            return new File(dir);
        }
        File f = new File("stubs/server");
        try {
            File p = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; !f.isDirectory() && p != null; p = p.getParentFile()) {
                f = new File(p, "stubs/server");
            }
        } catch (Exception ignored) {
            // 没有类的位置时只用工作目录
        }
        return f.isDirectory() ? f : new File("stubs/server");
    }

    /** 在 127.0.0.1:port 上启动（0 为任一空闲端口），载入种子并注册各组的方法。 */
    public void start(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mBaseUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort();
        try (ServerSocket s = new ServerSocket(0, 1, mHttp.getAddress().getAddress())) {
            mWsPort = s.getLocalPort();
        }
        reset();
        AccountMethods.register(this);
        NoteMethods.register(this);
        CourseMethods.register(this);
        HomeworkMethods.register(this);
        DiscussionMethods.register(this);
        SecondClassMethods.register(this);
        mHttp.createContext("/", this::serve);
        mHttp.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/wisdomprovider/router")) {
                Map<String, String> p = form(ex);
                String method = p.get("method");
                reply(ex, mMethods.get(method), p, "未知方法: " + method);
            } else if (path.equals("/control")) {
                Map<String, String> p = form(ex);
                String method = p.get("method");
                reply(ex, mControls.get(method), p, "未知方法: " + method);
            } else if (path.matches(".*/getMConfig[^/]*\\.do")) {
                form(ex);
                Map<String, String> data = new HashMap<>();
                data.put("providerUrl", mBaseUrl + "/wisdomprovider/router?");
                data.put("fileUrl", mBaseUrl + "/wisdomfile/");
                reply(ex, q -> data, null, null);
            } else if (path.startsWith("/wisdomfile/") && "GET".equals(ex.getRequestMethod())) {
                String text = null;
                synchronized (this) {
                    JsonElement files = mDb.get("files");
                    JsonElement f = files != null && files.isJsonObject()
                            ? files.getAsJsonObject().get(path.substring("/wisdomfile/".length())) : null;
                    if (f != null && !f.isJsonNull()) {
                        text = f.isJsonPrimitive() ? f.getAsString() : f.toString();
                    }
                }
                send(ex, text == null ? 404 : 200, "text/plain; charset=utf-8", text == null ? "文件不存在" : text);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "没有这个地址: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** 查询串和表单体（UTF-8，URL 编码）的字段。 */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (!s.isEmpty()) {
                int i = s.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? s : s.substring(0, i), StandardCharsets.UTF_8);
                p.put(k, i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** 在 synchronized(this) 中运行 handler，并以 {"result","msg","data"} 回复。 */
    private void reply(HttpExchange ex, Handler h, Map<String, String> p, String unknown) throws IOException {
        JsonObject env = new JsonObject();
        String json;
        synchronized (this) {
            String result = "0";
            String msg = "";
            Object data = null;
            if (h == null) {
                result = "1";
                msg = unknown;
            } else {
                try {
                    data = h.handle(p);
                } catch (Fail f) {
                    result = f.code;
                    msg = f.getMessage();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result = "1";
                    msg = String.valueOf(e);
                }
            }
            env.addProperty("result", result);
            env.addProperty("msg", msg);
            if (data != null) {
                env.add("data", data instanceof JsonElement ? (JsonElement) data : mGson.toJsonTree(data));
            }
            json = mGson.toJson(env);
        }
        send(ex, 200, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** 测试用：整个进程一个服务器，在空闲端口上。 */
    public static synchronized StubServer startForTests() {
        if (sTestInstance == null) {
            StubServer s = new StubServer();
            try {
                s.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sTestInstance = s;
        }
        return sTestInstance;
    }

    /** 在 args[0] 端口（默认 8089）上启动并一直运行。 */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
