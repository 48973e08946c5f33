package net.ralrivel.project.wisdom.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.tenanturl.WisdomUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * 请求经代替服务器回到页面的 handler；服务端时间的比较与格式化。
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRequestTest {

    /** 记下 getActivityHandler 转交来的每条消息 */
    public static class Probe extends SubFragmentActivity implements IActivityHandleMessage {
        final List<Message> replies = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(false, new View(this));
        }

        @Override
        public void handleMessage(Message msg, Activity activity) {
            replies.add(Message.obtain(msg));
        }
    }

    private Message send(String method, Map<String, String> params) {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        WisdomHttpUtil.sendAsyncPostRequest(method, Configs.VERSION_1, params, probe.getActivityHandler(), 590001, ApkVersionEntity.class);
        TestServer.settle();
        assertEquals(1, probe.replies.size());
        return probe.replies.get(0);
    }

    @Test
    public void replyReachesHandlerWithEntityWhatAndParams() {
        StubServer s = TestServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("versionCode", "0.9.0");
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        WisdomHttpUtil.sendAsyncPostRequest(Urls.APP_GETCURRENTVERSION_URI, Configs.VERSION_1, params, probe.getActivityHandler(), 590425, ApkVersionEntity.class);
        // 调用方之后改动同一个 Map（CourseActivity1 复用参数表）不影响带回的参数
        params.put("versionCode", "changed");
        TestServer.settle();

        Message m = probe.replies.get(0);
        assertEquals(590425, m.arg1);
        assertEquals(0, m.arg2);
        assertEquals(0, m.what);
        ApkVersionEntity entity = (ApkVersionEntity) m.obj;
        assertEquals("1.0.0", entity.getVersionCode());
        assertEquals(0, entity.getForceUpdate());
        assertEquals(s.baseUrl() + "/wisdomfile/wisdom.apk", entity.getPackageUrl());
        Map<?, ?> sent = (Map<?, ?>) m.getData().get("params");
        assertEquals("0.9.0", sent.get("versionCode"));
        assertEquals("1", sent.get("appType"));
    }

    @Test
    public void emptyDataGivesNullEntity() {
        TestServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("versionCode", "1.0.0");
        Message m = send(Urls.APP_GETCURRENTVERSION_URI, params);
        assertEquals(0, m.arg2);
        assertEquals(null, m.obj);
    }

    @Test
    public void errorReplyCarriesCodeAndText() {
        TestServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("loginId", "student1");
        params.put("password", "wrong");
        Message m = send(Urls.SYSTEM_LOGIN_URI, params);
        assertEquals(1, m.arg2);
        assertEquals(1, m.what);
        assertEquals("账号或密码错误", m.obj);
        assertEquals("student1", ((Map<?, ?>) m.getData().get("params")).get("loginId"));
    }

    @Test
    public void unreachableServerGivesMinusOneAndText() {
        TestServer.start();
        // 本机 1 号端口没有服务：连接被拒
        WisdomUrl.TEST_APP_ROOT_HTTP = "http://127.0.0.1:1/wisdomprovider/router?";
        HttpRootUrlManager.getInstance().setCurrentHttpRoot(new WisdomUrl(EnvironmentEnum.TEST.getCode()));
        try {
            Message m = send(Urls.APP_GETCURRENTVERSION_URI, new HashMap<String, String>());
            assertEquals(-1, m.arg2);
            assertTrue(m.obj instanceof String);
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void headerShowsChosenControlsAndBackFinishes() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        probe.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        probe.setHeaderTitle("标题");
        assertEquals(View.VISIBLE, probe.getRightBtn().getVisibility());
        assertEquals(View.GONE, probe.getRightImageBtn().getVisibility());
        assertEquals("标题", ((android.widget.TextView) probe.findViewById(R.id.sub_header_title)).getText().toString());
        View back = probe.findViewById(R.id.sub_header_back_btn);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(probe.isFinishing());
    }

    @Test
    public void compareDateIsTrueOnceEndIsBeforeNow() {
        assertTrue(DateUtils.compareDate("2026-05-01 08:00:00", "2026-05-01 08:00:01"));
        assertFalse(DateUtils.compareDate("2026-05-01 08:00:00", "2026-05-01 08:00:00"));
        assertFalse(DateUtils.compareDate("2026-05-02 00:00:00", "2026-05-01 23:59:59"));
        // 应答到达前两个时间都是 null：不算截止
        assertFalse(DateUtils.compareDate(null, null));
        assertTrue(DateUtils.compareDate("2026-04-30", "2026-05-01 00:00:00"));
    }

    @Test
    public void formatTimeShowsTheDay() {
        assertEquals("2026-05-01", DateUtils.formatTime("2026-05-01 23:10:05", DateUtils.DEFAULT_DATE_FORMAT));
        assertEquals("2026-05-01", DateUtils.formatTime("2026-05-01", DateUtils.DEFAULT_DATE_FORMAT));
        assertEquals("", DateUtils.formatTime(null, DateUtils.DEFAULT_DATE_FORMAT));
        assertEquals("", DateUtils.formatTime("不是日期", DateUtils.DEFAULT_DATE_FORMAT));
    }
}
