/*
 * Read-only pair of an interaction id and one string of answerer names, which callers split
 * themselves.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 问答点名：已应答者姓名，逗号分隔
 */
public class QuestionUsersEntity {
    private String interactionId;
    private String realNames;

    public String getInteractionId() {
        return interactionId;
    }

    public String getRealNames() {
        return realNames;
    }
}
