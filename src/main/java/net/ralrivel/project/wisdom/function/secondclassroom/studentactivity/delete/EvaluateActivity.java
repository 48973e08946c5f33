/*
 * Shows three rows of star CheckBoxes for rating an activity's organization, atmosphere and
 * effect, and posts the ratings for the task id passed in the launching Intent. onCreate binds the
 * views and makes each row behave like a star bar. evaluateCommit counts the checked boxes in each
 * row, refuses to submit while any row is at zero, and hands a JSON list of three entries to
 * commit. The asynchronous reply lands in mHandler, which shows its text and closes the screen,
 * and onDestroy drops any reply still queued.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;

public class EvaluateActivity extends SubFragmentActivity {


    @BindView(R.id.ll_evaluate_active_organization)
    LinearLayout mEvaluateActiveOrganizationLl;
    @BindView(R.id.ll_active_atmosphere)
    LinearLayout mActiveAtmosphereLl;
    @BindView(R.id.ll_evaluate_active_effect)
    LinearLayout mEvaluateActiveEffectLl;

    private String mTaskId;

    /**
     * 提交的回复：显示回复文字并关闭界面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(EvaluateActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_activity);
        ButterKnife.bind(this);

        // Null when the Intent has no "taskId" extra; the value is copied into each submitted
        // entry as it is.
        mTaskId = getIntent().getStringExtra("taskId");

        // 隐藏公共的头部
        setHeaderRootViewVisible(View.GONE);

        selectedStarNums(mEvaluateActiveOrganizationLl);
        selectedStarNums(mActiveAtmosphereLl);
        selectedStarNums(mEvaluateActiveEffectLl);



    }

    /**
     * 评价结果提交
     */

    @OnClick(R.id.btn_evaluate_commit)
    void evaluateCommit() {

        int organizationNums = countStarSelected(mEvaluateActiveOrganizationLl);
        int atmosphereNums = countStarSelected(mActiveAtmosphereLl);
        int effectNums = countStarSelected(mEvaluateActiveEffectLl);
        if (organizationNums == 0 || atmosphereNums == 0 || effectNums == 0) {
            Toast.makeText(this, getResources().getString(R.string.evaluate_tips), Toast.LENGTH_LONG).show();
        } else {
            // 三项评价依次组装，任务id和当前用户补上 assemblyData 留空的值
            List<Map<String, String>> data = new ArrayList<>();
            // The order is organization, atmosphere, effect; for example, counts 4, 3 and 5 give
            // three entries with star "4", "3" and "5", each with the same task and user ids.
            for (int star : new int[]{organizationNums, atmosphereNums, effectNums}) {
                Map<String, String> item = assemblyData("", "", star);
                item.put("taskId", mTaskId);
                item.put("userId", userManager.getCurrentUser().getUserId());
                data.add(item);
            }
            commit(GsonUtils.toJson(data));
        }


    }


    /**
     * 点击返回按钮
     */
    @OnClick(R.id.iv_evaluate_back)
    void evaluateBack() {
        finish();
    }

    /**
     * 统计已选中的星星数量
     */
    private int countStarSelected(LinearLayout starLl) {
        int sum = 0;
        // Every child must be a CheckBox or the cast throws; the count ignores positions, so it
        // equals the star level only because selectedStarNums keeps the checked boxes at the
        // front.
        for (int i = 0; i < starLl.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) starLl.getChildAt(i);
            if (checkBox.isChecked()) {
                sum++;
            }
        }

        return sum;
    }

    /**
     * 星星点击联动：选中时点亮前面的星星，取消时清除后面的星星并保留当前星星
     */
    private void selectedStarNums(LinearLayout starNumsLl) {
        for (int i = 0; i < starNumsLl.getChildCount(); i++) {
            final CheckBox childCheckBox = (CheckBox) starNumsLl.getChildAt(i);
            final int start = i;
            childCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled when this listener runs. In a row of five,
                    // checking the third also checks the first two (level 3). Unchecking a checked
                    // third clears the third to fifth and rechecks the third, again level 3, so a
                    // row that has been rated cannot return to zero.
                    if (childCheckBox.isChecked()) {
                        for (int j = 0; j < start; j++) {
                            CheckBox checkBox = (CheckBox) starNumsLl.getChildAt(j);
                            checkBox.setChecked(true);
                        }
                    } else {
                        for (int j = start; j < starNumsLl.getChildCount(); j++) {
                            CheckBox checkBox = (CheckBox) starNumsLl.getChildAt(j);
                            checkBox.setChecked(false);
                        }
                        childCheckBox.setChecked(true);
                    }
                }
            });
        }

    }

    /**
     * Every entry carries the same six keys; star is the count written as decimal text, so 4
     * becomes "4".
     */
    private Map<String, String> assemblyData(String ruleId, String ruleItemId, int star) {

        Map<String, String> map = new HashMap<>();
        map.put("activityId", "");
        map.put("taskId", "");
        map.put("userId", "");
        map.put("ruleId", "");
        map.put("ruleItemId", "");
        map.put("star", String.valueOf(star));

        return map;
    }

    /**
     * 提交结果
     */
    private void commit(String json) {

        Map<String, String> params = new HashMap<>();
        // The whole list travels as one JSON string under the single form key "params".
        params.put("params", json);
        // The reply is delivered to mHandler under the code 590182 and read as a String.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.gradeUserSubmit",
                Configs.VERSION_1,
                params,
                mHandler,
                590182,
                new TypeToken<String>() {
                }
        );
    }


    @Override
    protected void onDestroy() {
        // Removing queued messages before super.onDestroy keeps a late reply from showing a Toast
        // or calling finish on a destroyed activity; the null check skips this when mHandler is
        // already gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }
}
