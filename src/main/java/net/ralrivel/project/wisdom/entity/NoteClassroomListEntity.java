package net.ralrivel.project.wisdom.entity;

/**
 * 笔记班级
 */
public class NoteClassroomListEntity {
    private String classroomId;
    private String courseId;
    private String courseName;
    private String courseVersionId;
    private String teacherName;
    private String imageUrl;
    private String termId;
    private int gradeScore;
    private int gradeNum;
    private int currentTerm;

    public String getClassroomId() {
        return classroomId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTermId() {
        return termId;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public int getCurrentTerm() {
        return currentTerm;
    }
}
