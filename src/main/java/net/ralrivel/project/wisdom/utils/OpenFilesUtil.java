/*
 * Opens a resource file from a directory and downloads it first when it is not there yet. The file
 * name gets the type's extension when the name lacks it. The loading dialog is closed on every
 * path before the file opens or the error shows.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 打开资料文件：本地已有则直接打开，否则先下载到目录中；结束时关闭加载框
 */
public class OpenFilesUtil {

    public static void openFile(final Context context, String dirPath, String url, String name, int resourceType) {
        FileTypeEnum type = FileTypeEnum.parse(resourceType);
        String fileName = name;
        // For example, label "pdf" turns "notes" into "notes.pdf", while "Notes.PDF" is kept,
        // since the check ignores case. An unknown type or Other keeps the name. name must not be
        // null.
        if (type != null && type != FileTypeEnum.Other && !name.toLowerCase().endsWith("." + type.getLabel())) {
            fileName = name + "." + type.getLabel();
        }
        final File file = new File(dirPath, fileName);
        if (file.exists()) {
            LoadingProgressDialog.cancelLoadingDialog();
            OpenFileUtil.openFile(file, context);
            return;
        }
        // The handler is bound to the main looper, so closing the dialog, the toast and opening
        // the file run on the UI thread.
        new HttpDownLoadUtil(url, dirPath).downAndSavefile(fileName, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LoadingProgressDialog.cancelLoadingDialog();
                // Only arg2 == -1 counts as a failure; any other value opens the saved file.
                if (msg.arg2 == -1) {
                    Toast.makeText(context, "文件加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    OpenFileUtil.openFile(file, context);
                }
            }
        });
    }
}
