/*
 * Homework activity as received: its name, an HTML remark, and settings as a JSON string that the
 * caller must parse.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 作业活动：名称、简介（HTML）及写作设置（JSON字符串）
 */
public class HomeworkGetCourseEntity {
    private String name;
    private String remark;
    private String jsonData;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getJsonData() {
        return jsonData;
    }
}
