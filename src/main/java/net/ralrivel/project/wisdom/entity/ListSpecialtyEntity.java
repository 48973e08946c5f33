/*
 * Specialty list reply, reusing LevelListEntity for each item's code and name.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class ListSpecialtyEntity {
    private List<LevelListEntity> specialtyList;

    public List<LevelListEntity> getSpecialtyList() {
        return specialtyList;
    }
}
