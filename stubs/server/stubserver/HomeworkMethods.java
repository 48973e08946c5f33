package stubserver;

import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.ralrivel.project.wisdom.global.Urls;

/**
 * 代替服务器的作业接口 (wisdom.homework.*)：开始学习的状态、作答（连同附件）提交、老师评阅与同伴互评
 * （互评截止时间、每份作业至多3次、每人至多评3份）和成绩计算比例。
 * 数据：homeworkActivities（作业活动）、homeworks（每个学生的一份作业）、homeworkReviews（评阅）。
 */
public final class HomeworkMethods {

    private static final int NO_WRITE = 1;
    private static final int ALREADY_SUBMIT = 3;
    private static final int LIMIT = 3;

    static void register(final StubServer s) {
        s.on(Urls.HOMEWORK_GETCOURSEACTIVITY_URI, p -> {
            JsonObject a = activity(s, p.get("courseActivityId"));
            JsonObject r = new JsonObject();
            r.add("name", a.get("name"));
            r.add("remark", a.get("remark"));
            r.add("jsonData", a.get("jsonData"));
            return r;
        });
        // 开始学习：没有作业时建一份“未作答”的
        s.on(Urls.HOMEWORK_STARTSTUDY_URI, p -> {
            String userId = p.get("userId");
            JsonObject a = activity(s, p.get("courseActivityId"));
            JsonObject hw = homeworkOf(s, str(a, "id"), userId);
            if (hw == null) {
                hw = new JsonObject();
                hw.addProperty("id", s.nextId());
                hw.addProperty("courseActivityId", str(a, "id"));
                hw.addProperty("userId", userId);
                hw.addProperty("realName", s.realName(userId));
                hw.addProperty("submitted", NO_WRITE);
                hw.addProperty("reviewed", 0);
                hw.addProperty("submittedNum", 0);
                s.list("homeworks").add(hw);
            }
            return userHomework(s, a, hw, userId);
        });
        s.on(Urls.HOMEWORK_SUBMIT_URI, p -> {
            String userId = p.get("userId");
            JsonObject hw = p.get("homeworkId") != null ? s.find("homeworks", "id", p.get("homeworkId"))
                    : homeworkOf(s, p.get("courseActivityId"), userId);
            if (hw == null || !str(hw, "userId").equals(userId)) {
                throw new StubServer.Fail("作业不存在");
            }
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Fail("请输入作答内容");
            }
            JsonObject a = activity(s, str(hw, "courseActivityId"));
            int limit = a.has("submitTimesLimit") ? a.get("submitTimesLimit").getAsInt() : 0;
            int num = hw.get("submittedNum").getAsInt();
            if (limit > 0 && num >= limit) {
                throw new StubServer.Fail("提交次数已用完");
            }
            JsonObject version = new JsonObject();
            version.addProperty("content", content);
            version.addProperty("submitTime", s.now());
            // 新版本的附件是随作答提交的 uploadFiles（开始学习所给的那种附件的 JSON 数组），只记文件名
            JsonArray files = new JsonArray();
            if (p.get("uploadFiles") != null) {
                for (JsonElement f : JsonParser.parseString(p.get("uploadFiles")).getAsJsonArray()) {
                    files.add(f.getAsJsonObject().get("name"));
                }
            }
            version.add("files", files);
            hw.add("currentVersion", version);
            hw.addProperty("submitted", ALREADY_SUBMIT);
            hw.addProperty("submittedNum", num + 1);
            hw.addProperty("reviewed", 0);
            return idOf(hw);
        });
        // 老师的评阅，新的在前
        s.on(Urls.HOMEWORK_LISTREVIEW_URI, p -> reviews(s, p.get("homeworkId"), null, true));
        s.on(Urls.HOMEWORK_GETUSERHOMEWORK_URI, p -> {
            JsonObject hw = s.get("homeworks", "id", p.get("homeworkId"), "作业不存在");
            JsonObject a = activity(s, str(hw, "courseActivityId"));
            JsonObject r = new JsonObject();
            r.add("courseActivityName", a.get("name"));
            r.add("userHomework", userHomework(s, a, hw, str(hw, "userId")));
            return r;
        });
        // 可互评的同伴作业（他人已提交的）
        s.on(Urls.HOMEWORK_LISTSUBMITUSERHOMEWORK_URI, p -> {
            String userId = p.get("userId");
            JsonObject a = activity(s, p.get("courseActivityId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("homeworks")) {
                JsonObject hw = e.getAsJsonObject();
                if (str(hw, "courseActivityId").equals(str(a, "id")) && !str(hw, "userId").equals(userId)
                        && hw.get("submitted").getAsInt() == ALREADY_SUBMIT) {
                    list.add(userHomework(s, a, hw, userId));
                }
            }
            JsonObject r = new JsonObject();
            r.add("peerAssessmentEndTime", a.get("peerAssessmentEndTime"));
            r.add("userHomeworkList", list);
            return r;
        });
        // 我评阅过的
        s.on(Urls.HOMEWORK_LISTMYREVIEW_URI, p -> {
            JsonObject a = activity(s, p.get("courseActivityId"));
            JsonObject r = new JsonObject();
            r.add("peerAssessmentEndTime", a.get("peerAssessmentEndTime"));
            r.addProperty("systemTime", s.now());
            r.add("reviewList", reviews(s, str(a, "id"), p.get("userId"), false));
            return r;
        });
        // 我的作业收到的同伴评阅及成绩计算比例
        s.on(Urls.HOMEWORK_LISTPEERASSESSMENTREVIEW_URI, p -> {
            JsonObject a = activity(s, p.get("courseActivityId"));
            JsonObject rates = new JsonObject();
            rates.add("teacherRate", a.get("teacherRate"));
            rates.add("studentRate", a.get("studentRate"));
            rates.add("reviewRate", a.get("reviewRate"));
            JsonObject r = new JsonObject();
            r.add("courseHomeworkData", rates);
            r.add("reviewList", reviews(s, p.get("homeworkId"), null, false));
            return r;
        });
        s.on(Urls.HOMEWORK_STUDENTREVIEW_URI, p -> {
            String studentId = p.get("studentId");
            JsonObject hw = s.get("homeworks", "id", p.get("homeworkId"), "作业不存在");
            String activityId = str(hw, "courseActivityId");
            JsonObject a = activity(s, activityId);
            if (s.now().compareTo(str(a, "peerAssessmentEndTime")) > 0) {
                throw new StubServer.Fail("同伴互评已截止");
            }
            if (str(hw, "userId").equals(studentId)) {
                throw new StubServer.Fail("不能评阅自己的作业");
            }
            int score = num(p.get("score"), -1);
            if (score < 0 || score > 100) {
                throw new StubServer.Fail("评分只能在0-100之间");
            }
            if (p.get("content") == null || p.get("content").isEmpty()) {
                throw new StubServer.Fail("请输入评价");
            }
            if (reviewedBy(s, hw, studentId)) {
                throw new StubServer.Fail("已评阅过该作业");
            }
            if (studentReviews(s, str(hw, "id")) >= LIMIT) {
                throw new StubServer.Fail("该作业已被评阅3次");
            }
            if (reviewsGiven(s, activityId, studentId) >= LIMIT) {
                throw new StubServer.Fail("评阅次数已达3次");
            }
            JsonObject review = new JsonObject();
            review.addProperty("id", s.nextId());
            review.addProperty("homeworkId", str(hw, "id"));
            review.addProperty("reviewerId", studentId);
            review.addProperty("reviewerName", s.realName(studentId));
            review.addProperty("teacher", false);
            review.addProperty("score", score);
            review.addProperty("remark", p.get("content"));
            review.addProperty("reviewTime", s.now());
            s.list("homeworkReviews").add(review);
            return idOf(review);
        });
    }

    private static JsonObject activity(StubServer s, String id) {
        return s.get("homeworkActivities", "id", id, "作业活动不存在");
    }

    private static JsonObject homeworkOf(StubServer s, String activityId, String userId) {
        return s.find("homeworks", "courseActivityId", activityId, "userId", userId);
    }

    /** 一份作业，计数以 viewerId 看：我评阅别人的次数、我是否评过这份 */
    private static JsonObject userHomework(StubServer s, JsonObject a, JsonObject hw, String viewerId) {
        String id = str(hw, "id");
        int myNum = reviewsGiven(s, str(a, "id"), viewerId);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("courseActivityId", str(a, "id"));
        r.add("realName", hw.get("realName"));
        r.add("submitted", hw.get("submitted"));
        r.add("reviewed", hw.get("reviewed"));
        r.add("peerAssessment", a.get("peerAssessment"));
        r.addProperty("studentReviewdNum", studentReviews(s, id));
        r.addProperty("myReviewdNum", myNum);
        r.addProperty("myReviewd", reviewedBy(s, hw, viewerId) ? 1 : 0);
        // 最终成绩 = 老师评分*teacherRate% + 同伴平均分*studentRate% + 作者的互评奖励(评满3份得100)*reviewRate%
        double teacher = 0, student = 0;
        int teacherNum = 0, studentNum = 0;
        String teacherTime = "";
        for (JsonElement e : s.list("homeworkReviews")) {
            JsonObject rv = e.getAsJsonObject();
            if (!str(rv, "homeworkId").equals(id)) {
                continue;
            }
            if (!rv.get("teacher").getAsBoolean()) {
                student += rv.get("score").getAsDouble();
                studentNum++;
            } else if (teacherNum++ == 0 || str(rv, "reviewTime").compareTo(teacherTime) >= 0) {
                // 以老师最近一次的评分为准
                teacher = rv.get("score").getAsDouble();
                teacherTime = str(rv, "reviewTime");
            }
        }
        r.addProperty("teacherReviewed", teacherNum > 0 ? 1 : 0);
        double score = teacher * a.get("teacherRate").getAsInt() / 100
                + (studentNum == 0 ? 0 : student / studentNum) * a.get("studentRate").getAsInt() / 100
                + Math.min(reviewsGiven(s, str(a, "id"), str(hw, "userId")), LIMIT) * 100.0 / LIMIT
                * a.get("reviewRate").getAsInt() / 100;
        r.addProperty("score", score == Math.rint(score) ? String.valueOf((long) score) : String.format("%.1f", score));
        JsonObject version = hw.getAsJsonObject("currentVersion");
        if (version != null) {
            r.add("lastSubmittedTime", version.get("submitTime"));
            JsonObject v = new JsonObject();
            v.addProperty("homeworkId", id);
            v.add("content", version.get("content"));
            v.add("submitTime", version.get("submitTime"));
            JsonArray files = new JsonArray();
            for (JsonElement f : version.getAsJsonArray("files")) {
                JsonObject file = new JsonObject();
                file.add("name", f);
                file.addProperty("fileUrl", s.baseUrl() + "/wisdomfile/" + f.getAsString());
                files.add(file);
            }
            v.add("uploadFiles", files);
            r.add("currentVersion", v);
        }
        return r;
    }

    /**
     * 评阅列表，新的在前：reviewerId 为 null 时是作业 key 收到的（老师或同伴的），
     * 否则是 reviewerId 在作业活动 key 中评阅别人的（带作者姓名）
     */
    private static JsonArray reviews(StubServer s, String key, String reviewerId, boolean teacher) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("homeworkReviews")) {
            JsonObject rv = e.getAsJsonObject();
            JsonObject hw = s.find("homeworks", "id", str(rv, "homeworkId"));
            boolean match = reviewerId != null
                    ? reviewerId.equals(str(rv, "reviewerId")) && hw != null && str(hw, "courseActivityId").equals(key)
                    : str(rv, "homeworkId").equals(key) && rv.get("teacher").getAsBoolean() == teacher;
            if (match) {
                JsonObject r = new JsonObject();
                r.add("score", rv.get("score"));
                r.add("remark", rv.get("remark"));
                r.add("reviewTime", rv.get("reviewTime"));
                r.add("realName", rv.get("reviewerName"));
                if (reviewerId != null) {
                    r.add("authorRealName", hw.get("realName"));
                }
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "reviewTime")).reversed());
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static int studentReviews(StubServer s, String homeworkId) {
        int n = 0;
        for (JsonElement e : s.list("homeworkReviews")) {
            JsonObject rv = e.getAsJsonObject();
            if (str(rv, "homeworkId").equals(homeworkId) && !rv.get("teacher").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    /** reviewerId 在这个作业活动中评阅别人的份数 */
    private static int reviewsGiven(StubServer s, String activityId, String reviewerId) {
        int n = 0;
        for (JsonElement e : s.list("homeworkReviews")) {
            JsonObject rv = e.getAsJsonObject();
            JsonObject hw = s.find("homeworks", "id", str(rv, "homeworkId"));
            if (str(rv, "reviewerId").equals(reviewerId) && hw != null && str(hw, "courseActivityId").equals(activityId)) {
                n++;
            }
        }
        return n;
    }

    private static boolean reviewedBy(StubServer s, JsonObject hw, String reviewerId) {
        for (JsonElement e : s.list("homeworkReviews")) {
            JsonObject rv = e.getAsJsonObject();
            if (str(rv, "homeworkId").equals(str(hw, "id")) && str(rv, "reviewerId").equals(reviewerId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject idOf(JsonObject o) {
        JsonObject r = new JsonObject();
        r.add("id", o.get("id"));
        return r;
    }
}
