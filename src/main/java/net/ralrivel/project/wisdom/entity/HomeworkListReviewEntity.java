/*
 * One review of a homework. The score stays a string as sent, and Serializable lets the review
 * travel in an Intent.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条评阅（老师评阅或同伴互评）
 */
public class HomeworkListReviewEntity implements Serializable {
    private String score;
    private String remark;
    /**
     * Held as a Date, unlike the string times in the other entities, so formatting it is the
     * caller's job.
     */
    private Date reviewTime;
    /** 被评阅作业的作者 */
    private String authorRealName;
    /** 评阅人 */
    private String realName;

    public String getScore() {
        return score;
    }

    public String getRemark() {
        return remark;
    }

    public Date getReviewTime() {
        return reviewTime;
    }

    public String getAuthorRealName() {
        return authorRealName;
    }

    public String getRealName() {
        return realName;
    }
}
