/*
 * The latest homework answer: its id, the text, the submit time as a raw string, and the list of
 * attachments, all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 作业的当前版本（我的作答及附件）
 */
public class HomeworkCurrentVersionEntity {
    private String homeworkId;
    private String content;
    private String submitTime;
    private List<UploadFileEntity> uploadFiles;

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getContent() {
        return content;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public List<UploadFileEntity> getUploadFiles() {
        return uploadFiles;
    }
}
