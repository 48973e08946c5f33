package net.ralrivel.project.wisdom.entity;

/**
 * 老师的评价
 */
public class TeacherGradeTexts {
}
