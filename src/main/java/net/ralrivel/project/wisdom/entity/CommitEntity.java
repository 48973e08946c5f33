package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 提交类请求的应答实体：调用方只看请求是否成功
 */
public class CommitEntity implements Serializable {
}
