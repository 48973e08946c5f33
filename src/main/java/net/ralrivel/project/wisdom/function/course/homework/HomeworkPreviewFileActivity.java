package net.ralrivel.project.wisdom.function.course.homework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 文件附件预览：显示名称和类型图标，点击“打开”下载后用本机应用打开
 */
public class HomeworkPreviewFileActivity extends SubFragmentActivity {

    private UploadFileEntity mAttach;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_preview_file);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mAttach = (UploadFileEntity) getIntent().getSerializableExtra("attach");
        setHeaderTitle(mAttach.getName());
        ((TextView) findViewById(R.id.homework_preview_file_name)).setText(mAttach.getName());
        FileTypeEnum type = FileTypeEnum.parse(mAttach.getFileType());
        if (type != null && type.getImgId() != 0) {
            ((ImageView) findViewById(R.id.homework_preview_file_icon)).setImageResource(type.getImgId());
        }
        findViewById(R.id.homework_preview_file_open_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.homework_preview_file_open_btn) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            new HttpDownLoadUtil(mAttach.getUrl(), Configs.PREVIEW_FILES_SAVE_PATH).downAndSavefile(mAttach.getName(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    File file = new File(Configs.PREVIEW_FILES_SAVE_PATH + mAttach.getName());
                    if (msg.arg1 == 629145 && msg.arg2 != -1 && file.exists()) {
                        OpenFileUtil.openFile(file, HomeworkPreviewFileActivity.this);
                    } else {
                        Toast.makeText(HomeworkPreviewFileActivity.this, getString(R.string.homework_preview_file_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
