/*
 * Fill-in question answers, with one OtsAnswerPair per blank in list order.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 试卷题目(填空题的答案)
 */
public class PaperQuestionEntity {
    private List<OtsAnswerPair> answerPairList;

    public List<OtsAnswerPair> getAnswerPairList() {
        return answerPairList;
    }
}
