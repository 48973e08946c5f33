/*
 * Lets a student write or rewrite a homework answer and submit it. onCreate pre-fills the text
 * from extra "content" and shows any earlier attachments; submit validates the text and posts it
 * with ids from the Intent and the attachments as JSON; handleMessage closes the dialog, reports
 * the outcome and on success returns 1002 and finishes.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.MyAnswerAttachmentAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 写作业：填写作答并提交，提交成功返回1002（作业详情页随之关闭）；
 * 重写时列出原作答的附件（uploadFileList），随作答一起提交
 */
public class HomeworkWriteActivity extends SubFragmentActivity implements IActivityHandleMessage {

    private EditText mContentEt;
    /** 原作答的附件，首次作答时为null */
    private List<UploadFileEntity> mUploadFileList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_write);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.homework_write_title));
        mContentEt = (EditText) findViewById(R.id.homework_write_content_et);
        mContentEt.setText(getIntent().getStringExtra("content"));
        // May be null; MyAnswerAttachmentAdapter swaps null for an empty list, while submit checks
        // for null itself.
        mUploadFileList = (List<UploadFileEntity>) getIntent().getSerializableExtra("uploadFileList");
        ((GridViewForScrollView) findViewById(R.id.homework_write_attachment_gv)).setAdapter(new MyAnswerAttachmentAdapter(this, mUploadFileList));
        findViewById(R.id.homework_write_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.homework_write_submit_btn) {
            submit();
        }
    }

    /**
     * 提交作答
     */
    private void submit() {
        // Trimmed first, so whitespace-only input counts as empty and nothing is sent.
        String content = mContentEt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.homework_write_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        // These three ids come from Intent extras; a missing extra puts a null value into the
        // form.
        params.put("courseVersionId", getIntent().getStringExtra("courseVersionId"));
        params.put("courseActivityId", getIntent().getStringExtra("courseActivityId"));
        params.put("homeworkId", getIntent().getStringExtra("homeworkId"));
        params.put("content", content);
        // Sent only when a list came in; an empty but non-null list is still serialized and sent.
        if (mUploadFileList != null) {
            params.put("uploadFiles", GsonUtils.toJson(mUploadFileList));
        }
        // Reply parsed as CommitEntity under code 590340; handleMessage uses only arg2, plus obj
        // on failure.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_SUBMIT_URI, Configs.VERSION_1, params,
                getActivityHandler(this), 590340, CommitEntity.class);
        // Shown after the request is queued; handleMessage cancels it first, on failure as well as
        // success.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            // Nonzero arg2 means failure, with the message text in obj; the screen stays open so
            // the answer can be resent.
            Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // Application context, because the activity finishes right after this toast.
            Toast.makeText(WisdomApplication.getInstance(), getString(R.string.homework_write_success), Toast.LENGTH_SHORT).show();
            // 1002 tells the caller the answer was submitted.
            setResult(1002);
            finish();
        }
    }
}
