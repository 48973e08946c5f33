/*
 * One page of notes with the total page count; null-check getStudyNotes() before iterating, since
 * a page without notes carries no list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 笔记分页列表
 */
public class StudyNoteListEntity {
    /** 本页笔记，无笔记时为null */
    private List<StudyNoteItemEntity> studyNotes;
    /** 总页数 */
    private int totalPages;

    public List<StudyNoteItemEntity> getStudyNotes() {
        return studyNotes;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
