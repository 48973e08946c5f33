package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;

/**
 * 兴趣标签；第一次登录（extra "firstLogin"）时由右侧按钮进入首页
 */
public class InterestActivity extends SubFragmentActivity {

    private boolean mFirstLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_plain);
        mFirstLogin = getIntent().getIntExtra("firstLogin", BooleanEnum.False.getValue()) == BooleanEnum.True.getValue();
        setControlVisible(View.GONE, mFirstLogin ? View.GONE : View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                mFirstLogin ? View.VISIBLE : View.GONE);
        setHeaderTitle(getString(R.string.interest_tag));
        mRightBtn.setText(R.string.enter_home);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mRightBtn) {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }
}
