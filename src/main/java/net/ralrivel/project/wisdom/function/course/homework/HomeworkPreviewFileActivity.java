/*
 * Shows a file attachment's name and type icon; tapping the bottom bar raises a loading dialog and
 * asks OpenFilesUtil to fetch the file into the preview folder and open it. The attachment comes
 * as Serializable extra "attach" and is kept in a field for the tap.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 文件附件预览：显示名称和类型图标，点击“打开”下载后用本机应用打开
 */
public class HomeworkPreviewFileActivity extends SubFragmentActivity {

    private UploadFileEntity mAttach;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_preview_file);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // The extra must be present: the next line reads it directly.
        mAttach = (UploadFileEntity) getIntent().getSerializableExtra("attach");
        setHeaderTitle(mAttach.getName());
        ((TextView) findViewById(R.id.preview_file_name)).setText(mAttach.getName());
        FileTypeEnum type = FileTypeEnum.parse(mAttach.getFileType());
        // parse may yield null and an image id of 0 means none, so the layout's default icon stays
        // unless both checks pass.
        if (type != null && type.getImgId() != 0) {
            ((ImageView) findViewById(R.id.preview_file_type_icon)).setImageResource(type.getImgId());
        }
        findViewById(R.id.preview_file_bottom_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.preview_file_bottom_ll) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // Uses the preview address from getUrl(), not getFileUrl(), together with the
            // attachment's name and type.
            OpenFilesUtil.openFile(this, Configs.PREVIEW_FILES_SAVE_PATH, mAttach.getUrl(), mAttach.getName(), mAttach.getFileType());
        }
    }
}
