/*
 * Holds the API version and two storage directories; the directory paths are resolved once, when
 * the class is loaded, so the application must be created first.
 */
package net.ralrivel.project.wisdom.global;

import java.io.File;

public class Configs {
    /** 接口版本 */
    public static final String VERSION_1 = "1.0";
    /** 预览文件保存目录（以分隔符结尾） */
    public static final String PREVIEW_FILES_SAVE_PATH = filesDir("preview");
    /** 资料库文件保存目录（以分隔符结尾） */
    public static final String DATABASE_LOCAL_FILES_SAVE_PATH = filesDir("database");

    private static String filesDir(String name) {
        // If getExternalFilesDir returns null, File(null, name) gives the bare relative name, for
        // example "preview/".
        return new File(WisdomApplication.getInstance().getExternalFilesDir(null), name).getAbsolutePath() + File.separator;
    }
}
