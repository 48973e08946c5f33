/*
 * Cloud-classroom activity list reply, used both for the first load and for later incremental
 * refreshes.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 云课堂当前活动列表（首次与增量刷新共用）
 */
public class CurrentListActionEntity {
    private String hostUrl;
    private String classroomRecordId;
    /**
     * index and removedCount are carried as received; this class does not apply them to any list.
     */
    private int index;
    private int removedCount;
    /** 1 表示本地列表作废，以本次返回为全部 */
    private int refreshed;
    private List<InteractionDtoEntity> interactionList;

    public String getHostUrl() {
        return hostUrl;
    }

    public String getClassroomRecordId() {
        return classroomRecordId;
    }

    public int getIndex() {
        return index;
    }

    public int getRemovedCount() {
        return removedCount;
    }

    public int getRefreshed() {
        return refreshed;
    }

    public List<InteractionDtoEntity> getInteractionList() {
        return interactionList;
    }
}
