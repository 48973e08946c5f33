package net.ralrivel.project.corelib.entity;

import java.io.Serializable;

/**
 * 通用应答实体：调用方只关心请求是否成功，不读取 data 的内容
 */
public class CommonEntity implements Serializable {
}
