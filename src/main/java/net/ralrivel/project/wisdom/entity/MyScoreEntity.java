/*
 * My homework score: the rate percentages from CourseHomeworkData and the peer reviews, each a
 * HomeworkListReviewEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 我的成绩：成绩计算比例和同伴评阅列表
 */
public class MyScoreEntity {
    private CourseHomeworkData courseHomeworkData;
    private List<HomeworkListReviewEntity> reviewList;

    public CourseHomeworkData getCourseHomeworkData() {
        return courseHomeworkData;
    }

    public List<HomeworkListReviewEntity> getReviewList() {
        return reviewList;
    }
}
