package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 不能直接打开的文档或网页：提示暂不支持预览
 */
public class DocumentPreviewActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_plain_screen);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.course_document_preview));
        ((TextView) findViewById(R.id.plain_screen_tv)).setText(getString(R.string.course_document_unsupported, getIntent().getStringExtra("taskName")));
    }
}
