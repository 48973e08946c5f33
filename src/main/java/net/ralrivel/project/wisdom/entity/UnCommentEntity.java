/*
 * A homework awaiting review: the course activity's name paired with the submitted homework
 * record, either possibly null.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 待评阅的一份作业
 */
public class UnCommentEntity {
    private String courseActivityName;
    private HomeworkStartStudyEntity userHomework;

    public String getCourseActivityName() {
        return courseActivityName;
    }

    public HomeworkStartStudyEntity getUserHomework() {
        return userHomework;
    }
}
