package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 我的活动
 */
public class MineActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getString(R.string.mine_activity), null);
    }
}
