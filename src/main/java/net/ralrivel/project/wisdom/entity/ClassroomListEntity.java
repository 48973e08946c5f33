/*
 * Read-only data for one classroom entry in course lists, also reused for note lists through
 * NoteClassroomListEntity. Every field has a getter only.
 */
package net.ralrivel.project.wisdom.entity;

public class ClassroomListEntity {
    private String classroomId;
    private String courseName;
    private String courseId;
    private String courseVersionId;
    private String teacherName;
    private String imageUrl;
    /**
     * gradeScore and gradeNum are both ints, so any average is left to the caller, who must allow
     * for gradeNum being zero.
     */
    private int gradeScore;
    private int gradeNum;
    /**
     * Held as an int flag rather than a boolean.
     */
    private int currentTerm;
    private String termId;

    public String getClassroomId() {
        return classroomId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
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

    public int getGradeScore() {
        return gradeScore;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public int getCurrentTerm() {
        return currentTerm;
    }

    public String getTermId() {
        return termId;
    }
}
