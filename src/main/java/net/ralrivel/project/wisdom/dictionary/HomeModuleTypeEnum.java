/*
 * The three home page sections, as bare constants with no extra values.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * 首页栏目
 */
public enum HomeModuleTypeEnum {
    OnLineStudy, CourseInteraction, StudyReport
}
