/*
 * Parsed homework settings, of which only the write type is read.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 作业活动的设置
 */
public class JsonDataEntity {
    /** 作业写作方式 */
    private int writeType;

    public int getWriteType() {
        return writeType;
    }
}
