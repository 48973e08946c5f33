/*
 * Robolectric tests of the note screens: the note editor, the lists of one's own or shared notes,
 * search, note detail, file preview and the classroom list grouped by term. setUp starts the stub
 * server and signs in "u1" before each test, so every check runs as that user. The helpers do the
 * UI work: open builds an activity from key/value extras, chooseType switches a list between
 * shared and own notes through its popup, pageOn fires the scroll-idle callback and returns the
 * footer text, and rows lays a list out tall enough that every loaded note has a view for contents
 * and row to read. pageOnAfterNotesAreGone empties the stub's notes before paging to check that an
 * empty page leaves loaded notes in place.
 */
package net.ralrivel.project.wisdom.function.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoteScreensTest {

    /**
     * Locked whenever a test reads or changes the stub's notes.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        // Every test runs as "u1", so "my notes" and the edit and delete buttons refer to that
        // user's notes.
        TestServer.signIn("u1");
    }

    @Test
    public void noteWithAnchorShowsInMyListWithItsTime() {
        // noteTime "125" is in seconds and shows as "02:05" on the list row (125 = 2 × 60 + 5);
        // topic "kt2" gives the path checked on that row.
        NoteEditorNoteActivity editor = open(NoteEditorNoteActivity.class, "noteTime", "125", "classRoomId", "c1",
                "termId", "term1", "courseId", "k1", "courseTopicCode", "kt2");
        // A note time of 0 or more shows the time section; "-1" in the empty-content test hides
        // it.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_editor_note_layout).getVisibility());
        ((EditText) editor.findViewById(R.id.et_note_editor_note_content)).setText("栈和队列的区别");
        // Tapping share before saving makes the note shared, which is why its row shows the share
        // icon.
        editor.findViewById(R.id.iv_note_editor_note_share).performClick();
        editor.findViewById(R.id.btn_note_editor_note_save).performClick();
        // The editor finishes only after the save reply, so waiting on isFinishing means the note
        // is stored.
        TestServer.waitFor(editor::isFinishing);

        NoteAllNoteListActivity list = openList();
        // row fails with an AssertionError if no row has this content.
        View row = row(list, R.id.rc_note_all_note_list, "栈和队列的区别");
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_item_all_note_list_stationary_point).getVisibility());
        assertEquals("02:05", text(row, R.id.tv_item_all_note_list_stationary_point_time));
        assertEquals("第二章 树/2.1 二叉树", text(row, R.id.tv_item_all_note_list_path));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_all_note_list_share).getVisibility());
        assertEquals("张三", text(row, R.id.tv_item_all_note_list_creater));

        // 勾上复选框（显示灰色 00:00）的新笔记不带时间点
        NoteEditorNoteActivity untimed = open(NoteEditorNoteActivity.class, "noteTime", "200", "classRoomId", "c1",
                "termId", "term1", "courseId", "k1", "courseTopicCode", "kt2");
        ((EditText) untimed.findViewById(R.id.et_note_editor_note_content)).setText("不带时间点的笔记");
        // Checking the box blanks the shown time to "00:00".
        untimed.findViewById(R.id.cb_note_editor_note_add_time).performClick();
        assertEquals("00:00", text(untimed.getWindow().getDecorView(), R.id.tv_note_editor_note_time));
        untimed.findViewById(R.id.btn_note_editor_note_save).performClick();
        TestServer.waitFor(untimed::isFinishing);
        synchronized (mServer) {
            // The note saved with the box checked is stored with anchorFlag 2.
            assertEquals(2, mServer.find("notes", "content", "不带时间点的笔记").get("anchorFlag").getAsInt());
        }
    }

    @Test
    public void sharedNotesPageToTheEndAfterMyNotesDid() {
        NoteAllNoteListActivity list = openList();
        // The list opens on "u1"'s own notes in classroom "c1", three of them.
        assertEquals(3, contents(list, R.id.rc_note_all_note_list).size());
        // 我的笔记只有一页：翻到底就是“没有更多了”，不再请求
        assertEquals("没有更多了", pageOn(list, R.id.rc_note_all_note_list));
        // Only the first-page request reached the stub; paging past the end sent none.
        assertEquals(1, TestServer.received(Urls.STUDYNOTE_LISTMY_URI));
        chooseType(list, 0);
        assertEquals("共享笔记", text(list.getWindow().getDecorView(), R.id.tv_note_note_kind));
        // Switching loads the first shared page, 10 notes.
        assertEquals(10, contents(list, R.id.rc_note_all_note_list).size());
        // 第二页 4 条，然后“没有更多了”
        assertEquals("", pageOn(list, R.id.rc_note_all_note_list));
        assertEquals("没有更多了", pageOn(list, R.id.rc_note_all_note_list));
        // Two shared requests in all: the first page on switching and the second page on the first
        // pageOn; the last pageOn sent none.
        assertEquals(2, TestServer.received(Urls.STUDYNOTE_LISTSHARED_URI));
        List<String> all = contents(list, R.id.rc_note_all_note_list);
        assertEquals(14, all.size());
        // 14 distinct contents among 14 rows means no note appears twice across the two pages.
        assertEquals(14, new java.util.HashSet<>(all).size());
        assertTrue(all.contains("笔记：拓扑排序"));
        // Another user's note that is not shared never appears in the shared list.
        assertFalse(all.contains("李四的私人笔记，不共享"));

        // 重新载入第一页后服务器上的笔记都没了：下一页没有笔记，已载入的留在页面上
        chooseType(list, 0);
        assertEquals(10, contents(list, R.id.rc_note_all_note_list).size());
        pageOnAfterNotesAreGone(list, R.id.rc_note_all_note_list);
    }

    @Test
    public void searchFindsOnlyMatchingSharedNotesAndDeleteLeavesThem() {
        NoteAllNoteSearchActivity search = open(NoteAllNoteSearchActivity.class);
        // "遍历" matches exactly two shared notes.
        search(search, "遍历");
        List<String> found = contents(search, R.id.rc_note_all_note_search);
        assertEquals(2, found.size());
        assertTrue(found.contains("二叉树的先序遍历用栈实现"));
        assertTrue(found.contains("笔记：二叉树的中序遍历"));

        // 删除的笔记离开搜索结果
        row(search, R.id.rc_note_all_note_search, "二叉树的先序遍历用栈实现")
                .findViewById(R.id.ll_item_all_note_list_delete).performClick();
        // The confirm button is found by its text "确定" in the dialog's views.
        TestServer.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The result list shrinks only after the delete reply and the reload, so the test waits
        // for one row.
        TestServer.waitFor(() -> contents(search, R.id.rc_note_all_note_search).size() == 1);
        assertEquals("删除笔记成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("笔记：二叉树的中序遍历"), contents(search, R.id.rc_note_all_note_search));

        // A search with no match shows the no-data view and hides the result list.
        search(search, "没有这样的内容");
        assertEquals(View.VISIBLE, search.findViewById(R.id.et_note_all_note_no_data).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rc_note_all_note_search).getVisibility());
    }

    @Test
    public void searchPagesToItsLastPageAndKeepsResultsWhenNextPageIsEmpty() {
        NoteAllNoteSearchActivity search = open(NoteAllNoteSearchActivity.class);
        // "笔记：" matches 12 shared notes, 10 on the first page and 2 on the second.
        search(search, "笔记：");
        assertEquals(10, contents(search, R.id.rc_note_all_note_search).size());
        assertEquals("", pageOn(search, R.id.rc_note_all_note_search));
        assertEquals(12, contents(search, R.id.rc_note_all_note_search).size());
        assertEquals("没有更多了", pageOn(search, R.id.rc_note_all_note_search));
        // Two requests: the first page from the search and the second from paging; the last pageOn
        // sent none.
        assertEquals(2, TestServer.received(Urls.STUDYNOTE_LISTSHARED_URI));

        // 再搜一次，翻页前服务器上的笔记都没了
        search(search, "笔记：");
        assertEquals(10, contents(search, R.id.rc_note_all_note_search).size());
        pageOnAfterNotesAreGone(search, R.id.rc_note_all_note_search);
    }

    @Test
    public void deletedNoteLeavesTheList() {
        NoteAllNoteListActivity list = openList();
        View row = row(list, R.id.rc_note_all_note_list, "二叉树的先序遍历用栈实现");
        row.findViewById(R.id.ll_item_all_note_list_delete).performClick();
        // The confirm dialog opened by the delete button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 取消什么也不删
        TestServer.findText(dialog.getWindow().getDecorView(), "取消").performClick();
        // Cancel closes the dialog and the three notes stay.
        assertFalse(dialog.isShowing());
        assertEquals(3, contents(list, R.id.rc_note_all_note_list).size());

        // The same row view is clicked again; it is still in the list since nothing was reloaded.
        row.findViewById(R.id.ll_item_all_note_list_delete).performClick();
        TestServer.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // 删除后重新载入第一页
        TestServer.waitFor(() -> contents(list, R.id.rc_note_all_note_list).size() == 2);
        assertEquals("删除笔记成功！", ShadowToast.getTextOfLatestToast());
        List<String> left = contents(list, R.id.rc_note_all_note_list);
        assertFalse(left.contains("二叉树的先序遍历用栈实现"));
        synchronized (mServer) {
            // The deleted note's record, "n3", is gone from the stub.
            assertNull(mServer.find("notes", "id", "n3"));
        }
    }

    @Test
    public void editIsShownByTheDetail() {
        // The controller is kept so the detail can later go through pause, stop and resume.
        ActivityController<NoteNoteDetailActivity> controller = Robolectric.buildActivity(NoteNoteDetailActivity.class,
                new Intent().putExtra("noteId", "n1")).setup();
        NoteNoteDetailActivity detail = controller.get();
        TestServer.waitForLoaded();
        View root = detail.getWindow().getDecorView();
        assertEquals("第一章 线性表/1.1 顺序表/1.1.1 插入与删除", text(root, R.id.tv_note_note_detail_path));
        assertEquals("张三", text(root, R.id.tv_note_note_detail_creater));
        // The signed-in user owns "n1", so the title bar shows the "编辑" button.
        assertEquals(View.VISIBLE, detail.getRightBtn().getVisibility());
        assertEquals("编辑", detail.getRightBtn().getText().toString());
        // 编辑的颜色与标题栏不同，看得见
        assertNotEquals(((ColorDrawable) root.findViewById(R.id.sub_header_root).getBackground()).getColor(),
                detail.getRightBtn().getCurrentTextColor());
        detail.getRightBtn().performClick();
        // The captured intent carries the note to the editor built next.
        Intent next = shadowOf(detail).getNextStartedActivity();

        NoteEditorNoteActivity editor = Robolectric.buildActivity(NoteEditorNoteActivity.class, next).setup().get();
        TestServer.waitForLoaded();
        EditText content = (EditText) editor.findViewById(R.id.et_note_editor_note_content);
        assertEquals("顺序表插入要移动后面的元素，平均移动n/2个", content.getText().toString());
        // 有锚点的笔记：时间显示且不可改
        assertEquals("01:35", text(editor.getWindow().getDecorView(), R.id.tv_note_editor_note_time));
        // For a note with a time point the checkbox is disabled, so the time point cannot be
        // removed in the editor.
        assertFalse(editor.findViewById(R.id.cb_note_editor_note_add_time).isEnabled());
        content.setText("顺序表插入平均移动n/2个元素（已修改）");
        editor.findViewById(R.id.btn_note_editor_note_save).performClick();
        TestServer.waitFor(editor::isFinishing);

        // The detail shows the edited text only after going through stop and resume, which makes
        // it load the note again; root is still that screen's view.
        controller.pause().stop().restart().resume();
        TestServer.waitForLoaded();
        assertEquals("顺序表插入平均移动n/2个元素（已修改）", text(root, R.id.iv_note_note_detail_content));
    }

    @Test
    public void someoneElsesNoteHasNoEditOrDelete() {
        // "n10" belongs to another user, so the detail shows no edit button.
        NoteNoteDetailActivity detail = open(NoteNoteDetailActivity.class, "noteId", "n10");
        TestServer.waitForLoaded();
        assertEquals("李四", text(detail.getWindow().getDecorView(), R.id.tv_note_note_detail_creater));
        assertEquals(View.GONE, detail.getRightBtn().getVisibility());

        NoteAllNoteListActivity list = openList();
        // In the shared list that user's note has no delete button either.
        chooseType(list, 0);
        assertEquals(View.GONE, row(list, R.id.rc_note_all_note_list, "笔记：拓扑排序")
                .findViewById(R.id.ll_item_all_note_list_delete).getVisibility());
    }

    @Test
    public void emptyContentSendsNothingAndLongTextIsCut() {
        // noteTime "-1" hides the time section, and only a classroom is given.
        NoteEditorNoteActivity editor = open(NoteEditorNoteActivity.class, "noteTime", "-1", "classRoomId", "c1");
        assertEquals(View.GONE, editor.findViewById(R.id.rl_editor_note_layout).getVisibility());
        // Empty content only shows a toast: the editor stays open and no save request reaches the
        // stub.
        editor.findViewById(R.id.btn_note_editor_note_save).performClick();
        assertEquals("简述内容为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, TestServer.received(Urls.STUDYNOTE_SAVE_URI));

        StringBuilder longText = new StringBuilder();
        // 250 characters are typed; the field keeps 200 and the counter reads "200/200".
        for (int i = 0; i < 250; i++) {
            longText.append('字');
        }
        EditText content = (EditText) editor.findViewById(R.id.et_note_editor_note_content);
        content.setText(longText);
        assertEquals(200, content.getText().length());
        assertEquals("200/200", text(editor.getWindow().getDecorView(), R.id.tv_note_editor_note_number));
    }

    @Test
    public void previewDownloadsAndReportsMissingFile() throws Exception {
        File saved = new File(Configs.PREVIEW_FILES_SAVE_PATH + "doc1.txt");
        // An earlier download is removed first, so the preview has to fetch the file from the
        // stub.
        saved.delete();
        NotePreviewFileActivity preview = open(NotePreviewFileActivity.class, "fileName", "doc1.txt",
                "fileUrl", mServer.baseUrl() + "/wisdomfile/doc1.txt", "classroomId", "c1", "courseId", "k1");
        assertEquals("doc1.txt", text(preview.getWindow().getDecorView(), R.id.preview_file_name));
        // The bottom bar starts the download; a viewing activity is started once the file is
        // saved.
        preview.findViewById(R.id.preview_file_bottom_ll).performClick();
        TestServer.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // 交给查看应用的是可读的 content:// 地址
        assertEquals("content", view.getData().getScheme());
        // The flag bit must be set in the intent's flags for the viewing app to read the content
        // address.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver returns the downloaded bytes, whose start matches
        // the stub's file text.
        try (InputStream in = preview.getContentResolver().openInputStream(view.getData())) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("数据结构课程讲义"));
        }

        // 笔记按钮带着课程打开笔记列表
        preview.getRightImageBtn().performClick();
        Intent notes = shadowOf(preview).getNextStartedActivity();
        assertEquals(NoteAllNoteListActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("c1", notes.getStringExtra("classRoomId"));

        // "nofile.txt" is not on the stub, so the download fails.
        NotePreviewFileActivity missing = open(NotePreviewFileActivity.class, "fileName", "nofile.txt",
                "fileUrl", mServer.baseUrl() + "/wisdomfile/nofile.txt");
        missing.findViewById(R.id.preview_file_bottom_ll).performClick();
        TestServer.waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the bottom bar is clickable again, nothing is started and no file is
        // left on disk.
        assertTrue(missing.findViewById(R.id.preview_file_bottom_ll).isClickable());
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertFalse(new File(Configs.PREVIEW_FILES_SAVE_PATH + "nofile.txt").exists());
    }

    @Test
    public void myClassroomsByTermOpenTheirNotes() {
        NoteMyFragmentListActivity mine = open(NoteMyFragmentListActivity.class);
        ListView groups = (ListView) mine.findViewById(R.id.course_lv);
        TestServer.waitFor(() -> groups.getAdapter() != null);
        // "u1"'s classrooms come in two term groups.
        assertEquals(2, groups.getAdapter().getCount());

        // 学期表的回复到了，弹窗才列出学期
        TestServer.waitFor(() -> {
            // The click is repeated on every poll until the latest popup's list has an adapter,
            // which it has only after the term reply.
            mine.findViewById(R.id.course_time_select_ll).performClick();
            return popupList().getAdapter() != null;
        });
        // The up arrow shows while the term popup is open; after a choice the down arrow shows.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.course_term_up_iv).getVisibility());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView terms = popupList();
        // Three entries: "全部" first, then the two terms, so index 2 is the second term.
        assertEquals(3, terms.getAdapter().getCount());
        assertEquals("全部", text(terms.getAdapter().getView(0, null, terms), R.id.course_time_tv));
        View term2 = terms.getAdapter().getView(2, null, terms);
        assertEquals("2025-2026学年第二学期", text(term2, R.id.course_time_tv));
        term2.findViewById(R.id.course_time_type_ll).performClick();
        TestServer.waitForLoaded();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.course_term_down_iv).getVisibility());
        assertEquals("2025-2026学年第二学期", text(mine.getWindow().getDecorView(), R.id.course_time_type_tv));
        // After choosing the term only one group remains.
        assertEquals(1, groups.getAdapter().getCount());

        View group = groups.getAdapter().getView(0, null, groups);
        ListView rooms = (ListView) group.findViewById(R.id.course_details_lv);
        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("高等数学", text(room, R.id.course_name_tv));
        room.findViewById(R.id.course_details_rl).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        // The classroom row opens its notes with "classRoomId" "c2".
        assertEquals("c2", next.getStringExtra("classRoomId"));
        NoteAllNoteListActivity list = Robolectric.buildActivity(NoteAllNoteListActivity.class, next).setup().get();
        TestServer.waitForLoaded();
        // Opened this way the notes list hides the new-note button and shows the single note of
        // "c2".
        assertEquals(View.GONE, list.findViewById(R.id.ib_note_all_note_list_new_note).getVisibility());
        assertEquals(Arrays.asList("极限的定义要记住ε-δ语言"), contents(list, R.id.rc_note_all_note_list));
    }

    @Test
    public void termClassroomsShowAfterAllClassroomsFailedToLoad() {
        // on installs a handler that fails every all-classrooms request and returns the previous
        // handler.
        StubServer.Handler all = mServer.on(Urls.CLASS_ROOM_LIST_GROUP_URI, p -> {
            throw new StubServer.Fail("网络异常");
        });
        try {
            NoteMyFragmentListActivity mine = open(NoteMyFragmentListActivity.class);
            TestServer.waitFor(() -> {
                mine.findViewById(R.id.course_time_select_ll).performClick();
                return popupList().getAdapter() != null;
            });
            // After the failure the no-data view is shown.
            TestServer.waitFor(() -> mine.findViewById(R.id.course_no_data_ll).getVisibility() == View.VISIBLE);
            ListView terms = popupList();
            // The term request still succeeds, so choosing the second term fills the list.
            terms.getAdapter().getView(2, null, terms).findViewById(R.id.course_time_type_ll).performClick();
            TestServer.waitForLoaded();
            ListView groups = (ListView) mine.findViewById(R.id.course_lv);
            assertEquals(View.VISIBLE, groups.getVisibility());
            View group = groups.getAdapter().getView(0, null, groups);
            ListView rooms = (ListView) group.findViewById(R.id.course_details_lv);
            assertEquals("高等数学", text(rooms.getAdapter().getView(0, null, rooms), R.id.course_name_tv));
        } finally {
            // Restores the previous handler so the failing one does not outlive the test.
            mServer.on(Urls.CLASS_ROOM_LIST_GROUP_URI, all);
        }
    }

    /** 服务器上的笔记都没了之后翻页：不再有下一页，已载入的 10 条留在页面上。 */
    private void pageOnAfterNotesAreGone(Activity a, int listId) {
        synchronized (mServer) {
            // Clearing the array's list view empties the stub's notes in place.
            mServer.list("notes").asList().clear();
        }
        // An empty page gives "没有更多了", and the 10 rows already loaded stay visible.
        assertEquals("没有更多了", pageOn(a, listId));
        assertEquals(View.VISIBLE, a.findViewById(listId).getVisibility());
        assertEquals(10, contents(a, listId).size());
    }

    /** 在搜索框输入 text 并按回车，等结果到达。 */
    private static void search(NoteAllNoteSearchActivity search, String text) {
        EditText box = (EditText) search.findViewById(R.id.et_note_all_note_search);
        // requestFocus must succeed, or the enter key would go nowhere.
        assertTrue(box.requestFocus());
        // Robolectric 的 getCurrentFocus 读影子里设的焦点
        shadowOf(search).setCurrentFocus(box);
        box.setText(text);
        // Only a key-down of enter is sent; that alone starts the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestServer.waitForLoaded();
    }

    private NoteAllNoteListActivity openList() {
        // Classroom "c1", term "term1" and course "k1", the same course the note tests use.
        NoteAllNoteListActivity list = open(NoteAllNoteListActivity.class, "classRoomId", "c1", "termId", "term1",
                "courseId", "k1");
        TestServer.waitForLoaded();
        return list;
    }

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        // An explicit intent for cls; extras are read in key/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static ListView popupList() {
        // Assumes the term popup is the latest one opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(R.id.course_time_lv);
    }

    /** 在笔记类型弹窗中选第 position 项（0 共享笔记，1 我的笔记）。 */
    private static void chooseType(Activity list, int position) {
        list.findViewById(R.id.tv_note_note_kind).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) popup.getContentView().findViewById(R.id.course_time_lv);
        // The note-type popup reuses the course_time_lv id, so checking its first item shows the
        // right popup opened.
        assertEquals("共享笔记", lv.getAdapter().getItem(0));
        lv.performItemClick(null, position, position);
        // A choice closes the popup and starts a reload, waited for next.
        assertFalse(popup.isShowing());
        TestServer.waitForLoaded();
    }

    /** 把列表摆得足够高，使每一行都有视图。 */
    private static List<View> rows(Activity a, int listId) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        // A fixed 480 × 20000 size makes the RecyclerView lay out a child for every loaded note;
        // unmeasured it has none, and 20000 px is enough for the 14 rows used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children holding a content text are note rows; the footer and other children
            // are skipped.
            if (rv.getChildAt(i).findViewById(R.id.tv_item_all_note_list_content) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        // Rows come back in their order on screen.
        return rows;
    }

    private static List<String> contents(Activity a, int listId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(a, listId)) {
            texts.add(text(row, R.id.tv_item_all_note_list_content));
        }
        return texts;
    }

    private static View row(Activity a, int listId, String content) {
        for (View row : rows(a, listId)) {
            if (content.equals(text(row, R.id.tv_item_all_note_list_content))) {
                return row;
            }
        }
        // The message names the content that was looked for.
        throw new AssertionError("列表中没有 " + content);
    }

    /** 滚到列表底，等这次加载结束，返回底部提示行的文字（不显示时为 ""）。 */
    private static String pageOn(Activity a, int listId) {
        ((XRecyclerView) a.findViewById(listId)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The wait ends once the footer no longer shows the loading text, meaning the page request
        // finished.
        TestServer.waitFor(() -> !"正在加载...".equals(footer(a, listId)));
        return footer(a, listId);
    }

    private static String footer(Activity a, int listId) {
        // Lays the list out first so the footer is a current child.
        rows(a, listId);
        ViewGroup rv = (ViewGroup) a.findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // Note rows are view groups, so the first visible TextView child is the footer.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                return ((TextView) v).getText().toString();
            }
        }
        // "" when no footer is visible.
        return "";
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // A missing id fails here with a clear assertion instead of a NullPointerException.
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }
}
