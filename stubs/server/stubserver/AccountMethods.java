package stubserver;

import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import net.ralrivel.project.wisdom.global.Urls;

/**
 * 代替服务器的账号部分：登录、版本检查、用户详情、完善个人信息（院系/年级/层次/专业与注册）、
 * 学期与按学期分组的班级列表。数据：seed.json 的 users、organizations、batches、levels、
 * specialties、terms、courses、classrooms、appVersions。
 */
public final class AccountMethods {

    private AccountMethods() {
    }

    static void register(StubServer s) {
        s.on(Urls.SYSTEM_LOGIN_URI, p -> loginReply(credentials(s, p)));
        s.on(Urls.APP_GETCURRENTVERSION_URI, p -> {
            JsonObject version = s.find("appVersions", "appType", p.get("appType"));
            // 与当前版本相同时没有可更新的版本
            if (version == null || str(version, "versionCode").equals(p.get("versionCode"))) {
                return null;
            }
            JsonObject reply = version.deepCopy();
            reply.addProperty("packageUrl", s.baseUrl() + "/wisdomfile/" + str(version, "packageName"));
            return reply;
        });
        s.on(Urls.USER_DETAIL_URI, p -> {
            JsonObject user = user(s, p.get("userId"));
            JsonObject d = new JsonObject();
            d.addProperty("sno", str(user, "studentNo"));
            d.addProperty("orgName", name(s, "organizations", str(user, "orgCode")));
            d.addProperty("batchName", name(s, "batches", str(user, "batchCode")));
            d.addProperty("levelName", name(s, "levels", str(user, "levelCode")));
            d.addProperty("specialtyName", name(s, "specialties", str(user, "specialtyCode")));
            d.addProperty("mobile", str(user, "mobile"));
            d.addProperty("email", str(user, "email"));
            d.addProperty("address", str(user, "address"));
            return d;
        });
        s.on(Urls.SYSTEM_LOGIN_GETREGISTER_URI, p -> {
            JsonObject d = new JsonObject();
            d.add("organizationList", choices(s, "organizations", null));
            d.add("batchList", choices(s, "batches", null));
            d.add("levelList", choices(s, "levels", null));
            return d;
        });
        s.on(Urls.SYSTEM_LOGIN_LISTSPECIALTY_URI, p -> {
            JsonObject d = new JsonObject();
            d.add("specialtyList", choices(s, "specialties", p.get("levelCode")));
            return d;
        });
        s.on(Urls.SYSTEM_LOGIN_REGISTER_URI, p -> {
            JsonObject user = credentials(s, p);
            String realName = p.get("realName");
            if (realName == null || realName.trim().isEmpty()) {
                throw new StubServer.Fail("请输入姓名");
            }
            String[][] fields = {{"orgCode", "organizations"}, {"batchCode", "batches"},
                    {"levelCode", "levels"}, {"specialtyCode", "specialties"}};
            for (String[] f : fields) {
                if (s.find(f[1], "code", p.get(f[0])) == null) {
                    throw new StubServer.Fail("选择无效: " + f[0]);
                }
            }
            JsonObject specialty = s.find("specialties", "code", p.get("specialtyCode"));
            if (!str(specialty, "levelCode").equals(p.get("levelCode"))) {
                throw new StubServer.Fail("专业与层次不符");
            }
            user.addProperty("realName", realName);
            user.addProperty("nickName", realName);
            for (String[] f : fields) {
                user.addProperty(f[0], p.get(f[0]));
            }
            JsonObject d = new JsonObject();
            d.addProperty("userId", str(user, "id"));
            d.addProperty("userName", str(user, "username"));
            d.addProperty("nickName", realName);
            d.addProperty("realName", realName);
            d.add("roleTypes", user.get("roleCode"));
            d.add("state", user.get("state"));
            return d;
        });
        s.on(Urls.TERM_LIST_ALL_URI, p -> {
            JsonArray terms = new JsonArray();
            for (JsonElement e : s.list("terms")) {
                String termId = str(e.getAsJsonObject(), "termId");
                if (classrooms(s, p.get("studentId"), termId).size() > 0) {
                    terms.add(e.deepCopy());
                }
            }
            return terms;
        });
        s.on(Urls.CLASS_ROOM_LIST_GROUP_URI, p -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.list("terms")) {
                JsonObject term = e.getAsJsonObject();
                JsonArray list = classrooms(s, p.get("studentId"), str(term, "termId"));
                if (list.size() > 0) {
                    JsonObject g = new JsonObject();
                    g.addProperty("termId", str(term, "termId"));
                    g.addProperty("name", str(term, "name"));
                    g.add("classroomList", list);
                    groups.add(g);
                }
            }
            return groups;
        });
        s.on(Urls.CLASS_ROOM_LIST_BY_TERM_URI, p -> classrooms(s, p.get("studentId"), p.get("termId")));
    }

    /** 登录的回复（测试的登录也用）：用户记录的副本，去掉密码，加上 userId。 */
    public static JsonObject loginReply(JsonObject user) {
        JsonObject reply = user.deepCopy();
        reply.remove("password");
        reply.addProperty("userId", str(user, "id"));
        return reply;
    }

    /** 账号 loginId 与密码 password 相符的用户。 */
    private static JsonObject credentials(StubServer s, Map<String, String> p) {
        JsonObject user = s.find("users", "loginId", p.get("loginId"));
        if (user == null || !str(user, "password").equals(p.get("password"))) {
            throw new StubServer.Fail("账号或密码错误");
        }
        return user;
    }

    private static JsonObject user(StubServer s, String userId) {
        return s.get("users", "id", userId, "用户不存在");
    }

    private static String name(StubServer s, String key, String code) {
        return str(s.find(key, "code", code), "name");
    }

    /** 集合 key 的 {code,name}，levelCode 不为 null 时只取该层次的 */
    private static JsonArray choices(StubServer s, String key, String levelCode) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (levelCode == null || levelCode.equals(str(o, "levelCode"))) {
                JsonObject c = new JsonObject();
                c.addProperty("code", str(o, "code"));
                c.addProperty("name", str(o, "name"));
                a.add(c);
            }
        }
        return a;
    }

    /** 学生在某学期的班级（带课程与学期信息） */
    private static JsonArray classrooms(StubServer s, String studentId, String termId) {
        user(s, studentId);
        JsonArray a = new JsonArray();
        for (JsonElement e : s.list("classrooms")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "termId").equals(termId) || !s.inClassroom(str(c, "id"), studentId)) {
                continue;
            }
            JsonObject course = s.find("courses", "id", str(c, "courseId"));
            JsonObject r = new JsonObject();
            r.addProperty("classroomId", str(c, "id"));
            r.addProperty("courseId", str(c, "courseId"));
            r.addProperty("courseName", str(course, "name"));
            r.addProperty("courseVersionId", str(course, "courseVersionId"));
            r.addProperty("imageUrl", str(course, "imageUrl"));
            r.addProperty("teacherName", str(c, "teacherName"));
            r.addProperty("gradeScore", c.get("gradeScore").getAsInt());
            r.addProperty("gradeNum", c.get("gradeNum").getAsInt());
            r.addProperty("currentTerm", c.get("currentTerm").getAsInt());
            r.addProperty("termId", termId);
            a.add(r);
        }
        return a;
    }
}
