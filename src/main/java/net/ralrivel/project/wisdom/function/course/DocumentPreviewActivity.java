/*
 * Tells the user a document or page can't be previewed, titled with extra taskName or else a
 * generic preview title.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.text.TextUtils;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 不能直接打开的文档或网页：提示暂不支持预览；标题为资料名称（extra "taskName"，网页打不开时没有）
 */
public class DocumentPreviewActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.isEmpty covers both a missing extra and an empty string, so either falls back
        // to the generic title.
        String taskName = getIntent().getStringExtra("taskName");
        showText(TextUtils.isEmpty(taskName) ? getString(R.string.course_document_preview) : taskName,
                getString(R.string.course_document_unsupported));
    }
}
