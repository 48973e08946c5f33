/*
 * Course introduction: a free-text description plus a nested CourseInfoEntity holding the name,
 * teacher, credit and period.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 课程介绍
 */
public class ClassIntroduceEntity {
    private String description;
    private CourseInfoEntity courseInfo;

    public String getDescription() {
        return description;
    }

    public CourseInfoEntity getCourseInfo() {
        return courseInfo;
    }
}
