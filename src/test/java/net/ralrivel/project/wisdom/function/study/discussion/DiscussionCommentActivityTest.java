/*
 * Tests the discussion comment screen and its reply screen against the stub server, signed in as
 * u1. open() starts the comment screen for discussion d1 with a given studying value and waits
 * until its first load has filled the list; contents() and text() read what the list and labels
 * show. Tests cover which deleted comments are shown, posting a comment and the reply counter,
 * refusing empty text, and replying to another user's comment. A studying value of 2 gives a reply
 * box, 1 hides it.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.global.Urls;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscussionCommentActivityTest {

    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        TestServer.signIn("u1");
    }

    /**
     * Builds the screen from the same extras each time, changing only studying; the wait ends once
     * the list has an adapter, the sign that the first load was applied.
     */
    private DiscussionCommentActivity open(int studying) {
        Intent intent = new Intent();
        intent.putExtra("courseActivityId", "d1");
        intent.putExtra("courseVersionId", "kv1");
        intent.putExtra("classroomId", "c1");
        intent.putExtra("studying", studying);
        intent.putExtra("currentTermTag", 1);
        DiscussionCommentActivity activity = Robolectric.buildActivity(DiscussionCommentActivity.class, intent).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.activity_discussion_comment_listview);
        TestServer.waitFor(() -> listView.getAdapter() != null);
        return activity;
    }

    /** 列表中评论的内容,跳过头部 */
    private static List<String> contents(DiscussionCommentActivity activity) {
        ListView listView = (ListView) activity.findViewById(R.id.activity_discussion_comment_listview);
        List<String> result = new ArrayList<>();
        // Every adapter item is cast to DiscussListEntity; entries with layoutType 1 are dropped,
        // and the rest keep adapter order.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            DiscussListEntity entity = (DiscussListEntity) listView.getAdapter().getItem(i);
            if (entity.getLayoutType() != 1) {
                result.add(entity.getContent());
            }
        }
        return result;
    }

    private static String text(DiscussionCommentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deletedCommentOfOtherUserHiddenOwnShown() {
        DiscussionCommentActivity activity = open(2);
        ListView listView = (ListView) activity.findViewById(R.id.activity_discussion_comment_listview);
        // 头部是讨论活动
        View header = listView.getAdapter().getView(0, null, listView);
        assertEquals("线性表的顺序存储与链式存储各适合什么场景?",
                ((TextView) header.findViewById(R.id.discussion_header_name_tv)).getText().toString());
        // 李四删除的评论不显示,自己删除的显示并标明
        List<String> contents = contents(activity);
        // Three comments are shown, yet the counter says 4, because it also counts the other
        // user's hidden deleted comment.
        assertEquals(3, contents.size());
        assertTrue(contents.contains("这条评论张三已删除"));
        assertFalse(contents.contains("这条评论李四已删除"));
        // Position 1 is the first comment after the header, the user's own deleted one, which must
        // show its deleted marker.
        View ownDeleted = listView.getAdapter().getView(1, null, listView);
        assertEquals(View.VISIBLE, ownDeleted.findViewById(R.id.discussion_comment_deleted_tv).getVisibility());
        // 回复数是服务器返回的全部条数
        assertEquals("已有4条回复", text(activity, R.id.already_reply_count));
    }

    @Test
    public void postedCommentShowsAfterReloadAndRaisesCount() {
        DiscussionCommentActivity activity = open(2);
        EditText et = (EditText) activity.findViewById(R.id.activity_discussion_comment_et);
        et.setText("顺序表的插入要移动元素");
        // With text typed, the reply counter is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.already_reply_count).getVisibility());
        activity.findViewById(R.id.activity_discussion_send).performClick();
        // The wait ends once the list has reloaded with one more comment, 3 becoming 4.
        TestServer.waitFor(() -> contents(activity).size() == 4);

        List<String> contents = contents(activity);
        // The new comment comes first in the list, and the counter goes from 4 to 5.
        assertEquals("顺序表的插入要移动元素", contents.get(0));
        assertEquals("已有5条回复", text(activity, R.id.already_reply_count));
        // After sending, the input is cleared and the send button is disabled.
        assertEquals("", et.getText().toString());
        assertFalse(activity.findViewById(R.id.activity_discussion_send).isEnabled());
        // The post reached the server's discussComments store, which then holds 6 records.
        assertEquals(6, mServer.list("discussComments").size());
    }

    @Test
    public void emptyTextSendsNothing() {
        DiscussionCommentActivity activity = open(2);
        // Both the send button and the keyboard send action must refuse empty text with the same
        // toast.
        activity.findViewById(R.id.activity_discussion_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        EditText et = (EditText) activity.findViewById(R.id.activity_discussion_comment_et);
        // Clearing toasts first makes the next assertion prove the keyboard path showed its own
        // toast, not the button's.
        ShadowToast.reset();
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // No submit request was made, and the list still holds the original 3 comments.
        assertEquals(0, TestServer.received(Urls.ACTIVITY_DISCUSS_SUBMIT_URI));
        assertEquals(3, contents(activity).size());

        // 不在学习中:没有回复框
        assertEquals(View.GONE, open(1).findViewById(R.id.relay_rl).getVisibility());
    }

    @Test
    public void sentReplyShowsUnderItsCommentEmptyRefused() {
        DiscussionCommentActivity activity = open(2);
        ListView listView = (ListView) activity.findViewById(R.id.activity_discussion_comment_listview);
        // 李四的评论 "插入删除多时用链表。"
        listView.getAdapter().getView(2, null, listView).performClick();
        // Position 2 comes after the header and the own deleted comment; clicking it starts the
        // reply screen, whose intent is captured and used to build that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscussionReplyActivity.class.getName(), next.getComponent().getClassName());
        DiscussionReplyActivity reply = Robolectric.buildActivity(DiscussionReplyActivity.class, next).setup().get();
        assertEquals("插入删除多时用链表。",
                ((TextView) reply.findViewById(R.id.discussion_comment_content_tv)).getText().toString());
        ListView replies = (ListView) reply.findViewById(R.id.activity_discussion_comment_listview);
        // The reply list starts with one row and gains the new reply at position 1.
        TestServer.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);

        reply.findViewById(R.id.activity_discussion_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.activity_discussion_comment_et)).setText("查找多时还是顺序表好。");
        reply.findViewById(R.id.activity_discussion_send).performClick();
        // Comments and replies share ACTIVITY_DISCUSS_SUBMIT_URI, so the later count of 1 covers
        // only the non-empty reply.
        TestServer.waitFor(() -> replies.getAdapter().getCount() == 2);
        View row = replies.getAdapter().getView(1, null, replies);
        assertEquals("查找多时还是顺序表好。", ((TextView) row.findViewById(R.id.discussion_comment_content_tv)).getText().toString());
        // The sender shown is the signed-in user's real name.
        assertEquals("张三", ((TextView) row.findViewById(R.id.discussion_comment_name_tv)).getText().toString());
        // 空的回复没有发出
        assertEquals(1, TestServer.received(Urls.ACTIVITY_DISCUSS_SUBMIT_URI));

        // 不在学习中:没有回复框
        DiscussionReplyActivity closed = Robolectric.buildActivity(DiscussionReplyActivity.class,
                new Intent(next).putExtra("studying", 1)).setup().get();
        // new Intent(next) copies the reply intent and sets studying to 1, which hides the reply
        // box.
        assertEquals(View.GONE, closed.findViewById(R.id.relay_rl).getVisibility());
    }
}
