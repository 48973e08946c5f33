/*
 * One student's homework record, shared by the start-study reply, the peer-review lists and
 * reviewed work. The status fields are 0/1 flags or small coded ints, as documented on each field.
 * score and lastSubmittedTime stay strings as sent, and currentVersion nests the answer content
 * and its attachments.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 学生的一份作业（开始学习的返回、互评列表的一项、被评阅的作业）
 */
public class HomeworkStartStudyEntity {
    /** 作业id */
    private String id;
    /**
     * Ties the homework to its course activity, by the same id name that ActivityNodeEntity and
     * DiscussListEntity use.
     */
    private String courseActivityId;
    /** 作者姓名 */
    private String realName;
    /** 1未作答 2草稿 3已提交 */
    private int submitted;
    /** 上次评阅是否通过,0/1 */
    private int reviewed;
    /** 是否开启互评 0/1 */
    private int peerAssessment;
    /** 同学评阅次数 */
    private int studentReviewdNum;
    /** 老师是否评阅 0/1 */
    private int teacherReviewed;
    /** 我评阅别人的次数 */
    private int myReviewdNum;
    /** 我是否评阅过这份作业 0/1 */
    private int myReviewd;
    /** 最终成绩 */
    private String score;
    /** 最后提交时间 */
    private String lastSubmittedTime;
    /**
     * The nested answer and its files; the getter returns whatever the reply held, so check it
     * before reading.
     */
    private HomeworkCurrentVersionEntity currentVersion;

    public String getId() {
        return id;
    }

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public String getRealName() {
        return realName;
    }

    public int getSubmitted() {
        return submitted;
    }

    public int getReviewed() {
        return reviewed;
    }

    public int getPeerAssessment() {
        return peerAssessment;
    }

    public int getStudentReviewdNum() {
        return studentReviewdNum;
    }

    public int getTeacherReviewed() {
        return teacherReviewed;
    }

    public int getMyReviewdNum() {
        return myReviewdNum;
    }

    public int getMyReviewd() {
        return myReviewd;
    }

    public String getScore() {
        return score;
    }

    public String getLastSubmittedTime() {
        return lastSubmittedTime;
    }

    public HomeworkCurrentVersionEntity getCurrentVersion() {
        return currentVersion;
    }
}
