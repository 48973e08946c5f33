/*
 * Dialog that shows the offered version in its title and reports the user's choice through
 * OnChooseListener.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;

/**
 * 版本更新对话框：更新 或 关闭（强制更新时由调用者隐藏关闭按钮）
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Callback for the two buttons: update for the update button, close for the cancel button.
     */
    public interface OnChooseListener {
        void update();

        void close();
    }

    private OnChooseListener mOnChooseListener;

    public VersionUpdateDialog(Context context, int theme, ApkVersionEntity entity) {
        super(context, theme);
        setContentView(R.layout.dialog_version_update);
        ((TextView) findViewById(R.id.version_update_title_txt)).setText(
                context.getString(R.string.version_update_title, entity.getVersionCode()));
        findViewById(R.id.update_cannel_bt).setOnClickListener(this);
        findViewById(R.id.version_update_bt).setOnClickListener(this);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        mOnChooseListener = onChooseListener;
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before any button is tapped; any click other than the cancel
        // button counts as update.
        if (v.getId() == R.id.update_cannel_bt) {
            mOnChooseListener.close();
        } else {
            mOnChooseListener.update();
        }
    }
}
