/*
 * Lists the second classroom activities the current user has signed up for, fetched by user id
 * with request code 590611. On success the rows are shown through a SimpleAdapter; on failure only
 * a toast appears and the list stays empty.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
 * 我的活动：已报名的第二课堂活动（名称与时间）
 */
public class MineActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_activity);
        setHeaderTitle(getString(R.string.mine_activity));
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_LISTMYSIGNUP_URI, Configs.VERSION_1, params, getActivityHandler(this), 590611,
                new TypeToken<List<Map<String, String>>>() {
                });
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Map<String, String>> rows = (List<Map<String, String>>) msg.obj;
        // An empty result shows the no-data text and still sets an adapter with no rows. The rows
        // reuse the course tree activity row layout: each map's "name" fills the name view and
        // "startTime" the status view.
        findViewById(R.id.mine_activity_no_data_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.mine_activity_lv)).setAdapter(new SimpleAdapter(this, rows, R.layout.course_tree_activity_item,
                new String[]{"name", "startTime"}, new int[]{R.id.tree_activity_name_tv, R.id.tree_activity_status_tv}));
    }
}
