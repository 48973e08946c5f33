/*
 * Robolectric tests of the supplement screen that login opens for an account with missing details,
 * and of the screen that shows a signed-in user's details. openSupplement builds the supplement
 * screen with the same login id and password extras login passes and waits for its loads.
 * fillAndSubmit types a name, confirms each picker on its first item, waits for the specialty list
 * fetched for the chosen level and submits. The tests then check the stub's user record, the
 * current user, the next started screen or the latest dialog.
 */
package net.ralrivel.project.wisdom.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.TestServer;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

    /**
     * Locked whenever a test reads or changes the stub's users.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
    }

    private Activity openSupplement() {
        Intent intent = new Intent().putExtra("loginId", "newuser").putExtra("password", "123456");
        Activity activity = Robolectric.buildActivity(PersonalInformationSupplementActivity.class, intent).setup().get();
        // Waits for the screen's startup requests so the pickers have their data before they are
        // opened.
        TestServer.waitForLoaded();
        return activity;
    }

    @Test
    public void supplementWithEmptyNameMarksItAndSendsNothing() {
        Activity activity = openSupplement();
        // Submitted with every field still empty.
        activity.findViewById(R.id.personal_information_supplement_submit_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_name_tv).getVisibility());
        // The missing name is marked on screen and no register request reached the stub.
        assertEquals(0, TestServer.received(Urls.SYSTEM_LOGIN_REGISTER_URI));
    }

    /** 在弹出的选择器中确定（选第一项） */
    private static void confirmPicker() {
        // The latest popup window is the picker the previous click opened.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0);
        // The first child of the picker's content is its button bar, and its last child is clicked
        // as the confirm button.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** 填好全部字段并提交 */
    private static void fillAndSubmit(Activity activity) {
        ((EditText) activity.findViewById(R.id.student_name_et)).setText("王五");
        // Each field opens its own picker, confirmed straight away on its first item.
        activity.findViewById(R.id.student_org_name_tv).performClick();
        confirmPicker();
        activity.findViewById(R.id.student_grade_name_tv).performClick();
        confirmPicker();
        activity.findViewById(R.id.student_level_name_tv).performClick();
        confirmPicker();
        // 专业按所选层次（本科）从服务器取得
        activity.findViewById(R.id.student_specialty_name_tv).performClick();
        // The specialty picker shows only after its list arrives for the chosen level, so the wait
        // comes between the click and the confirm.
        TestServer.waitForLoaded();
        confirmPicker();
        // "软件工程" is the first specialty offered for the chosen level.
        assertEquals("软件工程", text(activity, R.id.student_specialty_name_tv));
        activity.findViewById(R.id.personal_information_supplement_submit_tv).performClick();
    }

    @Test
    public void supplementWithAllFieldsRegisters() {
        Activity activity = openSupplement();
        fillAndSubmit(activity);
        // A started activity means the register reply has been handled.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        synchronized (mServer) {
            // The registration is stored on user "u3", the record the stub keeps for "newuser";
            // "o1" and "s1" come from the first organization and first specialty in the pickers.
            JsonObject user = mServer.find("users", "id", "u3");
            assertEquals("王五", user.get("realName").getAsString());
            assertEquals("o1", user.get("orgCode").getAsString());
            assertEquals("s1", user.get("specialtyCode").getAsString());
        }
        // After registering the app signs in as "u3" and goes on to interest selection.
        assertEquals("u3", UserManager.getInstance().getCurrentUser().getUserId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inactiveAccountGetsTheInactiveDialog() {
        synchronized (mServer) {
            // Set before the screen opens, so the register reply for this account carries state 2.
            mServer.find("users", "id", "u3").addProperty("state", 2);
        }
        Activity activity = openSupplement();
        fillAndSubmit(activity);
        // The wait requires the showing dialog to contain the button immedially_modified_bt, so an
        // earlier dialog cannot end it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.immedially_modified_bt) != null);
        // With that dialog shown the screen starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newPersonalInformationFillsItsFieldsFromTheServer() {
        TestServer.signIn("u1");
        // The fields are filled from the server's record for the signed-in "u1".
        Activity activity = Robolectric.buildActivity(NewPersonalInformationActivity.class).setup().get();
        TestServer.waitForLoaded();
        assertEquals("20260001", text(activity, R.id.sno_tv));
        assertEquals("计算机学院", text(activity, R.id.department_tv));
        assertEquals("2026级", text(activity, R.id.grade_tv));
        assertEquals("本科", text(activity, R.id.level_tv));
        assertEquals("软件工程", text(activity, R.id.specialty_tv));
        assertEquals("13800000001", text(activity, R.id.mobile_phone_tv));
        assertEquals("学府路1号", text(activity, R.id.contact_address_tv));
    }

    /**
     * Casts without checking, so an id that is not a TextView fails with ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
