/*
 * Root of a course version's topic tree: the top-level topics, each nesting further
 * TopicNodeEntity children, and activities sitting directly at top level.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 课程版本的主题树：顶层主题与顶层活动
 */
public class TopicNodeResultEntity {
    private List<TopicNodeEntity> topicNodes;
    private List<ActivityNodeEntity> activityNodes;

    public List<TopicNodeEntity> getTopicNodes() {
        return topicNodes;
    }

    public List<ActivityNodeEntity> getActivityNodes() {
        return activityNodes;
    }
}
