/*
 * Data holder for one online-learning activity node, filled from server data, plus view state for
 * a tree list. Getters expose the server fields. level and treeNode are transient and are set by
 * the code that places the node in the tree. classRoomId, termId and courseId also have setters,
 * so a caller can stamp context onto nodes after parsing.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * 线上学习的活动节点（作业、讨论、文件）
 */
public class ActivityNodeEntity {
    private String courseVersionId;
    private String courseActivityId;
    private String activityName;
    /** CourseActivityTypeEnum：Homework 作业，Discuss 讨论，Etext 文件 */
    private int activityType;
    private String courseTopicCode;
    /** 2 学习中，其它值未开放或已结束 */
    private int studying;
    /**
     * submittedNum and submitTimesLimit are a count and its cap as received; this class never
     * compares them.
     */
    private int submittedNum;
    private int submitTimesLimit;
    /** 当前用户是否已完成（BooleanEnum） */
    private int finished;
    /**
     * A numeric file type, which FileTypeEnum.parse can turn into a type or null.
     */
    private int fileType;
    private String fileName;
    private String fileUrl;

    /**
     * Depth in the tree, set by the code that builds it; transient keeps it out of serialized
     * form.
     */
    private transient int level;
    /**
     * Back-reference to the TreeNode that shows this entity; it is transient, so it is not
     * serialized with the data.
     */
    private transient TreeNode treeNode;
    /**
     * Context ids with setters, filled in by the caller and not taken from the node data itself.
     */
    private String classRoomId;
    private String termId;
    private String courseId;

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getCourseTopicCode() {
        return courseTopicCode;
    }

    public int getStudying() {
        return studying;
    }

    public int getSubmittedNum() {
        return submittedNum;
    }

    public int getSubmitTimesLimit() {
        return submitTimesLimit;
    }

    public int getFinished() {
        return finished;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTreeNode(TreeNode treeNode) {
        this.treeNode = treeNode;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
