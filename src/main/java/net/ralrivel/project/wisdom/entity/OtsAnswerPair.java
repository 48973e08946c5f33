/*
 * Answers for one blank. id is a boxed Integer, so it can be null, and unboxing a null id throws.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 填空题一个空的答案;id为空的序号
 */
public class OtsAnswerPair {
    private Integer id;
    private List<String> contentList;

    public Integer getId() {
        return id;
    }

    public List<String> getContentList() {
        return contentList;
    }
}
