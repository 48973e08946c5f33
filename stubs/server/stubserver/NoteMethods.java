/*
 * Answers the study-note calls from the in-memory "notes" collection. Saving builds a record with
 * a new id, the author's name and imageUrl from "users", and a deep copy of the matching
 * "noteTopics" entry. Update and remove go through own(), which refuses only when the request
 * carries a userId that differs from the note's. Both list calls share one filter, sort newest
 * first by the createTime string and page through StubServer.page.
 */
package stubserver;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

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
            n.addProperty("realName", s.realName(userId));
            n.addProperty("imagePath", user == null ? null : str(user, "imageUrl"));
            // 列表按 termId、courseId 过滤
            n.addProperty("termId", p.get("termId"));
            n.addProperty("courseId", p.get("courseId"));
            n.addProperty("content", content);
            n.addProperty("shared", num(p.get("shared"), 2));
            int anchorFlag = num(p.get("anchorFlag"), 2);
            n.addProperty("anchorFlag", anchorFlag);
            n.addProperty("anchor", anchorFlag == 1 ? num(p.get("anchor"), 0) : 0);
            n.addProperty("createTime", s.now());
            JsonObject topic = s.find("noteTopics", "code", p.get("courseTopicCode"));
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
        s.on(Urls.STUDYNOTE_LISTMY_URI, p -> notes(s, p, true));
        s.on(Urls.STUDYNOTE_LISTSHARED_URI, p -> notes(s, p, false));
    }

    /** 我的或共享笔记的一页：按 termId/courseId/content 过滤，新的在前，pageNo 从 1 起，pageSize 缺省 10。 */
    private static JsonObject notes(StubServer s, Map<String, String> p, boolean mine) {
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
        JsonObject r = StubServer.page(hits, p, "studyNotes");
        // 一条都没有时不给 studyNotes（页面据此显示无数据），超出末页时给空列表
        if (hits.isEmpty()) {
            r.remove("studyNotes");
        }
        return r;
    }

    private static JsonObject note(StubServer s, String id) {
        return s.get("notes", "id", id, "笔记不存在");
    }

    /** 只能改删自己的笔记（请求带 userId 时核对）。 */
    private static JsonObject own(StubServer s, Map<String, String> p) {
        JsonObject n = note(s, p.get("noteId"));
        String userId = p.get("userId");
        if (userId != null && !userId.equals(str(n, "userId"))) {
            throw new StubServer.Fail("不能修改别人的笔记");
        }
        return n;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new StubServer.Fail("缺少参数: " + key);
        }
        return v;
    }

    private static boolean same(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }
}
