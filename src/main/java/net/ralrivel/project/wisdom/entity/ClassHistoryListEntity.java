/*
 * One class session record, exposing only its list of interactions.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 某天的一次课堂记录及其互动
 */
public class ClassHistoryListEntity {
    private List<InteractionDtoEntity> interactionList;

    public List<InteractionDtoEntity> getInteractionList() {
        return interactionList;
    }
}
