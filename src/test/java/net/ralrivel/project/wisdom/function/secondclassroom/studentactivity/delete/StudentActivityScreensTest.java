/*
 * Exercises two student activity screens against the stub server after signing in as u1: the star
 * evaluation screen and the sign-up screen. Each test builds the activity, clicks its views, waits
 * until it finishes, and then checks the latest toast and the records the server stored.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StudentActivityScreensTest {

    /**
     * Kept from setUp so tests can read the records the server stored.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        TestServer.signIn("u1");
    }

    /**
     * Counts the checked stars in one rating row; every child is cast to CheckBox, so a child of
     * another type would throw.
     */
    private static int lit(LinearLayout row) {
        int sum = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            sum += ((CheckBox) row.getChildAt(i)).isChecked() ? 1 : 0;
        }
        return sum;
    }

    /** ButterKnife 的点击在同一帧内只响应一次 */
    private static void click(android.view.View v) {
        v.performClick();
        // Idling the main looper after each click runs what the click posted, so the next click in
        // the same test is accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unratedRowBlocksCommitAndRatedCommitIsStored() {
        EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent().putExtra("taskId", "t1")).setup().get();
        LinearLayout organization = (LinearLayout) activity.findViewById(R.id.ll_evaluate_active_organization);
        // Clicking the third star (index 2) lights stars 0 to 2, hence 3.
        organization.getChildAt(2).performClick();
        assertEquals(3, lit(organization));
        // 再点亮着的第一颗:只留第一颗
        organization.getChildAt(0).performClick();
        assertEquals(1, lit(organization));

        // Only the organization row is rated, so the commit is refused with the evaluate_tips
        // message and the screen stays open.
        click(activity.findViewById(R.id.btn_evaluate_commit));
        assertEquals(activity.getString(R.string.evaluate_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((LinearLayout) activity.findViewById(R.id.ll_active_atmosphere)).getChildAt(4).performClick();
        ((LinearLayout) activity.findViewById(R.id.ll_evaluate_active_effect)).getChildAt(1).performClick();
        // All three rows are now rated: organization 1, atmosphere 5 (index 4), effect 2 (index
        // 1).
        click(activity.findViewById(R.id.btn_evaluate_commit));
        // The answer to the submit arrives later, so the test waits on the finishing flag before
        // checking the toast.
        TestServer.waitFor(activity::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // 三项星级记在任务 t1 与当前用户下
        synchronized (mServer) {
            // The lists are read while holding the server object's monitor, and the expected stars
            // follow the row order organization, atmosphere, effect.
            assertEquals(3, mServer.list("activityGrades").size());
            int[] stars = {1, 5, 2};
            for (int i = 0; i < 3; i++) {
                JsonObject grade = mServer.list("activityGrades").get(i).getAsJsonObject();
                assertEquals("t1", grade.get("taskId").getAsString());
                assertEquals("u1", grade.get("userId").getAsString());
                assertEquals(String.valueOf(stars[i]), grade.get("star").getAsString());
            }
        }
    }

    @Test
    public void participantSignUpIsRecordedByServer() {
        SignUpActivity observer = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Choosing observer and committing sends no sign-up request and leaves the screen open.
        click(observer.findViewById(R.id.rb_observer));
        click(observer.findViewById(R.id.btn_sign_up_commit));
        // 观察者：什么也不提交
        assertEquals(0, TestServer.received("wisdom.extra.activity.signUpSubmit"));
        assertFalse(observer.isFinishing());

        // A fresh screen is built for the participant case so the observer choice does not carry
        // over.
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(activity.findViewById(R.id.rb_participant));
        click(activity.findViewById(R.id.btn_sign_up_commit));
        TestServer.waitFor(activity::isFinishing);
        assertEquals("报名成功(参与者)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mServer.list("activitySignUps").size());
        JsonObject record = mServer.list("activitySignUps").get(0).getAsJsonObject();
        // The stored record carries the role id tied to the participant choice and the signed-in
        // user.
        assertEquals("89a27a0a-c443-472c-88c1-2cb0dff03800", record.get("activityRoleId").getAsString());
        assertEquals("u1", record.get("userId").getAsString());
    }
}
