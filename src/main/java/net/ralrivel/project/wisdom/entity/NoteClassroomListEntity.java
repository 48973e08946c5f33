package net.ralrivel.project.wisdom.entity;

/**
 * 笔记班级，字段与课程列表的班级相同
 */
public class NoteClassroomListEntity extends ClassroomListEntity {
}
