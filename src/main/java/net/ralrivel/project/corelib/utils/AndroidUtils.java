/*
 * Reports whether any running service has exactly the given class name.
 */
package net.ralrivel.project.corelib.utils;

import android.app.ActivityManager;
import android.content.Context;

public class AndroidUtils {

    /**
     * 指定类名的服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry. The comparison is exact, so a simple class name
        // won't match the full name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
