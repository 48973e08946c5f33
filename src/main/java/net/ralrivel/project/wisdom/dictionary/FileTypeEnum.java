/*
 * Table of file types, each with a numeric value, a lowercase extension and an icon resource.
 * parse looks a type up by value and parseFromLabel by extension; both scan values() in
 * declaration order and return the first match.
 */
package net.ralrivel.project.wisdom.dictionary;

import net.ralrivel.project.wisdom.R;

/**
 * 文件类型：值、扩展名、图标
 */
public enum FileTypeEnum {
    Other(0, "", R.mipmap.default_img),
    /**
     * Several types share an icon; for example, Doc and Docx both use the word image.
     */
    Doc(1, "doc", R.mipmap.word),
    Docx(2, "docx", R.mipmap.word),
    Ppt(3, "ppt", R.mipmap.ppt),
    Pptx(4, "pptx", R.mipmap.ppt),
    Xls(5, "xls", R.mipmap.excel),
    Xlsx(6, "xlsx", R.mipmap.excel),
    Txt(7, "txt", R.mipmap.txt),
    Pdf(8, "pdf", R.mipmap.pdf),
    Jpg(9, "jpg", R.mipmap.default_img),
    Jpeg(10, "jpeg", R.mipmap.default_img),
    Png(11, "png", R.mipmap.default_img);

    private final int value;
    private final String label;
    private final int imgId;

    FileTypeEnum(int value, String label, int imgId) {
        this.value = value;
        this.label = label;
        this.imgId = imgId;
    }

    /** 未知的值返回 null */
    public static FileTypeEnum parse(int value) {
        // An unknown value such as 12 gives null, so callers must check the result before they
        // call getImgId.
        for (FileTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /** 按扩展名（不区分大小写）查找，未知的扩展名返回 Other */
    public static FileTypeEnum parseFromLabel(String label) {
        for (FileTypeEnum type : values()) {
            // equalsIgnoreCase lets "PDF" match Pdf. A null label matches nothing and falls
            // through to Other.
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        return Other;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getImgId() {
        return imgId;
    }
}
