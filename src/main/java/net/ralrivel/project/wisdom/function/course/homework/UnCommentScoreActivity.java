/*
 * Collects a score and comment text for one homework and posts them as a review. onCreate reads
 * the homeworkId extra; the submit button runs submitComment, which validates the input and only
 * then calls initDataStudentReview to send homeworkId, the current user's id, the score and the
 * content. The reply returns to handleMessage tagged 590450. On success it reports RESULT_OK and
 * finishes, which the calling detail screen uses to close as well; on failure it shows the
 * server's message and stays open.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class UnCommentScoreActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage {
	
	private String mHomeworkId;
	private EditText mPercentageEt;
	private EditText mCommentContentEt;
	private TextView mCountLimitTv;
	private Button mSubmitBtn;
	
	/**
	 * Captured from the inputs in submitComment and read by initDataStudentReview, so they must be
	 * set before a request is sent.
	 */
	private String mScore;
	private String mContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_comment_score);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(getString(R.string.homework_comment));
		mHomeworkId = getIntent().getStringExtra("homeworkId");
		initView();
	}

	private void initView() {
		mPercentageEt = (EditText) findViewById(R.id.uncomment_score_percentage_et);
		mCommentContentEt = (EditText) findViewById(R.id.uncomment_score_comment_content);
		mCommentContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length of the comment, refreshed after every edit; e.g. typing
				// "good" shows 4 through the format string.
				mCountLimitTv.setText(String.format(getString(R.string.uncomment_score_count_limit), s.toString().length()));
			}
		});
		mCountLimitTv = (TextView) findViewById(R.id.uncomment_score_count_limit_tv);
		mSubmitBtn = (Button) findViewById(R.id.uncomment_score_submit_btn);
		mSubmitBtn.setOnClickListener(this);
	}

	private void initDataStudentReview() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("homeworkId", mHomeworkId);
        // The studentId sent is the logged-in user's id from userManager, not a value from the
        // intent.
        params.put("studentId", userManager.getCurrentUser().getUserId());
        params.put("score", mScore);
        params.put("content", mContent);
        // The tag 590450 arrives as msg.arg1 and must match the case in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_STUDENTREVIEW_URI, Configs.VERSION_1, params, 
        		getActivityHandler(this), 590450, CommitEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.uncomment_score_submit_btn:
			submitComment();
			break;
		}
	}
	
	/** 
	 * 提交评分
	 */
	private void submitComment() {
		mScore = mPercentageEt.getText().toString();
		mContent = mCommentContentEt.getText().toString();
		
		// Checks run in order: empty score, score outside 0 to 100 inclusive, then empty comment;
		// the first failure shows a toast and nothing is sent, so "100" passes while "101" is
		// rejected.
		if (StringUtil.isEmpty(mScore)) {
			Toast.makeText(UnCommentScoreActivity.this, "请输入评分！", Toast.LENGTH_SHORT).show();
		} else if (Integer.parseInt(mScore) < 0 || Integer.parseInt(mScore) > 100) {
			Toast.makeText(UnCommentScoreActivity.this, "评分只能在0-100之间！", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(mContent)) {
			Toast.makeText(UnCommentScoreActivity.this, "请输入评价！", Toast.LENGTH_SHORT).show();
		} else {
			initDataStudentReview();
		}
	}

    @Override 
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled for every message, including unknown tags.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
        	case 590450:
        		studentReviewHandle(msg);
        		break;
        	default:
        		break;
        }
    }
    
    /** 评阅提交的回调 */
    private void studentReviewHandle(Message msg) {
        // A nonzero arg2 is treated as failure with obj as the error text, and the screen stays
        // open for another attempt.
        if (msg.arg2 != 0) {
            // 显示错误提示信息
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
        	Toast.makeText(WisdomApplication.getInstance(), "评阅成功", Toast.LENGTH_SHORT).show();
        	// 返回上个页面
        	Intent intent = getIntent();
        	// RESULT_OK with the original intent tells UnCommentActivity, which waits on request
        	// code 1, to finish too.
        	setResult(Activity.RESULT_OK, intent);
        	finish();
        }
    }
}
