package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代替应用的服务器（真实服务器在此无法获得）：在 127.0.0.1 上回答应用的接口调用
 * (/wisdomprovider/router)、按租户代码的地址查询 (getMConfig.do)、文件下载 (/wisdomfile/：种子的 files 文本和
 * stubs/server/files/ 中的文件) 和教师端事件的控制调用 (/control)。数据放在内存中，从 stubs/server/seed.json 载入，
 * 由各组的 XxxMethods 注册的方法读写。
 */
public class StubServer {

    /** 一个接口方法：p 为表单字段，返回值成为回复的 data。 */
    public interface Handler {
        Object handle(Map<String, String> p) throws Fail;
    }

    /** 以结果码 "1" 和给定的信息回复。 */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    private final Map<String, Handler> mMethods = new HashMap<>();
    private final Map<String, Handler> mControls = new HashMap<>();
    private final Map<String, Integer> mReceived = new HashMap<>();
    private final Gson mGson = new Gson();
    private JsonObject mDb = new JsonObject();
    private HttpServer mHttp;
    private String mBaseUrl;
    private int mWsPort;
    private long mNextId = 100000;

    /** 注册接口方法，返回它原来的 handler（测试可借此暂时换掉再换回）。 */
    public Handler on(String method, Handler handler) {
        return mMethods.put(method, handler);
    }

    public void control(String name, Handler handler) {
        mControls.put(name, handler);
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

    /** 同 find，没有时以 failMsg 失败。 */
    public synchronized JsonObject get(String key, String field, String value, String failMsg) {
        JsonObject o = find(key, field, value);
        if (o == null) {
            throw new Fail(failMsg);
        }
        return o;
    }

    /** 集合 key 中 f1 的值等于 v1 且 f2 的值等于 v2 的第一条记录，没有时为 null。 */
    public synchronized JsonObject find(String key, String f1, String v1, String f2, String v2) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, f1).equals(v1) && str(o, f2).equals(v2)) {
                return o;
            }
        }
        return null;
    }

    /** 用户的姓名，没有该用户或姓名时为 userId。 */
    public synchronized String realName(String userId) {
        JsonObject u = find("users", "id", userId);
        return u == null || !u.has("realName") ? userId : str(u, "realName");
    }

    /** userId 是否为教室 classroomId 的学生。 */
    public synchronized boolean inClassroom(String classroomId, String userId) {
        JsonObject room = find("classrooms", "id", classroomId);
        return room != null && userId != null && room.getAsJsonArray("studentIds").contains(new JsonPrimitive(userId));
    }

    /** o 的字段 field 的字符串值；o 为 null、没有该字段或为 null 时为 ""。 */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 去掉首尾空白后的整数，不是整数时为 def。 */
    public static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** hits 的一页（pageNo 从 1 起，pageSize 缺省 10）：totalPages 和 listKey 下本页的副本。 */
    public static JsonObject page(List<JsonObject> hits, Map<String, String> p, String listKey) {
        int size = Math.max(1, num(p.get("pageSize"), 10));
        int no = Math.max(1, num(p.get("pageNo"), 1));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(hits.size(), no * size); i++) {
            list.add(hits.get(i).deepCopy());
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalPages", (hits.size() + size - 1) / size);
        r.add(listKey, list);
        return r;
    }

    /** 自上次 reset 起收到的应用接口 method 的调用次数。 */
    public synchronized int received(String method) {
        return mReceived.getOrDefault(method, 0);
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

    /** 重新载入种子数据（路径相对项目根目录：Maven 和 README 的命令都在那里运行）。 */
    public synchronized void reset() {
        File f = new File("stubs/server/seed.json");
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            mDb = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException | RuntimeException ex) {
            throw new IllegalStateException("种子文件无法读取: " + f, ex);
        }
        mReceived.clear();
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
                synchronized (this) {
                    mReceived.merge(method, 1, Integer::sum);
                }
                reply(ex, mMethods.get(method), p, "未知方法: " + method);
            } else if (path.equals("/control")) {
                Map<String, String> p = form(ex);
                String method = p.get("method");
                reply(ex, mControls.get(method), p, "未知方法: " + method);
            } else if (path.matches(".*/getMConfig[^/]*\\.do")) {
                // 种子 tenants 中的租户代码得到本服务器的地址，其他代码被拒绝
                reply(ex, q -> {
                    if (!list("tenants").contains(new JsonPrimitive(String.valueOf(q.get("tenantCode"))))) {
                        throw new Fail("未知租户: " + q.get("tenantCode"));
                    }
                    Map<String, String> data = new HashMap<>();
                    data.put("providerUrl", mBaseUrl + "/wisdomprovider/router?");
                    data.put("fileUrl", mBaseUrl + "/wisdomfile/");
                    return data;
                }, form(ex), null);
            } else if (path.startsWith("/wisdomfile/") && "GET".equals(ex.getRequestMethod())) {
                String name = path.substring("/wisdomfile/".length());
                String text = null;
                synchronized (this) {
                    JsonElement files = mDb.get("files");
                    JsonElement f = files != null && files.isJsonObject() ? files.getAsJsonObject().get(name) : null;
                    if (f != null && !f.isJsonNull()) {
                        text = f.isJsonPrimitive() ? f.getAsString() : f.toString();
                    }
                }
                // 种子 files 中没有的名字：stubs/server/files/ 中的同名文件，原样发出
                File file = new File("stubs/server/files", new File(name).getName());
                if (text == null && file.isFile()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, text == null ? 404 : 200, "text/plain; charset=utf-8", text == null ? "文件不存在" : text);
                }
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
        return fields((query == null ? "" : query) + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** "k=v&k2=v2"（URL 编码）的字段。 */
    static Map<String, String> fields(String encoded) {
        Map<String, String> p = new HashMap<>();
        for (String s : encoded.split("&")) {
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
                    result = "1";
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
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** 在 args[0] 端口（默认 8089）上启动并一直运行。 */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
