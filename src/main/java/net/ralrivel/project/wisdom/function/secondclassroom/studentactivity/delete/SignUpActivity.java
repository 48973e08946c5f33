/*
 * Lets a user sign up for an activity by choosing between a participant and an observer radio
 * button and then pressing commit. onClick submits only when the participant option is checked,
 * posting the current user id and a fixed role id. The reply goes to mHandler, which shows its
 * text and closes the screen, and onDestroy removes any reply still queued.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.UserManager;

public class SignUpActivity extends SubFragmentActivity {


    @BindView(R.id.rb_participant)
    RadioButton mParticipantRbtn;
    @BindView(R.id.rb_observer)
    RadioButton mObserverRbtn;

    /**
     * Every message is shown as text, so msg.obj must be a String; the screen closes whatever the
     * reply says.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String changeResultJsonStr = (String) msg.obj;
            Toast.makeText(SignUpActivity.this, changeResultJsonStr, Toast.LENGTH_LONG).show();
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        ButterKnife.bind(this);

        // 隐藏公共头部
        setHeaderRootViewVisible(View.GONE);

    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    @OnClick({R.id.btn_sign_up_commit, R.id.rb_participant, R.id.rb_observer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up_commit:
                // With observer checked, or with no option chosen, pressing commit does nothing
                // and shows no message.
                if (mParticipantRbtn.isChecked()) {
                    // 报名数据提交
                    commitSignUp();

                }
                break;
            // The radio buttons change their own checked state, so their cases need no work here.
            case R.id.rb_observer:
                break;
            case R.id.rb_participant:
                break;
        }
    }

    /**
     * 提交报名
     */
    private void commitSignUp() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("activityRoleId", "89a27a0a-c443-472c-88c1-2cb0dff03800");
        // The reply arrives in mHandler under the code 590183 and is read as a String.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.signUpSubmit",
                Configs.VERSION_1,
                params,
                mHandler, 590183,
                new TypeToken<String>() {
                }
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued replies so that a late response cannot show a Toast or call finish after
        // the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
