/*
 * Discussion page reply: the activity's name, start time and remark, plus its comment list in the
 * order received.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 讨论列表结果:讨论活动及其评论
 */
public class ListDiscussEntity {
    private OffLineActivityEntity courseActivity;
    private List<DiscussListEntity> discussList;

    public OffLineActivityEntity getCourseActivity() {
        return courseActivity;
    }

    public List<DiscussListEntity> getDiscussList() {
        return discussList;
    }
}
