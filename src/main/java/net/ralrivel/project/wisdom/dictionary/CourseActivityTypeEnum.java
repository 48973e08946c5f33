package net.ralrivel.project.wisdom.dictionary;

/**
 * 课程活动类型（activityType）
 */
public enum CourseActivityTypeEnum {
    GVideo(1), // 视频
    Etext(2), // 电子文档
    Webpage(3), // 网页
    Exam3(4), // 考试
    Discuss(5), // 讨论
    Question(6), // 抢答
    Signin(7), // 签到
    GroupDiscuss(8), // 小组讨论
    TEST(9), // 测验
    Homework(10); // 作业

    private final int value;

    CourseActivityTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
