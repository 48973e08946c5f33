/*
 * Checks the two steps that turn a fill-in-the-blank question's text into display text.
 * replaceUnderline2Var puts each blank's answers into a var tag, and replaceExtraVarTag then reads
 * everything else as HTML while keeping those var tags.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

@RunWith(RobolectricTestRunner.class)
public class BlankFillingUtilsTest {

    @Test
    public void sortedAnswersFillBlanksAndVarTagsSurviveHtml() {
        // 答案乱序给出,按空的序号排序;一个空的多个答案用逗号连接;单个下划线不算空
        PaperQuestionEntity question = new Gson().fromJson("{answerPairList:["
                + "{id:10,contentList:['c']},{id:2,contentList:['b1','b2']},{id:1,contentList:['a']}]}",
                PaperQuestionEntity.class);
        // The answer ids 1, 2 and 10 arrive in reverse order, yet 10 is filled last, so they are
        // ordered as numbers; text order would put "10" before "2". Runs of two, four and three
        // underscores each count as one blank.
        String html = BlankFillingUtils.replaceUnderline2Var("<b>栈</b>是__,队列_是____;链表是___。", question);
        assertEquals("<b>栈</b>是<var>a</var>,队列_是<var>b1,b2</var>;链表是<var>c</var>。", html);

        // var 标签外按 HTML 读出,标签保留
        assertEquals("栈是<var>a</var>,队列_是<var>b1,b2</var>;链表是<var>c</var>。",
                BlankFillingUtils.replaceExtraVarTag(html));
        // Entities are decoded inside the var tag too: &lt; becomes a plain < there without
        // closing the tag, and &amp; outside becomes &.
        assertEquals("1&<var>x<y</var>2", BlankFillingUtils.replaceExtraVarTag("1&amp;<var>x&lt;y</var>2"));
    }
}
