/*
 * Robolectric tests of the course screen CourseActivity1 for user u1 against the StubServer. They
 * cover the topic tree and the homework detail intent, the live interaction list fed by polling
 * and a WebSocket, question prompts, class history by date, course rating and typed sign-in codes.
 * Teacher actions go through the server's /control endpoint while the activity runs, and server
 * data is read or changed under a lock on the server object. Each test opens one screen through
 * open, and tearDown takes its controller through pause, stop and destroy so the screen's
 * background work ends between tests.
 */
package net.ralrivel.project.wisdom.function.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkDetailActivity;
import net.ralrivel.project.wisdom.function.scan.CaptureScanActivity;
import net.ralrivel.project.wisdom.global.Urls;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    private StubServer mServer;
    /**
     * Kept so tearDown can end the lifecycle of the screen the test opened; it stays null if open
     * is never called.
     */
    private ActivityController<CourseActivity1> mController;

    @Before
    public void setUp() {
        // start must come before signIn, which reads the server that start sets.
        mServer = TestServer.start();
        TestServer.signIn("u1");
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** 数据结构（c1，本学期）的课程页，courseTag 为首个标签：0 线上学习，1 云课堂活动，2 课程历史 */
    private CourseActivity1 open(int courseTag) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("classroomId", "c1").putExtra("courseId", "k1")
                .putExtra("courseVersionId", "kv1").putExtra("courseName", "数据结构").putExtra("teacherName", "王老师")
                .putExtra("termId", "term1").putExtra("currentTerm", 1).putExtra("courseTag", courseTag);
        // setup runs create, start, resume and makes the view visible, so requests the screen
        // sends at startup are already under way when this returns.
        mController = Robolectric.buildActivity(CourseActivity1.class, intent).setup();
        return mController.get();
    }

    /** 等到列表有 count 行 */
    private static void waitForRows(RecyclerView list, int count) {
        // The adapter may be set only after the first reply, so it is checked for null before its
        // count is read.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    @Test
    public void treeShowsTopicsAndOpensHomeworkDetail() {
        CourseActivity1 activity = open(0);
        View root = activity.findViewById(R.id.course_vp);
        // The tree fills in asynchronously, so the topic text is awaited before any lookup.
        TestServer.waitFor(() -> TestServer.findText(root, "第一章 线性表") != null);
        TextView topic = TestServer.findText(root, "第一章 线性表");
        assertNotNull(TestServer.findText(root, "第二章 树"));
        TextView homework = TestServer.findText(root, "第一章 线性表作业");
        // Homework rows start collapsed under their topic; clicking the topic's row, which is the
        // TextView's parent, expands them.
        assertFalse(homework.isShown());
        ((View) topic.getParent()).performClick();
        assertTrue(homework.isShown());

        ((View) homework.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent carries the clicked homework's activity id and topic code, plus the
        // classroom and course version taken from this screen's extras.
        assertEquals("h1", next.getStringExtra("courseActivityId"));
        assertEquals("kv1", next.getStringExtra("courseVersionId"));
        assertEquals(2, next.getIntExtra("studying", 0));
        assertEquals(1, next.getIntExtra("currentTermTag", 0));
        assertEquals("c1", next.getStringExtra("classroomId"));
        assertEquals("kt1", next.getStringExtra("courseTopicCode"));
    }

    @Test
    public void newInteractionAppearsAfterRefreshPoll() {
        CourseActivity1 activity = open(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.class_activity_rv);
        waitForRows(list, 2);

        // The third row appears only after the screen fetches the list again; the new interaction
        // is expected at the top, ahead of the two seeded rows.
        control("addInteraction", "classroomId", "c1", "activityType", "3", "taskName", "课堂网页资料");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("课堂网页资料", rowTexts(list).get(0));
    }

    @Test
    public void interactionRemovedByTeacherLeavesLiveList() {
        CourseActivity1 activity = open(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.class_activity_rv);
        waitForRows(list, 2);

        control("removeInteraction", "interactionId", "i12");
        // Once i12 is removed on the server the shown list must shrink to one row, so a refresh
        // replaces rows rather than only appending.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("课堂签到", rowTexts(list).get(0));
    }

    @Test
    public void openedQuestionPromptsAndFirstAnswerWins() {
        CourseActivity1 activity = open(1);
        // The reply's data holds the new interaction, whose id is used at the end to look up who
        // answered.
        JsonObject opened = control("openQuestion", "classroomId", "c1", "taskName", "链表的头结点有什么作用?").getAsJsonObject();
        String questionId = opened.getAsJsonObject("interaction").get("interactionId").getAsString();

        // The prompt appears with no user action, so the test waits for a showing dialog that
        // contains the answer button.
        TestServer.waitFor(() -> shown(R.id.tv_dialog_question_responder_btn));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_dialog_question_responder_btn).performClick();
        // Tapping the button closes the prompt at once; the result dialog only follows after the
        // server replies.
        assertFalse(prompt.isShowing());

        TestServer.waitFor(() -> shown(R.id.iv_dialog_question_responder_result_icon));
        ImageView icon = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_question_responder_result_icon);
        // The success icon, together with the server recording u1's real name on the question,
        // shows that the first answer was accepted.
        assertEquals(R.mipmap.online_study_responder_sucess, shadowOf(icon.getDrawable()).getCreatedFromResId());
        synchronized (mServer) {
            assertEquals("张三", mServer.find("interactions", "interactionId", questionId).get("realNames").getAsString());
        }
    }

    @Test
    public void liveListKeepsPollingAfterFailedRollCallAndRefresh() {
        CourseActivity1 activity = open(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.class_activity_rv);
        waitForRows(list, 2);
        // Opening a question adds a third row, which is awaited before the question is deleted.
        JsonObject question = control("openQuestion", "classroomId", "c1", "taskName", "栈和队列有何不同?")
                .getAsJsonObject().getAsJsonObject("interaction");
        waitForRows(list, 3);

        // 服务器上问答已不在：点名刷新失败，页面照常
        int rollCalls;
        // The roll-call count is read and the question deleted in one locked block, so the wait
        // below passes only on a request made after the deletion.
        synchronized (mServer) {
            rollCalls = mServer.received(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL);
            mServer.list("interactions").remove(mServer.find("interactions", "interactionId", question.get("interactionId").getAsString()));
        }
        // One more roll-call refresh after the failed one shows that polling went on.
        TestServer.waitFor(() -> mServer.received(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL) > rollCalls);

        // 一次刷新失败（课堂记录暂时不在）之后，轮询继续，新互动照样出现
        JsonObject record;
        int refreshes;
        synchronized (mServer) {
            refreshes = mServer.received(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL);
            // The question's classroom record is taken out so that at least one list refresh
            // fails, then put back unchanged.
            record = mServer.find("classroomRecords", "classroomRecordId", question.get("classroomRecordId").getAsString());
            mServer.list("classroomRecords").remove(record);
        }
        TestServer.waitFor(() -> mServer.received(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL) > refreshes);
        // The extra pause lets refresh requests already sent without the record finish before the
        // record returns.
        TestServer.received(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL);
        synchronized (mServer) {
            mServer.list("classroomRecords").add(record);
        }
        control("addInteraction", "classroomId", "c1", "activityType", "3", "taskName", "课堂网页资料");
        // A fourth row, added after the failed refresh, shows that list polling continued.
        waitForRows(list, 4);
        assertEquals("课堂网页资料", rowTexts(list).get(0));
    }

    @Test
    public void closedSocketReconnectsOnReturnAndPromptsAgain() throws InterruptedException {
        CourseActivity1 activity = open(1);
        waitForRows((RecyclerView) activity.findViewById(R.id.class_activity_rv), 2);
        // The socket is read from the activity's private field by reflection; the waits check this
        // same object, so they pass only if this client reopens.
        WebSocketClient socket = ReflectionHelpers.getField(activity, "mWebSocketClient");
        TestServer.waitFor(socket::isOpen);
        socket.closeBlocking();

        // Taking the screen through pause, stop, restart and resume is what must reopen the closed
        // socket; the later question prompt shows that messages arrive over it again.
        mController.pause().stop().restart().resume();
        TestServer.waitFor(socket::isOpen);
        control("openQuestion", "classroomId", "c1", "taskName", "链表的头结点有什么作用?");
        TestServer.waitFor(() -> shown(R.id.tv_dialog_question_responder_btn));
    }

    @Test
    public void historyOfChosenDateListsOnlyKeptTypes() {
        CourseActivity1 activity = open(2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.course_class_history_rv);
        // 今天：正在上的课的签到与直播
        waitForRows(list, 2);

        // The date filter opens a PopupWindow whose content has a button row first and a row of
        // year, month and day pickers second; the third child of the button row confirms the
        // choice.
        activity.findViewById(R.id.date_filter_button).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) picker.getContentView();
        ViewGroup pickers = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(2026);
        ((NumberPicker) pickers.getChildAt(1)).setValue(9);
        ((NumberPicker) pickers.getChildAt(2)).setValue(15);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        // The chosen day has five kept rows; the history screen shows the chosen date as its
        // title.
        waitForRows(list, 5);

        assertEquals("2026-09-15", ((TextView) activity.findViewById(R.id.course_class_history_time_tv)).getText().toString());
        List<String> rows = rowTexts(list);
        assertEquals(5, rows.size());
        // A quiz row is kept while a homework assignment row from the same day is filtered out.
        assertTrue(rows.contains("线性表随堂测验"));
        assertFalse(rows.contains("课后作业布置"));
    }

    @Test
    public void courseGradedOnceIsReadOnly() {
        CourseActivity1 activity = open(0);
        activity.findViewById(R.id.iv_note_menu_evaluate).performClick();
        TestServer.waitFor(() -> shown(R.id.course_evaluate_rb));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar bar = (RatingBar) dialog.findViewById(R.id.course_evaluate_rb);
        // Before any grade the bar is editable; the dialog closes only after the grade is
        // accepted.
        assertFalse(bar.isIndicator());
        bar.setRating(3);
        dialog.findViewById(R.id.sure_tv).performClick();
        TestServer.waitFor(() -> !dialog.isShowing());

        activity.findViewById(R.id.iv_note_menu_evaluate).performClick();
        // The second dialog must be a new instance, so the old reference is excluded before
        // checking for the rating bar.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && shown(R.id.course_evaluate_rb));
        Dialog again = ShadowDialog.getLatestDialog();
        RatingBar shown = (RatingBar) again.findViewById(R.id.course_evaluate_rb);
        // The graded course reopens read-only: the bar is an indicator showing 3, the confirm
        // button is gone and the title reads already evaluated.
        assertTrue(shown.isIndicator());
        assertEquals(3f, shown.getRating(), 0f);
        assertEquals(View.GONE, again.findViewById(R.id.sure_tv).getVisibility());
        assertEquals(activity.getString(R.string.already_evaluate),
                ((TextView) again.findViewById(R.id.course_evaluate_title_tv)).getText().toString());
    }

    @Test
    public void typedSignInCodeIsRecordedAndEmptyOneRefused() {
        CourseActivity1 activity = open(1);
        activity.findViewById(R.id.scan_button).performClick();
        Intent scanIntent = shadowOf(activity).getNextStartedActivity();
        // The scan button starts CaptureScanActivity for a result.
        assertEquals(CaptureScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        CaptureScanActivity scan = Robolectric.buildActivity(CaptureScanActivity.class, scanIntent).setup().get();
        ((EditText) scan.findViewById(R.id.scan_code_et)).setText("8888");
        scan.findViewById(R.id.scan_confirm_btn).performClick();
        assertTrue(scan.isFinishing());
        // The scan screen was built separately, so its result intent is handed to the course
        // screen by hand.
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SignInSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        synchronized (mServer) {
            JsonObject signIn = mServer.find("signIns", "userId", "u1");
            // The sign-in is stored once, for u1 against interaction i11.
            assertEquals("i11", signIn.get("interactionId").getAsString());
            assertEquals(1, mServer.list("signIns").size());
        }

        // An empty code shows a toast and sends nothing, so the sign-in request count stays at 1.
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("returnResult", ""));
        assertEquals(activity.getString(R.string.scan_signed_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestServer.received(Urls.INTERACTION_CURRENT_SIGNROLLCALL));
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("returnResult", "0000"));
        // A wrong but non-empty code is sent; the toast is awaited because it only appears after
        // the reply.
        TestServer.waitFor(() -> "签到码无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 最近的对话框正显示且含有该视图 */
    private static boolean shown(int viewId) {
        // Only the most recent dialog is checked, so an older dialog still open does not count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    /** 每行的名称（行由适配器绑定） */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<String>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are bound on fresh holders of view type 0 instead of read from the screen, so
            // items out of view are included too; this relies on the adapter using one row layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.interaction_name_tv)).getText().toString());
        }
        return rows;
    }

    /** 老师端的控制调用，返回回复的 data */
    private JsonElement control(String method, String... kv) {
        try {
            // Builds a form body from key/value pairs in order; only values are URL-encoded, and
            // an odd number of arguments throws at the last index.
            StringBuilder form = new StringBuilder("method=").append(method);
            for (int i = 0; i < kv.length; i += 2) {
                form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(mServer.baseUrl() + "/control").openConnection();
            // setDoOutput makes the request a POST carrying the form as its body.
            conn.setDoOutput(true);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject reply = JsonParser.parseString(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any result other than "0" fails the test, with the whole reply as the message.
            assertEquals(reply.toString(), "0", reply.get("result").getAsString());
            return reply.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
