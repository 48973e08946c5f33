package net.ralrivel.project.wisdom.entity;

/**
 * 课程列表的学期分组，字段与笔记的班级分组相同
 */
public class CourseListGroupEntity extends NoteListGroupEntity {
}
