/*
 * Basic course facts. credit and period are strings, so they show exactly as sent and must be
 * parsed before any arithmetic.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 课程基本信息
 */
public class CourseInfoEntity {
    private String courseName;
    private String teacherName;
    private String credit;
    private String period;

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCredit() {
        return credit;
    }

    public String getPeriod() {
        return period;
    }
}
