/*
 * One discussion comment or, when layoutType is 1, the header row holding the discussion
 * activity's name, start time and remark. The header fields have setters, so a caller can copy
 * them from an OffLineActivityEntity into a new instance and put it in the same list as the
 * comments.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 讨论评论;layoutType为1时是列表头部的讨论活动信息
 */
public class DiscussListEntity {
    private String mainId;
    private String userId;
    private String realName;
    private String imageUrl;
    private String content;
    private String createTime;
    private String courseVersionId;
    private String courseActivityId;
    /**
     * 是否有效,0为已删除
     */
    private int valid = 1;
    private String name;
    private String startTime;
    private String remark;
    /**
     * Defaults to 0, so only an instance explicitly set to 1 is treated as the header row.
     */
    private int layoutType;

    public String getMainId() {
        return mainId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public String getCourseActivityId() {
        return courseActivityId;
    }

    public int getValid() {
        return valid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
