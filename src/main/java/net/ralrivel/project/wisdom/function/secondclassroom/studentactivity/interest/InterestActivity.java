package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;

/**
 * 兴趣标签；第一次登录（extra "firstLogin"）时没有返回按钮，由右侧按钮进入首页
 */
public class InterestActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getString(R.string.interest_tag), null);
        boolean firstLogin = getIntent().getIntExtra("firstLogin", BooleanEnum.False.getValue()) == BooleanEnum.True.getValue();
        if (firstLogin) {
            setControlVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
            mRightBtn.setText(R.string.enter_home);
            mRightBtn.setOnClickListener(this);
        }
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
