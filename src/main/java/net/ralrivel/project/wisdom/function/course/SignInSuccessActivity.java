package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 签到成功：点击返回，结果 signIn = 1
 */
public class SignInSuccessActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_plain_screen);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.course_sign_in));
        TextView tv = (TextView) findViewById(R.id.plain_screen_tv);
        tv.setText(R.string.course_sign_in_success);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("signIn", 1));
                finish();
            }
        });
    }
}
