/*
 * Whether the user has graded the course, and the score given; read score only when graded is 1.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 用户对课程的评分
 */
public class GetUserGradeEntity {
    /** BooleanEnum：1 已评 */
    private int graded;
    private int score;

    public int getGraded() {
        return graded;
    }

    public int getScore() {
        return score;
    }
}
