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
 * 代替服务器的第二课堂接口(证书活动成员检索、活动报名、活动评价)。
 * 数据:集合 "activityMembers"(活动成员)、"activityRoles"(报名角色),
 * 报名记入 "activitySignUps",评价记入 "activityGrades"。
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
        // 活动评价:params 为评价项的 JSON 数组,每项 star 须在 1 到 5 之间
        s.on("wisdom.extra.activity.gradeUserSubmit", p -> {
            JsonArray items;
            try {
                items = JsonParser.parseString(String.valueOf(p.get("params"))).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new StubServer.Fail("评价数据格式错误");
            }
            for (JsonElement e : items) {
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
