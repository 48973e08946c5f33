package net.ralrivel.project.wisdom.entity;

/**
 * 字段与院系相同：code、name
 */
public class LevelListEntity extends OrganizationListEntity {
}
