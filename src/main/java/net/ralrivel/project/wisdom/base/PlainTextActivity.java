/*
 * Base for pages that show only a header title and one block of text. Subclasses call showText,
 * which installs the layout through the header-wrapping setContentView before the title and text
 * are filled in.
 */
package net.ralrivel.project.wisdom.base;

import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * 只有标题和一段文字的页面基类（公共标题栏保持默认：返回按钮与标题）；抽象类，本身不是页面
 */
public abstract class PlainTextActivity extends SubFragmentActivity {

    /**
     * 显示标题与文字，返回显示文字的 TextView
     */
    protected TextView showText(String title, CharSequence text) {
        // This must run first, because setHeaderTitle reads mTitle, which is only set once the
        // shell layout has been inflated.
        setContentView(R.layout.course_plain_screen);
        setHeaderTitle(title);
        TextView textView = (TextView) findViewById(R.id.plain_screen_tv);
        textView.setText(text);
        return textView;
    }
}
