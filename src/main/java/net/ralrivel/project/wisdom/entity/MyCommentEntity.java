/*
 * Read-only holder for a "my reviews" reply: the peer-assessment end time and the system time,
 * both kept as strings, and the list of review entries.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 我的评阅：互评结束时间、当前时间和我评阅过的列表
 */
public class MyCommentEntity {
    private String peerAssessmentEndTime;
    private String systemTime;
    private List<HomeworkListReviewEntity> reviewList;

    public String getPeerAssessmentEndTime() {
        return peerAssessmentEndTime;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public List<HomeworkListReviewEntity> getReviewList() {
        return reviewList;
    }
}
