/*
 * Robolectric tests of the homework screens against the StubServer. They cover the detail screen
 * for a submitted, new or rewritable answer, the write screen, peer review of classmates' work
 * with its limits and end time, the score screen, and several list adapters tested on their own.
 * Most tests open homework activity h1 as a seeded user, drive the screen, wait for replies
 * through TestServer, then check the screen or the server's stored data under a lock on the
 * server. Each activity is built separately, so results between screens are passed by hand with
 * receiveResult.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.course.homework.adapter.CommentDetailAttachmentListAdapter;
import net.ralrivel.project.wisdom.function.course.homework.adapter.PeerReviewAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.MyAnswerAdapter;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeworkScreensTest {

    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        // u1 is the default user; tests needing another user sign in again, which replaces the
        // current user.
        TestServer.signIn("u1");
    }

    @Test
    public void submittedHomeworkShowsMyAnswerAndAttachments() {
        String intro = "<p style=\"color:#1b9efc\">完成100%的习题</p>";
        synchronized (mServer) {
            // The seeded record is changed before the screen opens, so the screen's first request
            // already sees the new remark.
            mServer.find("homeworkActivities", "id", "h1").addProperty("remark", intro);
        }
        HomeworkDetailActivity detail = openDetail();
        // The peer review panel turning visible is taken as the sign that the detail reply has
        // been applied.
        TestServer.waitFor(() -> detail.findViewById(R.id.peer_review_rl).getVisibility() == View.VISIBLE);
        // 作业说明原样交给 WebView，"#" 和 "%" 不被当作网址编码
        assertEquals(intro, shadowOf((WebView) detail.findViewById(R.id.homework_detail_wv)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.homework_detail_my_answer_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.homework_detail_write_llay).getVisibility());
        assertTrue(text(detail, R.id.homework_detail_my_answer_tv).startsWith("顺序表插入、删除"));
        // u1's answer has two attachments, shown as a count.
        assertEquals("2", text(detail, R.id.homework_detail_my_answer_attachment_num));
        // 互评已开启：显示互评面板，我还没评过别人，成绩显示横线
        assertEquals(View.VISIBLE, detail.findViewById(R.id.peer_review_rl).getVisibility());
        assertEquals("——", text(detail, R.id.my_score_tv));
        assertEquals("已评阅0份", text(detail, R.id.no_review_tv));

        // 点图片附件打开图片预览，只含图片
        GridView grid = (GridView) detail.findViewById(R.id.homework_detail_my_answer_attachment_gv);
        // The adapter builds the row for item 1, the image, and its container is clicked, which
        // opens the preview through the row's own listener.
        grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.comment_detail_attachment_list_item_attachment_container).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeworkPreviewImageActivity.class.getName(), next.getComponent().getClassName());
        HomeworkPreviewImageActivity preview = Robolectric.buildActivity(HomeworkPreviewImageActivity.class, next).setup().get();
        // The title counts images only, so the single image is 1 of 1 even though the answer has
        // two attachments.
        assertTrue(hasText(preview.getWindow().getDecorView(), "answer.png (1/1)"));
        // 下载完成后图片不再是默认图
        ImageView image = (ImageView) preview.findViewById(R.id.homework_preview_image_iv);
        TestServer.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.default_img);
    }

    @Test
    public void writtenAnswerClosesDetailAndShowsSubmitted() {
        // u3 has not answered h1, so the write row is shown instead of an answer.
        TestServer.signIn("u3");
        HomeworkDetailActivity detail = openDetail();
        TestServer.waitFor(() -> detail.findViewById(R.id.homework_detail_write_llay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.homework_detail_write_btn).performClick();
        // The write screen is started for a result, so it is read from the for-result queue.
        Intent writeIntent = shadowOf(detail).getNextStartedActivityForResult().intent;

        HomeworkWriteActivity write = Robolectric.buildActivity(HomeworkWriteActivity.class, writeIntent).setup().get();
        ((EditText) write.findViewById(R.id.homework_write_content_et)).setText("链表插入只需改指针，O(1)。");
        write.findViewById(R.id.homework_write_submit_btn).performClick();
        TestServer.waitFor(write::isFinishing);
        ShadowActivity shadowWrite = shadowOf(write);
        // The write screen finishes with result code 1002 after a successful submit; handing that
        // code back makes the detail screen finish too.
        assertEquals(1002, shadowWrite.getResultCode());
        shadowOf(detail).receiveResult(writeIntent, 1002, null);
        assertTrue(detail.isFinishing());

        // A fresh detail screen reloads from the server, showing the saved text and hiding the
        // write row.
        HomeworkDetailActivity again = openDetail();
        TestServer.waitFor(() -> "链表插入只需改指针，O(1)。".equals(text(again, R.id.homework_detail_my_answer_tv)));
        assertEquals(View.GONE, again.findViewById(R.id.homework_detail_write_llay).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.homework_detail_my_answer_ll).getVisibility());
    }

    @Test
    public void rewriteListsAttachmentsAndKeepsThemInNewVersion() {
        // 李四的作业未通过互评：可以重写
        TestServer.signIn("u2");
        HomeworkDetailActivity detail = openDetail();
        // The edit button appears only once the detail reply is applied.
        TestServer.waitFor(() -> detail.findViewById(R.id.edit_btn).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.edit_btn).performClick();
        Intent writeIntent = shadowOf(detail).getNextStartedActivityForResult().intent;

        HomeworkWriteActivity write = Robolectric.buildActivity(HomeworkWriteActivity.class, writeIntent).setup().get();
        GridView grid = (GridView) write.findViewById(R.id.homework_write_attachment_gv);
        // The write screen opens with the earlier version's single attachment already listed.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(hasText(grid.getAdapter().getView(0, null, grid), "doc1.txt"));
        ((EditText) write.findViewById(R.id.homework_write_content_et)).setText("顺序表插入O(n)，链表找到位置后插入O(1)。");
        write.findViewById(R.id.homework_write_submit_btn).performClick();
        TestServer.waitFor(write::isFinishing);
        synchronized (mServer) {
            // The server's current version holds the new text and still lists doc1.txt.
            JsonObject version = mServer.find("homeworks", "id", "hw2").getAsJsonObject("currentVersion");
            assertEquals("顺序表插入O(n)，链表找到位置后插入O(1)。", version.get("content").getAsString());
            assertEquals("[\"doc1.txt\"]", version.get("files").toString());
        }
    }

    @Test
    public void peerHomeworkWithThreeReviewsShowsLimitDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnerHomeworkActivity.class);
        intent.putExtra("courseActivityId", "h1");
        PartnerHomeworkActivity partner = Robolectric.buildActivity(PartnerHomeworkActivity.class, intent).setup().get();
        final ListView list = (ListView) partner.findViewById(R.id.partner_homework_lv);
        // The adapter is set only after the reply, so the count is read only once it exists.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Rows are matched by real name, so the check does not depend on row order.
            if ("王五".equals(((HomeworkStartStudyEntity) list.getAdapter().getItem(i)).getRealName())) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals("已评阅3次", ((TextView) row.findViewById(R.id.already_comment_count_tv)).getText().toString());
                // Clicking review on a submission already reviewed 3 times shows the limit dialog
                // instead of opening the review screen.
                row.findViewById(R.id.un_comment_rl).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), partner.getString(R.string.student_reviewd_num_count)));
        assertNull(shadowOf(partner).getNextStartedActivity());
    }

    @Test
    public void outOfRangeScoreOrEmptyCommentSendsNothing() {
        // An empty Intent is enough because openScore sets the class and homework id.
        UnCommentScoreActivity score = openScore(new Intent());
        // 101 is just above the 0-100 range and is refused; then a valid 80 with an empty comment
        // is refused for the comment.
        submitScore(score, "101", "很好");
        assertEquals("评分只能在0-100之间！", ShadowToast.getTextOfLatestToast());
        submitScore(score, "80", "");
        assertEquals("请输入评价！", ShadowToast.getTextOfLatestToast());
        assertFalse(score.isFinishing());
        // received waits 300 ms first, so a request sent by either tap would have been counted.
        assertEquals(0, TestServer.received(Urls.HOMEWORK_STUDENTREVIEW_URI));
    }

    @Test
    public void reviewOf80IsRecordedAndSubmissionScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnCommentActivity.class);
        intent.putExtra("homeworkId", "hw2");
        intent.putExtra("realName", "李四");
        UnCommentActivity submission = Robolectric.buildActivity(UnCommentActivity.class, intent).setup().get();
        // The submission's name and answer are read only after the loading dialog closes.
        TestServer.waitForLoaded();
        assertEquals("李四", text(submission, R.id.uncomment_detail_student_name));
        assertEquals("顺序表插入为O(n)，链表插入为O(1)。", text(submission, R.id.uncomment_detail_answer_content));
        submission.findViewById(R.id.uncomment_detail_comment_btn).performClick();
        Intent scoreIntent = shadowOf(submission).getNextStartedActivityForResult().intent;

        UnCommentScoreActivity score = openScore(scoreIntent);
        submitScore(score, "80", "结论正确，表述简洁。");
        // The score screen finishes once the server accepts the review, with RESULT_OK.
        TestServer.waitFor(score::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
        shadowOf(submission).receiveResult(scoreIntent, Activity.RESULT_OK, null);
        // Receiving RESULT_OK makes the submission screen finish as well.
        assertTrue(submission.isFinishing());

        // 我的评阅里有这条 80 分的评阅
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class);
        mine.putExtra("courseActivityId", "h1");
        mine.putExtra("myReviewedNum", 1);
        MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class, mine).setup().get();
        RecyclerView rv = (RecyclerView) comments.findViewById(R.id.my_comment_rv);
        TestServer.waitFor(() -> rv.getAdapter() != null);
        RecyclerView.Adapter adapter = rv.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The row is bound on a new holder to read its texts, including the score of 80 and whose
        // homework was reviewed.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        assertTrue(hasText(holder.itemView, "评分：80分"));
        assertTrue(hasText(holder.itemView, "评阅了李四的作业"));
    }

    @Test
    public void reviewWindowPastItsEndShowsEndDialog() {
        synchronized (mServer) {
            // An end time in the past closes the peer review window before the screen loads.
            mServer.find("homeworkActivities", "id", "h1").addProperty("peerAssessmentEndTime", "2020-01-01 00:00:00");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class);
        intent.putExtra("courseActivityId", "h1");
        MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class, intent).setup().get();
        TestServer.waitForLoaded();
        View goComment = TestServer.findText(comments.getWindow().getDecorView(), comments.getString(R.string.homework_go_comment));
        // The go-comment control is found by its text; clicking it shows the end-time dialog and
        // starts no activity.
        goComment.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), comments.getString(R.string.comment_end_date)));
        assertNull(shadowOf(comments).getNextStartedActivity());
    }

    @Test
    public void myScoreShowsFormulaFromRates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class);
        intent.putExtra("homeworkId", "hw1");
        intent.putExtra("courseActivityId", "h1");
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class, intent).setup().get();
        TestServer.waitForLoaded();
        // The formula shows the teacher, peer and reward rates from the reply: 60, 30 and 10
        // percent.
        assertEquals("最终成绩=教师评阅成绩*60%+同伴评阅成绩*30%+互评奖励*10%", text(score, R.id.score_mode_tv));
        assertEquals(1, ((RecyclerView) score.findViewById(R.id.review_content_rv)).getAdapter().getItemCount());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnTypeIconAndReviewer() {
        // A bare Activity gives the adapters a context with no server data involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);
        CommentDetailAttachmentListAdapter files = new CommentDetailAttachmentListAdapter(activity, Arrays.asList(
                GsonUtils.fromJson("{\"name\":\"doc1.txt\"}", UploadFileEntity.class),
                GsonUtils.fromJson("{\"name\":\"报告.PDF\"}", UploadFileEntity.class)));
        // The row built for doc1.txt is passed back as convertView for the PDF, so the reused row
        // must take its new item's icon, which for the capitalised .PDF name is the default image.
        View row = files.getView(1, files.getView(0, null, grid), grid);
        ImageView icon = (ImageView) row.findViewById(R.id.comment_detail_attachment_list_item_attachment_type_img);
        assertEquals(R.mipmap.default_img, shadowOf(icon.getDrawable()).getCreatedFromResId());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.Adapter reviews = new PeerReviewAdapter(activity, Arrays.asList(
                GsonUtils.fromJson("{\"score\":\"80\",\"authorRealName\":\"李四\",\"reviewTime\":\"2026-09-12 09:00:00\"}", HomeworkListReviewEntity.class),
                GsonUtils.fromJson("{\"score\":\"60\",\"reviewTime\":\"2026-09-12 10:00:00\"}", HomeworkListReviewEntity.class)));
        // One holder is bound to review 0, which names an author, then to review 1, which has
        // none; the tip must come out empty rather than keep the first reviewer.
        RecyclerView.ViewHolder holder = reviews.createViewHolder(list, 0);
        reviews.bindViewHolder(holder, 0);
        reviews.bindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.teacher_comment_list_item_tip)).getText().toString());
    }

    @Test
    public void myAnswerAdapterShowsTextRowsWithStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyAnswerAdapter adapter = new MyAnswerAdapter(activity, Arrays.asList("单选题", "简答题"));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("简答题", ((TextView) row.findViewById(R.id.question_mode_tv)).getText().toString());
        // 五颗星中前三颗点亮
        ViewGroup stars = (ViewGroup) row.findViewById(R.id.my_answer_evaluate_rb);
        // Stars are compared by drawable reference against the first star's, so exactly the first
        // three share the filled drawable and the last two do not.
        assertEquals(5, stars.getChildCount());
        Drawable fill = ((ImageView) stars.getChildAt(0)).getDrawable();
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3, ((ImageView) stars.getChildAt(i)).getDrawable() == fill);
        }
    }

    private HomeworkDetailActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetailActivity.class);
        // studying 2 and currentTermTag 1 are the same values the course screen passes, as checked
        // in the course tests.
        intent.putExtra("courseVersionId", "v1");
        intent.putExtra("courseActivityId", "h1");
        intent.putExtra("studying", 2);
        intent.putExtra("currentTermTag", 1);
        return Robolectric.buildActivity(HomeworkDetailActivity.class, intent).setup().get();
    }

    private UnCommentScoreActivity openScore(Intent intent) {
        // setClass leaves extras already on the Intent, such as those from the submission screen,
        // and homework hw2 is added.
        intent.setClass(RuntimeEnvironment.getApplication(), UnCommentScoreActivity.class);
        intent.putExtra("homeworkId", "hw2");
        return Robolectric.buildActivity(UnCommentScoreActivity.class, intent).setup().get();
    }

    private static void submitScore(UnCommentScoreActivity activity, String score, String comment) {
        ((EditText) activity.findViewById(R.id.uncomment_score_percentage_et)).setText(score);
        ((EditText) activity.findViewById(R.id.uncomment_score_comment_content)).setText(comment);
        // The click runs validation and, only if it passes, the submit request; callers wait for
        // the reply themselves.
        activity.findViewById(R.id.uncomment_score_submit_btn).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean hasText(View root, String text) {
        // Uses TestServer.findText, so the whole text must match exactly.
        return TestServer.findText(root, text) != null;
    }
}
