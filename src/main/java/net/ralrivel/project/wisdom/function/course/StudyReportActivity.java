package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;

/**
 * 学习报告
 */
public class StudyReportActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getString(R.string.study_report), null);
    }
}
