/*
 * Known result codes from server replies, each with a readable label; parse maps a reply's code
 * string to its constant.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * 服务端应答的 result 代码（消息的 what）
 */
public enum HandlerResultCodeEnum {
    DETAIL_SUCCESS("0", "请求成功");

    private final String detailCode;
    private final String label;

    HandlerResultCodeEnum(String detailCode, String label) {
        this.detailCode = detailCode;
        this.label = label;
    }

    /** 未知的代码返回 null */
    public static HandlerResultCodeEnum parse(String code) {
        for (HandlerResultCodeEnum e : values()) {
            // The comparison starts from the constant, so a null code returns null instead of
            // throwing. Only "0" maps to DETAIL_SUCCESS.
            if (e.detailCode.equals(code)) {
                return e;
            }
        }
        return null;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getLabel() {
        return label;
    }
}
