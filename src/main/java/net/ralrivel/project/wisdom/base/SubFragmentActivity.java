/*
 * Activity base that wraps every page layout in a shared header bar. Each setContentView overload
 * ends in the (boolean, View) form, which inflates the shell layout, caches the header views and
 * adds the page view under the content container. The header helpers read those cached views, so
 * they only work after a setContentView call. onCreate fetches the app singletons, and
 * getActivityHandler builds main-thread handlers that pass messages to the page through
 * IActivityHandleMessage.
 */
package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * 带公共标题栏的页面基类：左侧按钮、返回、左侧图片按钮、标题、右侧图片按钮、右侧文字按钮，下面是页面内容
 */
public class SubFragmentActivity extends Activity implements View.OnClickListener {

    protected UserManager userManager;
    protected AppContext appContext;
    protected PreferenceService preference;

    protected TextView mTitle;
    protected Button mRightBtn;
    private View mHeaderRoot;
    /**
     * Header controls in a fixed order: left button, back, left image button, title, right image
     * button, right text button. setControlVisible, the back-button wiring and getRightImageBtn
     * all rely on these indexes.
     */
    private View[] mControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are set here, so subclasses must call super.onCreate before they use
        // userManager, appContext or preference.
        userManager = UserManager.getInstance();
        appContext = AppContext.getInstance();
        preference = appContext.getPreference();
    }

    @Override
    public void setContentView(int layoutResID) {
        // A plain layout ID keeps the shared header visible, because ownHeader is passed as false.
        setContentView(false, layoutResID);
    }

    /**
     * @param ownHeader 页面布局自带标题栏时为 true，公共标题栏隐藏
     */
    public void setContentView(boolean ownHeader, int layoutResID) {
        // The layout is inflated with a null parent, so its root's own layout params are dropped;
        // the view is given MATCH_PARENT params when it is added below.
        setContentView(ownHeader, getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(boolean ownHeader, View view) {
        // Each call inflates the shell again, so header views found by an earlier call are
        // replaced by the new ones.
        super.setContentView(R.layout.activity_sub_fragment);
        mHeaderRoot = findViewById(R.id.sub_header_root);
        mTitle = (TextView) findViewById(R.id.sub_header_title);
        mRightBtn = (Button) findViewById(R.id.sub_header_right_btn);
        mControls = new View[]{findViewById(R.id.sub_header_left_btn), findViewById(R.id.sub_header_back_btn),
                findViewById(R.id.sub_header_left_image_btn), mTitle, findViewById(R.id.sub_header_right_image_btn), mRightBtn};
        // Index 1 is the back button; its clicks reach onClick, which finishes the page.
        mControls[1].setOnClickListener(this);
        mHeaderRoot.setVisibility(ownHeader ? View.GONE : View.VISIBLE);
        ((ViewGroup) findViewById(R.id.sub_fragment_content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param hideHeader 隐藏公共标题栏
     */
    public void setContentView(View view, boolean hideHeader, boolean fullScreen) {
        setContentView(hideHeader, view);
    }

    /**
     * 依次设置左侧按钮、返回按钮、左侧图片按钮、标题、右侧图片按钮、右侧文字按钮的可见性
     */
    public void setControlVisible(int left, int back, int leftImage, int title, int rightImage, int right) {
        int[] visibilities = {left, back, leftImage, title, rightImage, right};
        // The arguments map to mControls by index, so each must be View.VISIBLE, INVISIBLE or
        // GONE. Calling this before setContentView throws, because mControls is still null.
        for (int i = 0; i < mControls.length; i++) {
            mControls[i].setVisibility(visibilities[i]);
        }
    }

    public void setHeaderTitle(String title) {
        mTitle.setText(title);
    }

    public void setHeaderRootViewVisible(int visibility) {
        mHeaderRoot.setVisibility(visibility);
    }

    public Button getRightBtn() {
        return mRightBtn;
    }

    public ImageButton getRightImageBtn() {
        // Index 4 is the right image button; the cast assumes the shell layout declares it as an
        // ImageButton.
        return (ImageButton) mControls[4];
    }

    public Handler getActivityHandler() {
        return getActivityHandler(this);
    }

    /**
     * 请求应答交给 activity（须实现 IActivityHandleMessage）处理；页面已销毁时丢弃
     */
    public Handler getActivityHandler(final Activity activity) {
        // Each call returns a new handler bound to the main looper, so handleMessage runs on the
        // UI thread whatever thread sends the message.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the page is destroyed are dropped, so no UI is
                // touched. The cast fails at delivery if the activity does not implement
                // IActivityHandleMessage.
                if (!activity.isDestroyed()) {
                    ((IActivityHandleMessage) activity).handleMessage(msg, activity);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other views given this listener are ignored.
        if (v.getId() == R.id.sub_header_back_btn) {
            finish();
        }
    }
}
