/*
 * One cloud-classroom interaction, as listed by CurrentListActionEntity and
 * ClassHistoryListEntity. Every field is read through a getter, and realNames is the only one a
 * caller can overwrite after parsing.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 云课堂的一次互动
 */
public class InteractionDtoEntity {
    private String interactionId;
    private String taskId;
    private String taskName;
    private int activityType;
    private int resourceType;
    private String url;
    private String targetId;
    /**
     * status and visible are plain ints; this class does not interpret their codes.
     */
    private int status;
    /**
     * The exam score is a string, so it shows as sent and must be parsed before any calculation.
     */
    private String examScore;
    private int questionCount;
    private int visible;
    private String realNames;
    private String teamPlanId;
    private String createTime;

    public String getInteractionId() {
        return interactionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getStatus() {
        return status;
    }

    public String getExamScore() {
        return examScore;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getVisible() {
        return visible;
    }

    public String getRealNames() {
        return realNames;
    }

    /**
     * The only setter in the class; it lets code replace the names string after the object is
     * parsed.
     */
    public void setRealNames(String realNames) {
        this.realNames = realNames;
    }

    public String getTeamPlanId() {
        return teamPlanId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
