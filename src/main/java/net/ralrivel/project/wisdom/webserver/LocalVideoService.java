/*
 * Service with only default behaviour; onBind returns null, so it can be started but not bound.
 */
package net.ralrivel.project.wisdom.webserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务，闪屏页启动一次（未启动时）
 */
public class LocalVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
