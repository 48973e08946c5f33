/*
 * Shows one student's submitted homework so a reviewer can read it and then open the scoring
 * screen. onCreate reads the homeworkId and realName extras, binds the views, then posts an async
 * request whose reply comes back through the activity handler to handleMessage, tagged 590453. The
 * reply fills the submit time, answer text and attachment grid, and shows the student name.
 * Tapping an attachment opens an image previewer holding every jpg, jpeg or png attachment, or a
 * file previewer for that one attachment. The comment button starts UnCommentScoreActivity with
 * request code 1, and a RESULT_OK return closes this screen as well.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkCurrentVersionEntity;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.UnCommentEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.CommentDetailAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class UnCommentActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage {
	
	/**
	 * Read from the intent; sent in the detail request and passed on unchanged to the scoring
	 * screen.
	 */
	private String mHomeworkId;
	/**
	 * Shown as the student name; it comes from the intent, not from the server reply.
	 */
	private String mRealName;
	private Button mCommentBtn;
	
	private TextView mStudentNameTv;
	private TextView mSubmitTimeTv;
	private TextView mAnswerContentTv;
	private GridViewForScrollView mAttachmentListGv;
	
	// 附件列表
	private CommentDetailAttachmentListAdapter mAttachmentAdapter;
	/**
	 * Kept so the image click handler can gather every image attachment of the current version,
	 * not only the tapped one.
	 */
	private List<UploadFileEntity> mUploadFileList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_comment);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		mHomeworkId = getIntent().getStringExtra("homeworkId");
		mRealName = getIntent().getStringExtra("realName");
		initView();
		initData();
	}
	 
	private void initView() {
		mStudentNameTv = (TextView) findViewById(R.id.uncomment_detail_student_name);
		mSubmitTimeTv = (TextView) findViewById(R.id.uncomment_detail_submit_time);
		mAnswerContentTv = (TextView) findViewById(R.id.uncomment_detail_answer_content);
		mAttachmentListGv = (GridViewForScrollView) findViewById(R.id.uncomment_detail_attachment_list);
		mCommentBtn = (Button) findViewById(R.id.uncomment_detail_comment_btn);
		mCommentBtn.setOnClickListener(this);
	}
	
	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("homeworkId", mHomeworkId);
        // The tag 590453 arrives as msg.arg1 and must match the case in handleMessage, or the
        // reply is silently ignored.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_GETUSERHOMEWORK_URI, Configs.VERSION_1, params, 
        		getActivityHandler(this), 590453, UnCommentEntity.class);
        // The dialog is cancelled at the start of handleMessage for any message, whatever its tag.
        LoadingProgressDialog.showLoadingProgressDialog(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.uncomment_detail_comment_btn:
			// 进入评分页面
			Intent intent = new Intent(UnCommentActivity.this, UnCommentScoreActivity.class);
			intent.putExtra("homeworkId", mHomeworkId);
			// Request code 1 is the value onActivityResult checks before closing this screen.
			startActivityForResult(intent, 1);
			break;
		}
	}

    @Override 
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case 590453:
            	getUserHomeworkHandle(msg);
                break;
            default:
                break;
        }
    }
    
    /** 获取用户提交详情的回调 */
    private void getUserHomeworkHandle(Message msg) {
        // A nonzero arg2 is treated as failure, with obj holding the error text; zero means obj is
        // the parsed UnCommentEntity.
        if (msg.arg2 != 0) {
            // 显示错误提示信息
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            UnCommentEntity entity = (UnCommentEntity) msg.obj;
            if (entity != null) {
            	// 设置标题(课程活动名称)
            	setHeaderTitle(entity.getCourseActivityName());
            	HomeworkStartStudyEntity homeworkStartStudyEntity = entity.getUserHomework();
            	// Each nested null check stops filling at that level, so a missing userHomework
            	// leaves the name, time, answer and attachments unset, while the title is already
            	// set.
            	if (homeworkStartStudyEntity != null) {
            		// 学生姓名
            		mStudentNameTv.setText(mRealName);
            		HomeworkCurrentVersionEntity currentVersionEntity = homeworkStartStudyEntity.getCurrentVersion();
            		if (currentVersionEntity != null) {
            			// 提交日期
            			mSubmitTimeTv.setText(String.format(getString(R.string.no_comment_submit_date), DateUtils.formatTime(currentVersionEntity.getSubmitTime(), DateUtils.DEFAULT_DATE_FORMAT)));
            			
            			mUploadFileList = currentVersionEntity.getUploadFiles();
            			
            			mAnswerContentTv.setText(currentVersionEntity.getContent());
            			
            			// 设置附件
            			mAttachmentAdapter = new CommentDetailAttachmentListAdapter(UnCommentActivity.this, currentVersionEntity.getUploadFiles());
                		mAttachmentListGv.setAdapter(mAttachmentAdapter);
                		mAttachmentAdapter.setOnItemClickListener(new CommentDetailAttachmentListAdapter.OnItemClickListener() {
							
							@Override
							public void onItemClick(final UploadFileEntity data) {
								String attachName = data.getName();
								// The extension is the text after the last dot, matched
								// case-insensitively below; "scan.PNG" gives "PNG", and a name
								// with no dot gives the whole name because lastIndexOf returns -1
								// and substring starts at 0.
								String attachType = attachName.substring(attachName.lastIndexOf(".") + 1);
								data.setFileType(FileTypeEnum.parseFromLabel(attachType).getValue());
								
								Intent intent = null;
								if (attachType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel()) ||
										attachType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel()) ||
										attachType.equalsIgnoreCase(FileTypeEnum.Png.getLabel()) ) {
									// Image attachments are collected in list order, each with url
									// copied from fileUrl, so the previewer can page through all
									// of them.
									ArrayList<UploadFileEntity> imgAttachList = new ArrayList<UploadFileEntity>();
									Iterator<UploadFileEntity> iterator = mUploadFileList.iterator();
									while (iterator.hasNext()) {
										UploadFileEntity uploadFileEntity = iterator.next();
										String uploadFileType = uploadFileEntity.getName().substring(uploadFileEntity.getName().lastIndexOf(".") + 1);
										if (uploadFileType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel()) ||
												uploadFileType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel()) ||
												uploadFileType.equalsIgnoreCase(FileTypeEnum.Png.getLabel()) ) {
											uploadFileEntity.setUrl(uploadFileEntity.getFileUrl());
											imgAttachList.add(uploadFileEntity);
										}
									}
									intent = new Intent(UnCommentActivity.this, HomeworkPreviewImageActivity.class);
									intent.putExtra("imgAttachList", imgAttachList);
									// imgAttachList is never null here; attachIndex comes from
									// indexOf on the tapped entity, e.g. attachments [a.doc,
									// b.jpg, c.png] with c.png tapped give a list [b.jpg, c.png]
									// and index 1.
									if (imgAttachList != null && !imgAttachList.isEmpty()) {
										intent.putExtra("attachIndex", imgAttachList.indexOf(data));
									}
								} else {
									// A non-image attachment gets its url copied from fileUrl and
									// is passed alone to the file previewer.
									data.setUrl(data.getFileUrl());
									intent = new Intent(UnCommentActivity.this, HomeworkPreviewFileActivity.class);
									intent.putExtra("attach", data);
								}
								
								startActivity(intent);
							}
						});
            		}
            	}
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // The scoring screen sets RESULT_OK only after a successful submission, so this screen
        // closes with it; leaving it with back keeps this screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        	finish();
		}
    }
	
}
