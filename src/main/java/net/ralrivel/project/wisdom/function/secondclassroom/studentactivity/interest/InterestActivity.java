/*
 * Lets a user pick interest tags from a server list and save the choice. onCreate posts the user
 * id to load the tags (code 590621). handleMessage turns them into a multiple-choice list with the
 * server's checked state applied. The save button posts the checked tag ids (code 590622). On
 * first login a successful save moves on to the main tab screen, just as the "enter home" header
 * button does.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;

/**
 * 兴趣标签：勾选后保存；第一次登录（extra "firstLogin"）时没有返回按钮，保存后或由右侧按钮进入首页
 */
public class InterestActivity extends SubFragmentActivity implements IActivityHandleMessage {

    private boolean mFirstLogin;
    private ListView mInterestLv;
    /** 服务器的标签：id、name、checked */
    private List<Map<String, String>> mTags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        setHeaderTitle(getString(R.string.interest_tag));
        // First-login mode is on only when the int extra equals BooleanEnum.True's value; a
        // missing extra falls back to False's value.
        mFirstLogin = getIntent().getIntExtra("firstLogin", BooleanEnum.False.getValue()) == BooleanEnum.True.getValue();
        if (mFirstLogin) {
            setControlVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
            // The right header button gets this label and listener only in first-login mode.
            mRightBtn.setText(R.string.enter_home);
            mRightBtn.setOnClickListener(this);
        }
        mInterestLv = (ListView) findViewById(R.id.interest_lv);
        findViewById(R.id.interest_save_btn).setOnClickListener(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_INTEREST_LIST_URI, Configs.VERSION_1, params, getActivityHandler(this), 590621,
                new TypeToken<List<Map<String, String>>>() {
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Finishing here means the back key can't return to this screen from the main tab.
        if (v == mRightBtn) {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        } else if (v.getId() == R.id.interest_save_btn && mTags != null) {
            // 勾选的标签 id，逗号分隔（标签载入前不保存）
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < mTags.size(); i++) {
                // List positions match mTags indices because the adapter is built from mTags in
                // the same order.
                if (mInterestLv.isItemChecked(i)) {
                    ids.add(mTags.get(i).get("id"));
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userManager.getCurrentUser().getUserId());
            // For example, checked tags with ids "3" and "7" give "3,7"; with none checked the
            // value is an empty string.
            params.put("tagIds", TextUtils.join(",", ids));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_INTEREST_SAVE_URI, Configs.VERSION_1, params, getActivityHandler(this), 590622,
                    new TypeToken<String>() {
                    });
        }
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // A failure of either request only shows the error text; mTags stays as it was, so a
        // failed load keeps saving disabled.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (msg.arg1) {
            case 590621:
                // Once set, mTags enables the save branch in onClick.
                mTags = (List<Map<String, String>>) msg.obj;
                List<String> names = new ArrayList<String>();
                for (Map<String, String> tag : mTags) {
                    names.add(tag.get("name"));
                }
                mInterestLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
                for (int i = 0; i < mTags.size(); i++) {
                    // The server's "checked" value is compared as text with BooleanEnum.True's
                    // value written as a decimal string; a missing key leaves the row unchecked.
                    mInterestLv.setItemChecked(i, String.valueOf(BooleanEnum.True.getValue()).equals(mTags.get(i).get("checked")));
                }
                break;
            case 590622:
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                // 第一次登录保存后同“进入首页”
                if (mFirstLogin) {
                    // Routed through onClick so that a first-login save ends the same way as
                    // tapping the header button.
                    onClick(mRightBtn);
                }
                break;
        }
    }
}
