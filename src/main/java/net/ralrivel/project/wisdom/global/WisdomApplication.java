package net.ralrivel.project.wisdom.global;

import android.app.Application;
import android.os.StrictMode;

public class WisdomApplication extends Application {

    private static WisdomApplication instance;

    public static WisdomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 预览文件以 file:// 地址交给其他应用打开，不让 StrictMode 因此终止进程
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
