/*
 * Hosts the two-tab home screen: a course list kept in this layout and a "my" page held in a
 * fragment. onCreate selects the course tab, then posts the current user's id to fetch class rooms
 * grouped by term. mHandler fills the list or shows the no-data view. The fragment is created and
 * added the first time the "my" tab is chosen; later switches only hide or show it.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.CourseListAdapter;
import net.ralrivel.project.wisdom.function.mine.MyFragment;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 主页：课程（按学期分组的班级列表）与我的 两个tab
 */
public class MainTabActivity extends Activity implements View.OnClickListener {

    /**
     * Request code passed with the class room list post; the handler does not check it.
     */
    private static final int REQUEST_CLASS_ROOM_LIST_GROUP = 590002;
    private View mCourseFl;
    private ListView mCourseLv;
    private View mCourseNoDataTv;
    private Button mCourseTabBt;
    private Button mMyTabBt;
    private MyFragment mMyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tab);
        mCourseFl = findViewById(R.id.main_course_fl);
        mCourseLv = (ListView) findViewById(R.id.main_course_lv);
        mCourseNoDataTv = findViewById(R.id.main_course_no_data_tv);
        mCourseTabBt = (Button) findViewById(R.id.main_tab_course_bt);
        mCourseTabBt.setOnClickListener(this);
        mMyTabBt = (Button) findViewById(R.id.main_tab_my_bt);
        mMyTabBt.setOnClickListener(this);
        showTab(true);
        initData();
    }

    private void initData() {
        // Requires a logged-in user, because the student id comes from UserManager's current user.
        User user = UserManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", user.getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_GROUP_URI, Configs.VERSION_1, params, mHandler,
                REQUEST_CLASS_ROOM_LIST_GROUP, new TypeToken<List<CourseListGroupEntity>>() {
                });
    }

    @Override
    public void onClick(View v) {
        // Any click other than the course button selects the "my" tab; only the two tab buttons
        // have this listener.
        showTab(v.getId() == R.id.main_tab_course_bt);
    }

    /**
     * 切换tab，“我的”页面第一次显示时才加入
     */
    private void showTab(boolean course) {
        mCourseFl.setVisibility(course ? View.VISIBLE : View.GONE);
        // The selected tab's text gets 0xFF3FA9F5 and the other tab's 0xFF666666.
        mCourseTabBt.setTextColor(course ? 0xFF3FA9F5 : 0xFF666666);
        mMyTabBt.setTextColor(course ? 0xFF666666 : 0xFF3FA9F5);
        // There is nothing to hide before the fragment exists, so showing the course tab at
        // startup commits no transaction.
        if (course && mMyFragment == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // For example, course then my adds and shows MyFragment, my then course hides it, and my
        // again only shows it.
        if (mMyFragment == null) {
            mMyFragment = new MyFragment();
            transaction.add(R.id.main_tab_content_fl, mMyFragment);
        }
        if (course) {
            transaction.hide(mMyFragment);
        } else {
            transaction.show(mMyFragment);
        }
        transaction.commit();
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // A failed request (nonzero arg2) is handled like an empty result: the list is hidden
            // and the no-data view shown.
            List<CourseListGroupEntity> list = msg.arg2 == 0 ? (List<CourseListGroupEntity>) msg.obj : null;
            if (list == null || list.isEmpty()) {
                mCourseLv.setVisibility(View.GONE);
                mCourseNoDataTv.setVisibility(View.VISIBLE);
                return;
            }
            mCourseLv.setVisibility(View.VISIBLE);
            mCourseNoDataTv.setVisibility(View.GONE);
            mCourseLv.setAdapter(new CourseListAdapter(MainTabActivity.this, list, null,
                    CourseListAdapter.CURRENT_COURSE_TAG));
        }
    };
}
