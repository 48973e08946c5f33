package stubserver;

import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.global.Urls;

/**
 * 代替服务器的课程讨论接口(讨论活动及评论列表、发表评论、评论的回复)。
 * 数据:集合 "discussions"(讨论活动,id 即课程活动 id,classroomId 指账号组的 "classrooms")、
 * "discussComments"(评论,valid 为 0 表示已删除;列表照样返回,由客户端决定是否显示;
 * 回复也在其中,parentId 为所回复评论的 id,不进评论列表),
 * 评论人的姓名和头像读账号组的 "users"。
 */
public final class DiscussionMethods {

    static void register(final StubServer s) {
        s.on(Urls.ACTIVITY_DISCUSS_LISTDISCUSS_URI, p -> {
            JsonObject d = discussion(s, p);
            JsonObject activity = new JsonObject();
            for (String k : new String[]{"name", "startTime", "remark"}) {
                activity.add(k, d.get(k));
            }
            List<JsonObject> comments = new ArrayList<>();
            for (JsonElement e : s.list("discussComments")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "courseActivityId").equals(str(d, "id")) && !c.has("parentId")) {
                    comments.add(comment(s, c));
                }
            }
            // 新的在前
            comments.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonArray list = new JsonArray();
            comments.forEach(list::add);
            JsonObject r = new JsonObject();
            r.add("courseActivity", activity);
            r.add("discussList", list);
            return r;
        });
        s.on(Urls.ACTIVITY_DISCUSS_SUBMIT_URI, p -> {
            JsonObject d = discussion(s, p);
            String userId = p.get("userId");
            if (!s.inClassroom(str(d, "classroomId"), userId)) {
                throw new StubServer.Fail("不是本课堂的学生,不能发表评论");
            }
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Fail("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId());
            c.addProperty("courseActivityId", str(d, "id"));
            c.addProperty("courseVersionId", p.containsKey("courseVersionId") ? p.get("courseVersionId") : str(d, "courseVersionId"));
            c.addProperty("userId", userId);
            c.addProperty("content", content);
            c.addProperty("createTime", s.now());
            c.addProperty("valid", 1);
            // 带 mainId 的是对该评论的回复
            if (p.containsKey("mainId")) {
                s.get("discussComments", "id", p.get("mainId"), "评论不存在");
                c.addProperty("parentId", p.get("mainId"));
            }
            s.list("discussComments").add(c);
            JsonObject r = new JsonObject();
            r.addProperty("id", str(c, "id"));
            return r;
        });
        // 一条评论的回复,按发表的先后
        s.on(Urls.ACTIVITY_DISCUSS_LISTREPLY_URI, p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("discussComments")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "parentId").equals(p.get("mainId"))) {
                    list.add(comment(s, c));
                }
            }
            return list;
        });
    }

    private static JsonObject discussion(StubServer s, Map<String, String> p) {
        return s.get("discussions", "id", p.get("courseActivityId"), "讨论不存在");
    }

    /** 列表中的一条评论:mainId 为评论 id,加上评论人的姓名和头像。 */
    private static JsonObject comment(StubServer s, JsonObject c) {
        JsonObject r = c.deepCopy();
        r.addProperty("mainId", str(c, "id"));
        JsonObject user = s.find("users", "id", str(c, "userId"));
        r.addProperty("realName", s.realName(str(c, "userId")));
        r.addProperty("imageUrl", user == null ? "" : str(user, "imageUrl"));
        return r;
    }
}
