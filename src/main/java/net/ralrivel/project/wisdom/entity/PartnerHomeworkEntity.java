/*
 * Peers' submitted homework for review, each a HomeworkStartStudyEntity, with the review deadline
 * as a raw string.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 同伴提交的作业列表及互评结束时间
 */
public class PartnerHomeworkEntity {
    private String peerAssessmentEndTime;
    private List<HomeworkStartStudyEntity> userHomeworkList;

    public String getPeerAssessmentEndTime() {
        return peerAssessmentEndTime;
    }

    public List<HomeworkStartStudyEntity> getUserHomeworkList() {
        return userHomeworkList;
    }
}
