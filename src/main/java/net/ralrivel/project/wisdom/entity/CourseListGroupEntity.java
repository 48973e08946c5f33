package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class CourseListGroupEntity {
    private String name;
    private List<ClassroomListEntity> classroomList;

    public String getName() {
        return name;
    }

    public List<ClassroomListEntity> getClassroomList() {
        return classroomList;
    }
}
