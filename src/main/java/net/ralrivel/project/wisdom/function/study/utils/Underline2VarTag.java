/*
 * Replaces each run of at least minCount underline markers with a var tag that holds the next
 * answer, HTML-escaped, and keeps the surrounding text.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填空题的下划线转换为var标签
 */
public class Underline2VarTag {

    /**
     * 连续至少minCount个underline视为一个空,按顺序替换为&lt;var&gt;答案&lt;/var&gt;;
     * 答案不够时空的var标签内为空
     */
    public static String underline2Var(String source, String underline, int minCount, List<String> answers) {
        if (source == null) {
            return "";
        }
        // For example, with underline "_" and minCount 3, "a____b__c" has one blank, "____"; the
        // run of two is too short. Pattern.quote makes any marker literal.
        Matcher matcher = Pattern.compile("(?:" + Pattern.quote(underline) + "){" + minCount + ",}").matcher(source);
        StringBuffer result = new StringBuffer();
        int index = 0;
        while (matcher.find()) {
            String answer = answers != null && index < answers.size() ? answers.get(index) : "";
            // quoteReplacement keeps $ and \ inside an answer from being read as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement("<var>" + TextUtils.htmlEncode(answer) + "</var>"));
            index++;
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
