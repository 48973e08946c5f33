/*
 * Bundles the organization, batch and level option lists used when supplementing personal details;
 * each getter returns the stored list itself, null if never filled.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class PersonalInformationSupplementEntity {
    private List<OrganizationListEntity> organizationList;
    private List<BatchListEntity> batchList;
    private List<LevelListEntity> levelList;

    public List<OrganizationListEntity> getOrganizationList() {
        return organizationList;
    }

    public List<BatchListEntity> getBatchList() {
        return batchList;
    }

    public List<LevelListEntity> getLevelList() {
        return levelList;
    }
}
