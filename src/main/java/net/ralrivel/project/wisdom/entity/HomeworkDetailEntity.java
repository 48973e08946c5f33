package net.ralrivel.project.wisdom.entity;

/**
 * 作业详情
 */
public class HomeworkDetailEntity {
}
