/*
 * Registers the second-classroom handlers, which read and write the server's in-memory collections
 * under its lock. Member search keeps "activityMembers" of one activity, drops the ids in userIds,
 * and matches the key against name or student number before paging. Sign-up looks up the role,
 * refuses a second sign-up by the same user for that activity, and appends to "activitySignUps".
 * Interest tags are kept as one comma-separated string on the user. Grading checks every item
 * before storing any, so one bad item stores nothing.
 */
package stubserver;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.global.Urls;

/**
 * 代替服务器的第二课堂接口(证书活动成员检索、活动报名、我的活动、活动评价、兴趣标签)。
 * 数据:集合 "activities"(活动名称与时间)、"activityMembers"(活动成员)、"activityRoles"(报名角色)、
 * "interestTags"(兴趣标签),报名记入 "activitySignUps",评价(每项的星级,带 taskId 与 userId)记入 "activityGrades",
 * 用户选的兴趣标签记入 "users" 的 interestTagIds。
 */
public final class SecondClassMethods {

    static void register(final StubServer s) {
        // 活动成员检索:按姓名或学号包含关键字,排除 userIds(逗号分隔,已选的成员),分页
        s.on(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, p -> {
            String activityId = p.get("activityId");
            if (activityId == null || activityId.isEmpty()) {
                throw new StubServer.Fail("缺少活动id");
            }
            String key = p.get("searchValue") == null ? "" : p.get("searchValue").trim();
            List<String> excluded = Arrays.asList(String.valueOf(p.get("userIds")).split(","));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : s.list("activityMembers")) {
                JsonObject m = e.getAsJsonObject();
                if (str(m, "activityId").equals(activityId) && !excluded.contains(str(m, "userId"))
                        && (str(m, "realName").contains(key) || str(m, "studentNo").contains(key))) {
                    hits.add(m);
                }
            }
            return StubServer.page(hits, p, "paginateData");
        });
        s.on("wisdom.extra.activity.signUpSubmit", p -> {
            String userId = p.get("userId");
            JsonObject role = s.find("activityRoles", "id", String.valueOf(p.get("activityRoleId")));
            if (userId == null || userId.isEmpty() || role == null) {
                throw new StubServer.Fail("报名信息不完整");
            }
            if (s.find("activitySignUps", "userId", userId, "activityId", str(role, "activityId")) != null) {
                throw new StubServer.Fail("您已报名该活动");
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", s.nextId());
            r.addProperty("userId", userId);
            r.addProperty("activityId", str(role, "activityId"));
            r.addProperty("activityRoleId", str(role, "id"));
            r.addProperty("createTime", s.now());
            s.list("activitySignUps").add(r);
            return "报名成功(" + str(role, "name") + ")";
        });
        // 我的活动:用户报名的活动
        s.on(Urls.EXTRA_ACTIVITY_LISTMYSIGNUP_URI, p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("activitySignUps")) {
                if (str(e.getAsJsonObject(), "userId").equals(p.get("userId"))) {
                    list.add(s.get("activities", "id", str(e.getAsJsonObject(), "activityId"), "活动不存在").deepCopy());
                }
            }
            return list;
        });
        // 兴趣标签:全部标签,该用户选过的 checked 为 1
        s.on(Urls.EXTRA_INTEREST_LIST_URI, p -> {
            JsonObject user = s.get("users", "id", p.get("userId"), "用户不存在");
            List<String> mine = Arrays.asList(str(user, "interestTagIds").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("interestTags")) {
                JsonObject tag = e.getAsJsonObject().deepCopy();
                tag.addProperty("checked", mine.contains(str(tag, "id")) ? 1 : 0);
                list.add(tag);
            }
            return list;
        });
        // 保存兴趣标签:tagIds 为逗号分隔的标签 id
        s.on(Urls.EXTRA_INTEREST_SAVE_URI, p -> {
            s.get("users", "id", p.get("userId"), "用户不存在").addProperty("interestTagIds", p.get("tagIds"));
            return "保存成功";
        });
        // 活动评价:params 为评价项的 JSON 数组,每项须有 taskId、userId,star 须在 1 到 5 之间
        s.on("wisdom.extra.activity.gradeUserSubmit", p -> {
            JsonArray items;
            try {
                items = JsonParser.parseString(String.valueOf(p.get("params"))).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new StubServer.Fail("评价数据格式错误");
            }
            for (JsonElement e : items) {
                if (str(e.getAsJsonObject(), "taskId").isEmpty() || str(e.getAsJsonObject(), "userId").isEmpty()) {
                    throw new StubServer.Fail("评价信息不完整");
                }
                int star = num(str(e.getAsJsonObject(), "star"), 0);
                if (star < 1 || star > 5) {
                    throw new StubServer.Fail("请为每一项评价选择星级");
                }
            }
            for (JsonElement e : items) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("createTime", s.now());
                s.list("activityGrades").add(g);
            }
            return "评价成功";
        });
    }
}
