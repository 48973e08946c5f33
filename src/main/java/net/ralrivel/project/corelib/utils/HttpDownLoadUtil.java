/*
 * Downloads one URL into a file on a new thread per call and reports the outcome to a Handler. The
 * URL and target directory are fixed per instance, while each downAndSavefile call picks the file
 * name.
 */
package net.ralrivel.project.corelib.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定目录，完成后发消息：arg1 = 629145，arg2 = 0 成功 / -1 失败（obj 为错误文字）
 */
public class HttpDownLoadUtil {

    public static final int DOWNLOAD_CODE = 629145;

    private final String mUrl;
    private final String mDirPath;

    public HttpDownLoadUtil(String url, String dirPath) {
        mUrl = url;
        mDirPath = dirPath;
    }

    public void downAndSavefile(final String fileName, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.arg1 = DOWNLOAD_CODE;
                // A file with the same name is overwritten.
                File dir = new File(mDirPath);
                File file = new File(dir, fileName);
                try {
                    // If the directory can't be made, opening the output file throws and the catch
                    // reports failure.
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    // Any status other than 200, such as 404, writes nothing and reports -1.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    msg.arg2 = 0;
                } catch (Exception e) {
                    // 不留下不完整的文件
                    file.delete();
                    msg.arg2 = -1;
                    msg.obj = e.getMessage();
                }
                // handler must be non-null, because the message is sent on success and failure
                // alike.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
