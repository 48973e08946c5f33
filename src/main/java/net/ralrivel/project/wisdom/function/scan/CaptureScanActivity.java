/*
 * Lets the user type a sign-in code and returns it to the caller as a result. Tapping confirm sets
 * RESULT_OK with the trimmed text under the extra "returnResult" and closes the screen, even when
 * the text is empty.
 */
package net.ralrivel.project.wisdom.function.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 代替摄像头扫码的界面（stand-in for the camera scanner）：手输签到码，确定后以 returnResult 返回。
 */
public class CaptureScanActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_scan);
        setHeaderTitle(getString(R.string.course_sign_in));
        final EditText codeEt = (EditText) findViewById(R.id.scan_code_et);
        findViewById(R.id.scan_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out without confirming leaves the activity's default canceled result.
                setResult(RESULT_OK, new Intent().putExtra("returnResult", codeEt.getText().toString().trim()));
                finish();
            }
        });
    }
}
