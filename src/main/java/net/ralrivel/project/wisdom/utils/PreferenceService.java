/*
 * Wraps the private SharedPreferences file "wisdom". Every write uses apply, so memory updates at
 * once while the disk write happens in the background. Objects are stored as JSON strings.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.ralrivel.project.corelib.utils.GsonUtils;

/**
 * 本地偏好设置
 */
public class PreferenceService {

    private final SharedPreferences mPreferences;

    public PreferenceService(Context context) {
        mPreferences = context.getSharedPreferences("wisdom", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * 以 JSON 保存对象；null 则删除该键
     */
    public void saveObject(String key, Object value) {
        if (value == null) {
            mPreferences.edit().remove(key).apply();
        } else {
            save(key, GsonUtils.toJson(value));
        }
    }

    /**
     * Returns null for a missing key without parsing; cls must match the shape of the JSON that
     * was saved.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = mPreferences.getString(key, null);
        return json == null ? null : GsonUtils.fromJson(json, cls);
    }
}
