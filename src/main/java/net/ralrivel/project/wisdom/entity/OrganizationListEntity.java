/*
 * A code and name pair, the base of BatchListEntity and LevelListEntity.
 */
package net.ralrivel.project.wisdom.entity;

public class OrganizationListEntity {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
