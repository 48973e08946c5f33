package stubserver;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.global.Urls;

/**
 * 代替服务器的课程接口：线上学习的主题树与学习报告、课程介绍、课程评分（每人一次）、访问与暂停（只回复），
 * 云课堂的当前互动（index 之后的增量刷新，有互动被撤下时返回全部）、签到、测验权限、小组、问答点名和按日期的课程历史；
 * 控制调用代替老师端：发布互动、撤下互动、开放抢答（经 InteractSocket 推送）。
 * 数据：courseVersions、courseIntroductions、courseGrades、
 * classroomRecords（live 为正在上的课，date 为上课日期，removedCount 为撤下的互动数）、interactions、
 * signIns、classroomTeams。
 */
public final class CourseMethods {

    private static final int QUESTION = 6;
    private static final int SIGNIN = 7;
    private static final int TEST = 9;
    private static final int HOMEWORK = 10;
    private static final int DISCUSS = 5;

    static void register(final StubServer s) {
        final InteractSocket socket = new InteractSocket(s);
        socket.start();

        s.on(Urls.STUDY_COURSEVERSION_INDEX, p -> {
            JsonObject v = version(s, p.get("courseVersionId")).deepCopy();
            JsonObject r = new JsonObject();
            r.add("topicNodes", v.has("topicNodes") ? v.get("topicNodes") : new JsonArray());
            r.add("activityNodes", v.has("activityNodes") ? v.get("activityNodes") : new JsonArray());
            for (JsonObject a : activities(r)) {
                decorate(s, a, str(v, "courseVersionId"), p.get("userId"));
            }
            return r;
        });
        s.on(Urls.STUDY_COURSEVERSION_GETACTIVITYNODE_URI, p -> {
            JsonObject v = version(s, p.get("courseVersionId"));
            for (JsonObject a : activities(v)) {
                if (str(a, "courseActivityId").equals(p.get("courseActivityId"))) {
                    return decorate(s, a.deepCopy(), str(v, "courseVersionId"), p.get("userId"));
                }
            }
            throw new StubServer.Fail("活动不存在");
        });
        // 用户本学期（currentTerm 1）每个教室一行：课程名、已完成（同主题树的 finished）的活动数与活动总数
        s.on(Urls.STUDY_REPORT_LIST_URI, p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("classrooms")) {
                JsonObject room = e.getAsJsonObject();
                if (num(str(room, "currentTerm"), 0) != 1 || !s.inClassroom(str(room, "id"), p.get("userId"))) {
                    continue;
                }
                JsonObject course = s.find("courses", "id", str(room, "courseId"));
                List<JsonObject> all = activities(version(s, str(course, "courseVersionId")));
                int finished = 0;
                for (JsonObject a : all) {
                    finished += decorate(s, a.deepCopy(), str(course, "courseVersionId"), p.get("userId")).get("finished").getAsInt();
                }
                JsonObject row = new JsonObject();
                row.addProperty("courseName", str(course, "name"));
                row.addProperty("finishedNum", finished);
                row.addProperty("activityNum", all.size());
                rows.add(row);
            }
            return rows;
        });
        s.on(Urls.COURSE_DETAIL_URI, p -> {
            JsonObject intro = s.get("courseIntroductions", "courseId", p.get("courseId"), "课程不存在");
            JsonObject course = s.get("courses", "id", p.get("courseId"), "课程不存在");
            JsonObject info = new JsonObject();
            info.addProperty("courseName", str(course, "name"));
            JsonObject room = s.find("classrooms", "courseId", p.get("courseId"));
            info.addProperty("teacherName", room == null ? "" : str(room, "teacherName"));
            info.add("credit", intro.get("credit"));
            info.add("period", intro.get("period"));
            JsonObject r = new JsonObject();
            r.add("description", intro.get("description"));
            r.add("courseInfo", info);
            return r;
        });
        s.on(Urls.GRADE_GETUSERGRADE_URI, p -> {
            JsonObject g = grade(s, p.get("userId"), p.get("courseVersionId"));
            JsonObject r = new JsonObject();
            r.addProperty("graded", g == null ? 0 : 1);
            r.addProperty("score", g == null ? 0 : g.get("score").getAsInt());
            return r;
        });
        // 每人每个课程版本只能评一次，1 到 5 星；同时更新该课程各教室的平均分与人数
        s.on(Urls.GRADE_USERGRADE_URI, p -> {
            String userId = p.get("userId");
            String versionId = p.get("courseVersionId");
            version(s, versionId);
            if (grade(s, userId, versionId) != null) {
                throw new StubServer.Fail("已评价过该课程");
            }
            int score = num(p.get("score"), 0);
            if (score < 1 || score > 5) {
                throw new StubServer.Fail("评分应为1到5星");
            }
            JsonObject g = new JsonObject();
            g.addProperty("userId", userId);
            g.addProperty("courseVersionId", versionId);
            g.addProperty("score", score);
            s.list("courseGrades").add(g);
            for (JsonElement e : s.list("classrooms")) {
                JsonObject room = e.getAsJsonObject();
                JsonObject course = s.find("courses", "id", str(room, "courseId"));
                if (course != null && versionId.equals(str(course, "courseVersionId"))) {
                    int count = num(str(room, "gradeNum"), 0);
                    int old = num(str(room, "gradeScore"), 0);
                    room.addProperty("gradeScore", Math.round((old * count + score) / (float) (count + 1)));
                    room.addProperty("gradeNum", count + 1);
                }
            }
            return new JsonObject();
        });
        // 进入教室的记录与离开、回到教室的状态：没有页面读它们，只回复
        s.on(Urls.CLASSROOM_VISITLOG_URI, p -> null);
        s.on(Urls.INTERACTION_CURRENT_PAUSEACTION, p -> null);
        s.on(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, p -> {
            if (!s.inClassroom(p.get("classroomId"), p.get("userId"))) {
                throw new StubServer.Fail("您不在该教室中");
            }
            JsonObject record = liveRecord(s, p.get("classroomId"));
            return record == null ? null : listReply(s, record, 0);
        });
        // 增量刷新：index 之后的新互动；传来的 removedCount 与课堂的不同时 refreshed 为 1，返回全部互动
        s.on(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL, p -> {
            JsonObject record = s.get("classroomRecords", "classroomRecordId", p.get("classroomRecordId"), "课堂不存在");
            boolean refreshed = num(p.get("removedCount"), 0) != num(str(record, "removedCount"), 0);
            JsonObject r = listReply(s, record, refreshed ? 0 : num(p.get("index"), 0));
            r.addProperty("refreshed", refreshed ? 1 : 0);
            return r;
        });
        s.on(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL, p -> {
            JsonObject q = interaction(s, p.get("interactionId"));
            JsonObject r = new JsonObject();
            r.addProperty("interactionId", str(q, "interactionId"));
            r.addProperty("realNames", str(q, "realNames"));
            return r;
        });
        // 签到码须与正在进行的签到互动一致，每人一次
        s.on(Urls.INTERACTION_CURRENT_SIGNROLLCALL, p -> {
            JsonObject record = liveRecord(s, p.get("classroomId"));
            String code = p.get("code");
            JsonObject signin = null;
            if (record != null && code != null && !code.isEmpty()) {
                for (JsonObject i : interactions(s, str(record, "classroomRecordId"), 0)) {
                    if (num(str(i, "activityType"), 0) == SIGNIN && code.equals(str(i, "signCode"))) {
                        signin = i;
                    }
                }
            }
            if (signin == null) {
                throw new StubServer.Fail("签到码无效");
            }
            if (s.find("signIns", "interactionId", str(signin, "interactionId"), "userId", p.get("userId")) != null) {
                throw new StubServer.Fail("您已签到");
            }
            JsonObject o = new JsonObject();
            o.addProperty("interactionId", str(signin, "interactionId"));
            o.addProperty("classroomId", p.get("classroomId"));
            o.addProperty("userId", p.get("userId"));
            o.addProperty("code", code);
            o.addProperty("signTime", s.now());
            s.list("signIns").add(o);
            return new JsonObject();
        });
        s.on(Urls.INTERACTION_CURRENT_CANTEST_URI, p -> {
            JsonObject t = interaction(s, p.get("interactionId"));
            if (num(str(t, "activityType"), 0) != TEST || !str(t, "taskId").equals(p.get("taskId"))) {
                throw new StubServer.Fail("测验不存在");
            }
            if (num(str(t, "status"), 0) != 1) {
                throw new StubServer.Fail("测验未开放");
            }
            return new JsonObject();
        });
        s.on(Urls.INTERACTION_CURRENT_HASCLASSROOMTEAM_URI, p -> {
            JsonObject r = new JsonObject();
            JsonArray teams = new JsonArray();
            r.addProperty("hasTeam", false);
            for (JsonElement e : s.list("classroomTeams")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "planId").equals(p.get("planId"))) {
                    JsonObject team = new JsonObject();
                    team.add("teamId", t.get("teamId"));
                    team.add("teamName", t.get("teamName"));
                    teams.add(team);
                    if (t.getAsJsonArray("memberIds").contains(new JsonPrimitive(String.valueOf(p.get("userId"))))) {
                        r.addProperty("hasTeam", true);
                        r.add("teamId", t.get("teamId"));
                    }
                }
            }
            r.add("teamList", teams);
            return r;
        });
        s.on(Urls.INTERACTION_HISTORY_LISTHISTORYACTION_URI, p -> {
            String date = p.get("date");
            JsonArray r = new JsonArray();
            for (JsonElement e : s.list("classroomRecords")) {
                JsonObject record = e.getAsJsonObject();
                String day = record.has("date") ? str(record, "date") : s.now().substring(0, 10);
                if (str(record, "classroomId").equals(p.get("classroomId")) && day.equals(date)) {
                    JsonObject o = new JsonObject();
                    o.add("classroomRecordId", record.get("classroomRecordId"));
                    JsonArray list = new JsonArray();
                    for (JsonObject i : interactions(s, str(record, "classroomRecordId"), 0)) {
                        list.add(i);
                    }
                    o.add("interactionList", list);
                    r.add(o);
                }
            }
            return r;
        });

        // 老师发布一个互动：classroomId、activityType、taskName，及可选的 url、targetId、resourceType、
        // signCode、teamPlanId、questionCount、examScore、status；教室没有在上的课时开始一节
        s.control("addInteraction", p -> addInteraction(s, p, num(p.get("activityType"), 0)));
        // 老师撤下正在上的课上的一个互动（interactionId），计入该课堂的 removedCount
        s.control("removeInteraction", p -> {
            JsonObject i = interaction(s, p.get("interactionId"));
            JsonObject record = s.find("classroomRecords", "classroomRecordId", str(i, "classroomRecordId"));
            if (num(str(record, "live"), 0) != 1) {
                throw new StubServer.Fail("课堂已结束");
            }
            s.list("interactions").remove(i);
            record.addProperty("removedCount", num(str(record, "removedCount"), 0) + 1);
            return null;
        });
        // 老师开放一道抢答题：加入一个问答互动，并向该课堂在线的学生推送命令 1；notified 为推送到的连接数
        s.control("openQuestion", p -> {
            JsonObject q = addInteraction(s, p, QUESTION);
            JsonObject r = new JsonObject();
            r.add("interaction", q);
            r.addProperty("notified", socket.openQuestion(str(q, "classroomRecordId"), str(q, "interactionId")));
            return r;
        });
    }

    /** 学生抢答：第一个回答的得 "0"，之后的得 "-1"，不是开放中的问答得 "-2"；回答者都记入点名 */
    static String answer(StubServer s, String interactionId, String userId) {
        synchronized (s) {
            JsonObject q = s.find("interactions", "interactionId", interactionId);
            if (q == null || num(str(q, "activityType"), 0) != QUESTION) {
                return "-2";
            }
            String name = s.realName(userId);
            String names = str(q, "realNames");
            if (("," + names + ",").contains("," + name + ",")) {
                return "-1";
            }
            q.addProperty("realNames", names.isEmpty() ? name : names + "," + name);
            return names.isEmpty() ? "0" : "-1";
        }
    }

    /** 该课堂最新的互动是显示中的问答（开放抢答）时为其 id，否则为 null */
    static String openQuestion(StubServer s, String recordId) {
        List<JsonObject> list = interactions(s, recordId, 0);
        JsonObject head = list.isEmpty() ? null : list.get(0);
        boolean open = head != null && num(str(head, "activityType"), 0) == QUESTION && num(str(head, "visible"), 0) == 1;
        return open ? str(head, "interactionId") : null;
    }

    private static JsonObject addInteraction(StubServer s, Map<String, String> p, int type) {
        String classroomId = p.get("classroomId");
        s.get("classrooms", "id", classroomId, "教室不存在");
        JsonObject record = liveRecord(s, classroomId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("classroomRecordId", s.nextId());
            record.addProperty("classroomId", classroomId);
            record.addProperty("live", 1);
            s.list("classroomRecords").add(record);
        }
        int seq = maxSeq(s, str(record, "classroomRecordId"));
        JsonObject i = new JsonObject();
        for (String k : new String[]{"taskName", "url", "targetId", "signCode", "teamPlanId", "examScore"}) {
            if (p.get(k) != null) {
                i.addProperty(k, p.get(k));
            }
        }
        for (String k : new String[]{"resourceType", "questionCount", "status"}) {
            if (p.get(k) != null) {
                i.addProperty(k, num(p.get(k), 0));
            }
        }
        String id = s.nextId();
        i.addProperty("interactionId", id);
        i.addProperty("taskId", "task" + id);
        i.addProperty("classroomRecordId", str(record, "classroomRecordId"));
        i.addProperty("activityType", type);
        i.addProperty("seq", seq + 1);
        i.addProperty("visible", 1);
        i.addProperty("createTime", s.now());
        s.list("interactions").add(i);
        return i;
    }

    /** 该课堂互动的最大 seq，没有互动时为 0 */
    private static int maxSeq(StubServer s, String recordId) {
        int seq = 0;
        for (JsonElement e : s.list("interactions")) {
            if (str(e.getAsJsonObject(), "classroomRecordId").equals(recordId)) {
                seq = Math.max(seq, num(str(e.getAsJsonObject(), "seq"), 0));
            }
        }
        return seq;
    }

    /** 列表回复：seq 大于 after 的互动，新的在前 */
    private static JsonObject listReply(StubServer s, JsonObject record, int after) {
        String recordId = str(record, "classroomRecordId");
        JsonArray list = new JsonArray();
        for (JsonObject i : interactions(s, recordId, after)) {
            list.add(i);
        }
        JsonObject r = new JsonObject();
        r.addProperty("hostUrl", "ws://127.0.0.1:" + s.wsPort());
        r.addProperty("classroomRecordId", recordId);
        r.addProperty("index", maxSeq(s, recordId));
        r.addProperty("removedCount", num(str(record, "removedCount"), 0));
        r.add("interactionList", list);
        return r;
    }

    /** 该课堂 seq 大于 after 的互动的副本（文件互动带下载地址），新的在前 */
    private static List<JsonObject> interactions(StubServer s, String recordId, int after) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("interactions")) {
            JsonObject i = e.getAsJsonObject();
            if (str(i, "classroomRecordId").equals(recordId) && num(str(i, "seq"), 0) > after) {
                i = i.deepCopy();
                if (i.has("fileName") && !i.has("url")) {
                    i.addProperty("url", s.baseUrl() + "/wisdomfile/" + str(i, "fileName"));
                }
                r.add(i);
            }
        }
        r.sort((a, b) -> num(str(b, "seq"), 0) - num(str(a, "seq"), 0));
        return r;
    }

    private static JsonObject liveRecord(StubServer s, String classroomId) {
        for (JsonElement e : s.list("classroomRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "classroomId").equals(classroomId) && num(str(r, "live"), 0) == 1) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject interaction(StubServer s, String id) {
        return s.get("interactions", "interactionId", id, "互动不存在");
    }

    private static JsonObject version(StubServer s, String id) {
        return s.get("courseVersions", "courseVersionId", id, "课程版本不存在");
    }

    private static JsonObject grade(StubServer s, String userId, String versionId) {
        return s.find("courseGrades", "userId", userId, "courseVersionId", versionId);
    }

    /** 树中所有活动节点（顶层活动、各主题及子主题的活动） */
    private static List<JsonObject> activities(JsonObject tree) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        if (tree.has("activityNodes")) {
            for (JsonElement e : tree.getAsJsonArray("activityNodes")) {
                r.add(e.getAsJsonObject());
            }
        }
        if (tree.has("topicNodes")) {
            collect(tree.getAsJsonArray("topicNodes"), r);
        }
        return r;
    }

    private static void collect(JsonArray topics, List<JsonObject> r) {
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("activities")) {
                for (JsonElement a : t.getAsJsonArray("activities")) {
                    r.add(a.getAsJsonObject());
                }
            }
            if (t.has("children")) {
                collect(t.getAsJsonArray("children"), r);
            }
        }
    }

    /** 加上课程版本、文件地址和该用户的完成情况（作业已提交、讨论已发言） */
    private static JsonObject decorate(StubServer s, JsonObject a, String versionId, String userId) {
        a.addProperty("courseVersionId", versionId);
        String id = str(a, "courseActivityId");
        int type = num(str(a, "activityType"), 0);
        int finished = 0;
        if (type == HOMEWORK) {
            JsonObject h = s.find("homeworkActivities", "id", id);
            if (h != null && h.has("submitTimesLimit")) {
                a.add("submitTimesLimit", h.get("submitTimesLimit"));
            }
            JsonObject hw = s.find("homeworks", "courseActivityId", id, "userId", userId);
            if (hw != null) {
                a.add("submittedNum", hw.get("submittedNum"));
                finished = num(str(hw, "submittedNum"), 0) > 0 ? 1 : 0;
            }
        } else if (type == DISCUSS) {
            for (JsonElement e : s.list("discussComments")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "courseActivityId").equals(id) && str(c, "userId").equals(userId) && num(str(c, "valid"), 1) == 1) {
                    finished = 1;
                }
            }
        } else if (a.has("fileName")) {
            a.addProperty("fileUrl", s.baseUrl() + "/wisdomfile/" + str(a, "fileName"));
        }
        a.addProperty("finished", finished);
        return a;
    }
}
