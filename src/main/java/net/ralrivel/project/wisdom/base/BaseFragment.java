package net.ralrivel.project.wisdom.base;

import android.app.Fragment;

/**
 * 页面中 tab 的 Fragment 基类
 */
public class BaseFragment extends Fragment {
}
