package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.global.Urls;

/**
 * 代替服务器的学习笔记接口（保存、修改、删除、获取、我的/共享笔记分页与按内容搜索）
 * 数据：集合 "notes"、"noteTopics"（课题 code 到章/节/小节），作者姓名和头像读账号组的 "users"。
 * 笔记页的学期和班级列表（TERM_LIST_ALL_URI、CLASS_ROOM_LIST_*）由 AccountMethods 回答。
 */
public final class NoteMethods {

    static void register(final StubServer s) {
        s.on(Urls.STUDYNOTE_SAVE_URI, p -> {
            String content = need(p, "content");
            JsonObject n = new JsonObject();
            String id = s.nextId();
            n.addProperty("id", id);
            String userId = need(p, "userId");
            n.addProperty("userId", userId);
            JsonObject user = s.find("users", "id", userId);
            n.addProperty("realName", user == null ? userId : str(user, "realName"));
            n.addProperty("imagePath", user == null ? null : str(user, "imageUrl"));
            for (String k : new String[]{"classRoomId", "termId", "courseId", "courseVersionId", "courseTopicCode", "courseActivityId"}) {
                n.addProperty(k, p.containsKey(k) ? p.get(k) : "");
            }
            n.addProperty("content", content);
            n.addProperty("shared", num(p.get("shared"), 2));
            int anchorFlag = num(p.get("anchorFlag"), 2);
            n.addProperty("anchorFlag", anchorFlag);
            n.addProperty("anchor", anchorFlag == 1 ? num(p.get("anchor"), 0) : 0);
            n.addProperty("createTime", s.now());
            JsonObject topic = s.find("noteTopics", "code", n.get("courseTopicCode").getAsString());
            if (topic != null) {
                n.add("courseTopicPathData", topic.deepCopy());
            }
            s.list("notes").add(n);
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            return r;
        });
        s.on(Urls.STUDYNOTE_UPDATE_URI, p -> {
            JsonObject n = own(s, p);
            n.addProperty("content", need(p, "content"));
            if (p.containsKey("shared")) {
                n.addProperty("shared", num(p.get("shared"), 2));
            }
            return null;
        });
        s.on(Urls.STUDYNOTE_REMOVE_URI, p -> {
            s.list("notes").remove(own(s, p));
            return null;
        });
        s.on(Urls.STUDYNOTE_GET_URI, p -> note(s, p.get("noteId")).deepCopy());
        s.on(Urls.STUDYNOTE_LISTMY_URI, p -> page(s, p, true));
        s.on(Urls.STUDYNOTE_LISTSHARED_URI, p -> page(s, p, false));
    }

    /** 我的或共享笔记的一页：按 termId/courseId/content 过滤，新的在前，pageNo 从 1 起，pageSize 缺省 10。 */
    private static JsonObject page(StubServer s, Map<String, String> p, boolean mine) {
        List<JsonObject> hits = new ArrayList<>();
        String content = p.get("content");
        for (JsonElement e : s.list("notes")) {
            JsonObject n = e.getAsJsonObject();
            boolean ok = mine ? str(n, "userId").equals(p.get("userId")) : num(str(n, "shared"), 2) == 1;
            ok &= same(p.get("termId"), str(n, "termId")) && same(p.get("courseId"), str(n, "courseId"));
            ok &= content == null || content.isEmpty() || str(n, "content").contains(content);
            if (ok) {
                hits.add(n);
            }
        }
        hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        int size = Math.max(1, num(p.get("pageSize"), 10));
        int no = Math.max(1, num(p.get("pageNo"), 1));
        JsonObject r = new JsonObject();
        r.addProperty("pageNo", no);
        r.addProperty("totalCount", hits.size());
        r.addProperty("totalPages", (hits.size() + size - 1) / size);
        // 一条都没有时不给 studyNotes（页面据此显示无数据），超出末页时给空列表
        if (!hits.isEmpty()) {
            JsonArray notes = new JsonArray();
            for (int i = (no - 1) * size; i < Math.min(hits.size(), no * size); i++) {
                notes.add(hits.get(i).deepCopy());
            }
            r.add("studyNotes", notes);
        }
        return r;
    }

    private static JsonObject note(StubServer s, String id) {
        JsonObject n = id == null ? null : s.find("notes", "id", id);
        if (n == null) {
            throw new StubServer.Fail("1", "笔记不存在");
        }
        return n;
    }

    /** 只能改删自己的笔记（请求带 userId 时核对）。 */
    private static JsonObject own(StubServer s, Map<String, String> p) {
        JsonObject n = note(s, p.get("noteId"));
        String userId = p.get("userId");
        if (userId != null && !userId.equals(str(n, "userId"))) {
            throw new StubServer.Fail("1", "不能修改别人的笔记");
        }
        return n;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new StubServer.Fail("1", "缺少参数: " + key);
        }
        return v;
    }

    private static boolean same(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
