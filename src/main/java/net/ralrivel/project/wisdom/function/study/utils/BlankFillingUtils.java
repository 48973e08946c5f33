/*
 * Prepares the text of fill-in-the-blank questions. replaceExtraVarTag walks a string, parsing the
 * text outside var tags as HTML and rewrapping each tag's text in a bare var pair.
 * replaceUnderline2Var passes the text to Underline2VarTag along with the question's answers, with
 * the answer pairs ordered by id and each pair's answers joined with commas.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 填空类扩展
 * <p>
 * FileName: BlankFillingUtils.java
 */
public class BlankFillingUtils {
    /**
     * 处理字符串中的var标签,标签外的内容按HTML解析
     */
    public static String replaceExtraVarTag(String sourceString) {
        if (sourceString == null || "".equals(sourceString)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        return replaceVarTag(sourceString, stringBuilder);
    }

    /**
     * Each call consumes the text up to the first closing tag and appends to the shared builder,
     * and the remainder is passed to the next call; an empty remainder returns the builder's text.
     */
    private static String replaceVarTag(String sourceString, StringBuilder stringBuilder) {
        if (sourceString == null || "".equals(sourceString)) {
            return stringBuilder.toString();
        }
        String startVarTag = "<var";
        String endVarTag = "</var>";
        int startIndex = sourceString.indexOf(startVarTag);
        if (startIndex < 0) {
            return stringBuilder.append(Html.fromHtml(sourceString)).toString();
        }
        if (startIndex > 0) {//第一个<var>之前的文本
            stringBuilder.append(Html.fromHtml(sourceString.substring(0, startIndex)));
        }
        int endIndex = sourceString.indexOf(endVarTag);
        // endIndex is moved past the closing tag so that the substring includes it. For
        // "a<var>x</var>b", startIndex is 1 and endIndex goes from 7 to 13, which leaves "b" for
        // the next call.
        if (endIndex > 0) {
            endIndex += endVarTag.length();
        }
        // The whole tag goes through Html.fromHtml, which drops the var tags, and the text is
        // rewrapped in a plain "<var>" pair. In the example this appends "<var>x</var>".
        stringBuilder.append("<var>" + Html.fromHtml(sourceString.substring(startIndex, endIndex)) + "</var>");
        // 其余部分递归处理,没有var标签时由开头的分支按HTML解析
        return replaceVarTag(sourceString.substring(endIndex), stringBuilder);
    }

    /**
     * 下划线转换为var标签
     */
    public static String replaceUnderline2Var(String sourceString, PaperQuestionEntity entity) {
        // Entry i of the answer list follows the sorted id order of the answer pairs.
        return Underline2VarTag.underline2Var(sourceString, "_", 2, getAnswerList(entity));
    }

    private static List<String> getAnswerList(PaperQuestionEntity entity) {
        List<String> result = new ArrayList<String>();
        if (entity != null) {
            List<OtsAnswerPair> answerPairList = entity.getAnswerPairList();
            if (answerPairList != null && !answerPairList.isEmpty()) {
                // 按空的顺序进行排序
                Collections.sort(answerPairList, new Comparator<OtsAnswerPair>() {
                    @Override
                    public int compare(OtsAnswerPair lhs, OtsAnswerPair rhs) {
                        return lhs.getId().compareTo(rhs.getId());
                    }
                });
                for (OtsAnswerPair answerPair : answerPairList) {
                    result.add(getMultiAnswer(answerPair.getContentList()));
                }
            }
        }
        return result;
    }

    private static String getMultiAnswer(List<String> contentList) {
        boolean result = false;
        StringBuilder stringBuilder = new StringBuilder();
        // 可能有多个答案 用逗号分隔
        if (contentList != null && !contentList.isEmpty()) {
            for (String ans : contentList) {
                if (result) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(ans);
                result = true;
            }
        }
        return stringBuilder.toString();
    }
}
