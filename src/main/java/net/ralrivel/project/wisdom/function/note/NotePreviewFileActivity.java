/*
 * Shows a file named by intent extras (type, name and URL) with a type icon, and opens it when the
 * bottom bar is tapped. A tap downloads the URL into Configs.PREVIEW_FILES_SAVE_PATH under the
 * file name. The download handler then opens the saved file with OpenFileUtil or shows an error
 * toast. A title-bar image button opens NoteAllNoteListActivity, passing on the course context
 * extras this screen was started with.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class NotePreviewFileActivity extends SubFragmentActivity implements View.OnClickListener {
    private LinearLayout mFileOpenLl;
    /**
     * Read from the "fileType" extra with a default of 0, and mapped to an icon through
     * FileTypeEnum.parse.
     */
    private int mFileType;//文件类型
    private String mFileName,mFileUrl;
    /**
     * Copied from mFileName when a download starts, so openFile rebuilds the same path the
     * download used.
     */
    private String mLocalFileName;
    private ImageView fileTypeIcon;
    private TextView fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_note_preview_file, null);
        setContentView(view, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mTitle.setText(getString(R.string.preview_file_title));
        setNoteBtn();
        mFileType = getIntent().getIntExtra("fileType", 0);
        mFileName = getIntent().getStringExtra("fileName");
        mFileUrl = getIntent().getStringExtra("fileUrl");
        initView();
    }

    /**
     * 设置笔记按钮
     */
    private void setNoteBtn(){
        getRightImageBtn().setImageResource(R.mipmap.ic_note_file);
        getRightImageBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goNote = new Intent(NotePreviewFileActivity.this, NoteAllNoteListActivity.class);
                // The incoming extra is read under "classroomId" but forwarded under
                // "classRoomId", the key NoteMyFragmentListAdapter also uses when starting
                // NoteAllNoteListActivity.
                goNote.putExtra("classRoomId", NotePreviewFileActivity.this.getIntent().getStringExtra("classroomId"));
                goNote.putExtra("termId", NotePreviewFileActivity.this.getIntent().getStringExtra("termId"));
                goNote.putExtra("courseId", NotePreviewFileActivity.this.getIntent().getStringExtra("courseId"));
                goNote.putExtra("courseVersionId", NotePreviewFileActivity.this.getIntent().getStringExtra("courseVersionId"));
                goNote.putExtra("courseTopicCode", NotePreviewFileActivity.this.getIntent().getStringExtra("courseTopicCode"));
                goNote.putExtra("courseActivityId", NotePreviewFileActivity.this.getIntent().getStringExtra("courseActivityId"));
                startActivity(goNote);
            }
        });
    }

    /**
     * 初始化Views
     */
    private void initView() {
        fileTypeIcon = (ImageView) findViewById(R.id.preview_file_type_icon);
        fileName = (TextView) findViewById(R.id.preview_file_name);
        mFileOpenLl = (LinearLayout) findViewById(R.id.preview_file_bottom_ll);
        mFileOpenLl.setOnClickListener(this);

        // 设置文件图标
        FileTypeEnum fileTypeEnum = FileTypeEnum.parse(mFileType);
        // parse can return null for an unknown type, and an image id of 0 means no icon. In both
        // cases the layout's own icon is left in place.
        if (fileTypeEnum != null) {
            int imgId = fileTypeEnum.getImgId();
            if(imgId != 0){
                fileTypeIcon.setImageResource(imgId);
            }
        }
        fileName.setText(mFileName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the bottom bar is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.preview_file_bottom_ll:
                loadFile();
                break;
            default:
                break;
        }
    }

    /**
     * 加载文件
     */
    private void loadFile() {
        // Disabling the bar stops repeated taps from starting more downloads while one is running.
        // The handler re-enables it when a result arrives.
        mFileOpenLl.setClickable(false);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        mLocalFileName = mFileName;
        HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(mFileUrl, Configs.PREVIEW_FILES_SAVE_PATH);
        // The download result comes back on this Handler. arg1 identifies the download message and
        // arg2 of -1 means it failed. The dialog is closed and the bar re-enabled before the
        // result is checked, so both happen on success and on failure.
        downLoadUtil.downAndSavefile(mLocalFileName, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadingProgressDialog.cancelLoadingDialog();
                mFileOpenLl.setClickable(true);
                switch (msg.arg1) {
                    case HttpDownLoadUtil.DOWNLOAD_CODE://下载文件
                        if (msg.arg2 == -1) {
                            Toast.makeText(NotePreviewFileActivity.this,
                                    getString(R.string.preview_file_load_error),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            openFile();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 打开文件
     */
    private void openFile() {
        // Built the same way as the download target, by appending the saved name to the save
        // directory.
        String localPath = Configs.PREVIEW_FILES_SAVE_PATH + mLocalFileName;
        File file = new File(localPath);
        // 判断文件是否存在
        if (!file.exists()) {
            Toast.makeText(NotePreviewFileActivity.this,
                    getString(R.string.preview_file_open_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        OpenFileUtil.openFile(file, NotePreviewFileActivity.this);
    }
    
}
