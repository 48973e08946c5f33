/*
 * An EditText subclass that adds no behaviour; its only constructor is the two-argument one that
 * layout inflation uses.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框:单行输入、回车键为“搜索”由布局的 inputType/imeOptions 设置,由调用方的 OnEditorActionListener 处理。
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
