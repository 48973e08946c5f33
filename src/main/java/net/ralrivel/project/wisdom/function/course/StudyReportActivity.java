/*
 * Requests the current user's study report once in onCreate and fills a list when handleMessage
 * gets the reply. The reply is parsed as a list of string maps; each row gains a finishedText
 * column, and SimpleAdapter binds courseName and finishedText to the row's two text views.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;

/**
 * 学习报告：本学期每个教室的课程名与线上学习活动的完成数/总数
 */
public class StudyReportActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report);
        setHeaderTitle(getString(R.string.study_report));
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        // 590601 is the request code passed along; handleMessage never checks which request
        // replied, so this is the only one the screen sends.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_REPORT_LIST_URI, Configs.VERSION_1, params, getActivityHandler(this), 590601,
                new TypeToken<List<Map<String, String>>>() {
                });
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // Nonzero arg2 means failure, and obj then holds the message text shown as a toast.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        // 每行：课程名，已完成数/活动总数
        List<Map<String, String>> rows = (List<Map<String, String>>) msg.obj;
        for (Map<String, String> row : rows) {
            // Rows are changed in place; e.g. finishedNum "3" and activityNum "10" become the two
            // arguments of study_report_finished.
            row.put("finishedText", getString(R.string.study_report_finished, row.get("finishedNum"), row.get("activityNum")));
        }
        ((ListView) findViewById(R.id.study_report_lv)).setAdapter(new SimpleAdapter(this, rows, R.layout.course_tree_activity_item,
                new String[]{"courseName", "finishedText"}, new int[]{R.id.tree_activity_name_tv, R.id.tree_activity_status_tv}));
    }
}
