/*
 * Loads one study note from the server by the noteId extra and shows its author avatar, name,
 * creation time, course path and content. Each onStart sends an async POST whose reply arrives on
 * mHandler, which hands a StudyNoteItemEntity to initData. initData fills the views, keeps the
 * note id in noteId and sets up the title bar. The bar gets an edit button that opens
 * NoteEditorNoteActivity with that id only when the current user wrote the note.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteItemEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 笔记详情
 */
public class NoteNoteDetailActivity extends SubFragmentActivity {
    private RoundedImageView mCreaterImg;
    private TextView mCreaterName,mNoteCreatTime,mNotePath,mNoteContent;
    /**
     * Set only by initData from the loaded entity, so it stays null until the first successful
     * reply; the edit button reads it.
     */
    private String noteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_note_detail);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fetch runs in onStart rather than onCreate, so the note is reloaded each time the
        // screen becomes visible again, for example on return from the editor.
        getNoteData();
    }

    private void getNoteData() {
        final Intent getIntent = getIntent();
        // The loading dialog shown here is dismissed only at the end of mHandler.handleMessage, so
        // every request needs a reply message.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("noteId", getIntent.getStringExtra("noteId"));
        // The request code passed here must match the case in mHandler, which routes the reply by
        // msg.arg1.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_GET_URI, Configs.VERSION_1,
                params, mHandler, 590449, StudyNoteItemEntity.class);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try
            {
                // arg2 of 0 marks success with the parsed entity in obj; any other value is
                // treated as failure, and obj's text is shown as a toast.
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case 590449:
                            StudyNoteItemEntity studyNoteItemEntity = (StudyNoteItemEntity) msg.obj;
                            initData(studyNoteItemEntity);
                            break;
                    }
                } else {
                    // The error text is whatever obj holds, turned into a string.
                    Toast.makeText(NoteNoteDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(NoteNoteDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Placed after the try/catch so the dialog closes on success, on an error reply and
            // when handling throws.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    private void initTitleBar(boolean isMine) {
        // Only the last visibility argument depends on ownership, so the right button appears just
        // for the note's author.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, isMine ? View.VISIBLE : View.GONE);
        if(isMine) {
            // Text, colour and listener are set only for the author, and that button is hidden for
            // everyone else.
            getRightBtn().setText("编辑");
            getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
            getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goEditor = new Intent(NoteNoteDetailActivity.this,NoteEditorNoteActivity.class);
                    goEditor.putExtra("noteId",noteId);
                    startActivity(goEditor);
                }
            });
        }
        setHeaderTitle("笔记详情");
    }

    private void initView() {
        mCreaterImg = (RoundedImageView) findViewById(R.id.iv_note_note_detail_head_img);
        mCreaterName = (TextView) findViewById(R.id.tv_note_note_detail_creater);
        mNoteCreatTime = (TextView) findViewById(R.id.tv_note_note_detail_creat_time);
        mNotePath = (TextView) findViewById(R.id.tv_note_note_detail_path);
        mNoteContent = (TextView) findViewById(R.id.iv_note_note_detail_content);
    }

    private void initData(StudyNoteItemEntity studyNoteItemEntity) {
        Glide.with(this).load(studyNoteItemEntity
                .getImagePath())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(mCreaterImg);
        mCreaterName.setText(studyNoteItemEntity.getRealName());
        mNoteCreatTime.setText(studyNoteItemEntity.getCreateTime());
        // The path row shows only when a chapter name exists. Each later setText overwrites the
        // earlier one, so the deepest name present wins. For example, chapter "C1" with section
        // "S1" and no subsection gives "C1/S1".
        if (studyNoteItemEntity.getCourseTopicPathData() != null && studyNoteItemEntity.getCourseTopicPathData().getChapterName() != null ) {
            mNotePath.setVisibility(View.VISIBLE);
            mNotePath.setText(studyNoteItemEntity.getCourseTopicPathData().getChapterName());
            if (studyNoteItemEntity.getCourseTopicPathData().getSectionName() != null) {
                mNotePath.setText(studyNoteItemEntity.getCourseTopicPathData().getChapterName() + "/" + studyNoteItemEntity.getCourseTopicPathData().getSectionName());
            }
            if (studyNoteItemEntity.getCourseTopicPathData().getSubsectionName() != null) {
                mNotePath.setText(studyNoteItemEntity.getCourseTopicPathData().getChapterName() + "/" + studyNoteItemEntity.getCourseTopicPathData().getSectionName() + "/" + studyNoteItemEntity.getCourseTopicPathData().getSubsectionName());
            }
        }
        else
        {
            mNotePath.setVisibility(View.GONE);
        }
        mNoteContent.setText(studyNoteItemEntity.getContent());
        // Saved here for the edit button listener built in initTitleBar.
        noteId = studyNoteItemEntity.getId();
        // Ownership is decided by comparing the logged-in user's id with the note's userId, and
        // the result picks the title bar mode.
        if(UserManager.getInstance().getCurrentUser().getUserId().equals(studyNoteItemEntity.getUserId()))
        {
            initTitleBar(true);
        }
        else
        {
            initTitleBar(false);
        }
    }
}
