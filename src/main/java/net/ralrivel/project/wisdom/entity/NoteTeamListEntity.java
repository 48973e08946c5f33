/*
 * A school year and term: its id and display name; only the name is writable, so callers can
 * relabel it.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 学年学期
 */
public class NoteTeamListEntity {
    private String termId;
    private String name;

    public String getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
