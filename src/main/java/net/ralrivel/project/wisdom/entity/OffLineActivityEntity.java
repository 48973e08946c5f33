/*
 * Discussion activity summary; its name, start time and remark map onto DiscussListEntity's
 * header-row fields.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 讨论活动信息
 */
public class OffLineActivityEntity {
    private String name;
    private String startTime;
    private String remark;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }
}
