/*
 * One study note as received: author, image, text, creation time, sharing and time-anchor flags,
 * plus the chapter/section/subsection path in a nested holder. Fields have getters only.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 一条笔记
 */
public class StudyNoteItemEntity {
    private String id;
    private String userId;
    private String realName;
    private String imagePath;
    private String content;
    private String createTime;
    /** 1 共享，2 不共享 */
    private int shared;
    /** 1 有时间锚点，2 无 */
    private int anchorFlag;
    /** 锚点时间（秒） */
    private int anchor;
    /** 课题路径：章/节/小节 */
    private CourseTopicPathData courseTopicPathData;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * 1 or 2 per the field comment; 0 means the value was never set, since an int field starts at
     * 0.
     */
    public int getShared() {
        return shared;
    }

    public int getAnchorFlag() {
        return anchorFlag;
    }

    /**
     * Seconds into the media, meaningful only when getAnchorFlag() returns 1.
     */
    public int getAnchor() {
        return anchor;
    }

    public CourseTopicPathData getCourseTopicPathData() {
        return courseTopicPathData;
    }

    /**
     * Static, so it exists without an enclosing note; getCourseTopicPathData() may return null if
     * the path was never filled.
     */
    public static class CourseTopicPathData {
        private String chapterName;
        private String sectionName;
        private String subsectionName;

        public String getChapterName() {
            return chapterName;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getSubsectionName() {
            return subsectionName;
        }
    }
}
