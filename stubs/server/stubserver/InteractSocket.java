package stubserver;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * 代替服务器的云课堂互动 WebSocket（/ws/interact?userId=&roleType=&tenantCode=&classroomRecordId=）：
 * 老师开放抢答时向该课堂的连接推送 {"code":"0","command":"1","data":互动id}，连上时该课堂正开放抢答也推送；
 * 学生发来 "互动id,2" 抢答，回 command "2"，data "0" 抢到、"-1" 没抢到、"-2" 无此问答。
 */
public class InteractSocket extends WebSocketServer {

    private final StubServer mServer;

    public InteractSocket(StubServer server) {
        super(new InetSocketAddress("127.0.0.1", server.wsPort()));
        mServer = server;
        setReuseAddr(true);
        setDaemon(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        URI uri = URI.create(handshake.getResourceDescriptor());
        if (!"/ws/interact".equals(uri.getPath())) {
            conn.close(1008, "没有这个地址");
            return;
        }
        Map<String, String> query = StubServer.fields(uri.getRawQuery() == null ? "" : uri.getRawQuery());
        String question;
        // 与老师开放抢答互斥，连上的学生只收到一次推送
        synchronized (mServer) {
            conn.setAttachment(query);
            question = CourseMethods.openQuestion(mServer, query.get("classroomRecordId"));
        }
        if (question != null) {
            conn.send(message("1", question));
        }
    }

    /** 向该课堂的连接推送开放抢答，返回推送到的连接数 */
    int openQuestion(String classroomRecordId, String interactionId) {
        int n = 0;
        for (WebSocket conn : getConnections()) {
            Map<String, String> query = conn.getAttachment();
            if (conn.isOpen() && query != null && classroomRecordId.equals(query.get("classroomRecordId"))) {
                conn.send(message("1", interactionId));
                n++;
            }
        }
        return n;
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Map<String, String> query = conn.getAttachment();
        String[] parts = message.split(",");
        if (query != null && parts.length == 2 && "2".equals(parts[1])) {
            conn.send(message("2", CourseMethods.answer(mServer, parts[0], query.get("userId"))));
        }
    }

    private static String message(String command, String data) {
        return "{\"code\":\"0\",\"command\":\"" + command + "\",\"data\":\"" + data + "\"}";
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
