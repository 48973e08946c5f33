/*
 * Shows sign-in success; tapping the view returned by showText hands RESULT_OK with extra signIn =
 * 1 back to the caller and closes the screen.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 签到成功：点击返回，结果 signIn = 1
 */
public class SignInSuccessActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getString(R.string.course_sign_in), getString(R.string.course_sign_in_success)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() for the caller to receive it.
                setResult(RESULT_OK, new Intent().putExtra("signIn", 1));
                finish();
            }
        });
    }
}
