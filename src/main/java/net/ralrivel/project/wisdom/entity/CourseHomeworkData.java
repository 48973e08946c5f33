/*
 * Percentages that weigh teacher, student and review scores in a homework grade, read-only as
 * received.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 作业成绩的计算比例（百分数）
 */
public class CourseHomeworkData {
    private int teacherRate;
    private int studentRate;
    private int reviewRate;

    public int getTeacherRate() {
        return teacherRate;
    }

    public int getStudentRate() {
        return studentRate;
    }

    public int getReviewRate() {
        return reviewRate;
    }
}
