/*
 * Formats a count of seconds as clock text.
 */
package net.ralrivel.project.wisdom.function.note.common;

/**
 * 笔记时间工具
 */
public class NoteDateTimeUtils {

    /**
     * 秒数转为时间文本：不足一小时为 mm:ss，否则 hh:mm:ss
     */
    public static String secToTime(int time) {
        // Zero and negative input both give "00:00".
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour == 0) {
            // For example, 125 gives 0 h, 2 min, 5 s, so "02:05".
            return String.format("%02d:%02d", minute, second);
        }
        // For example, 3725 gives "01:02:05"; more than 99 hours prints three hour digits.
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
