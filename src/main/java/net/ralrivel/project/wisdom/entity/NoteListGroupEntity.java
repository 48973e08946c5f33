/*
 * A term group of classrooms for notes, which is also the base of CourseListGroupEntity. Setters
 * let a caller build groups locally, for example by grouping classrooms under a term name.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 笔记班级分组（按学期）
 */
public class NoteListGroupEntity {
    private String name;
    private List<NoteClassroomListEntity> classroomList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NoteClassroomListEntity> getClassroomList() {
        return classroomList;
    }

    public void setClassroomList(List<NoteClassroomListEntity> classroomList) {
        this.classroomList = classroomList;
    }
}
