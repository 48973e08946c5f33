/*
 * Creates a new study note or edits an existing one. onCreate binds the views and listeners first.
 * isShowNewOrEditor then reads the intent extras, and a noteId extra switches to edit mode, which
 * fetches the note and fills the screen through initData. Saving posts either an update or a
 * create request. Every reply comes back to mHandler, which uses the message's arg1 to tell the
 * three requests apart and closes the activity after a successful save. The isCheck flag holds the
 * share toggle state and is read and written by initData, onClick and both save methods.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteItemEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.common.NoteDateTimeUtils;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 函数功能说明 新建/编辑笔记
 *
 */
public class NoteEditorNoteActivity extends SubFragmentActivity {
    /** 分享开关标识：true 表示未分享 */
    boolean isCheck = true;
    /** 是否为编辑状态 */
    private boolean isEditor = false;
    /** 笔记ID */
    private String noteId = "";
    /** 班级ID */
    private String classRoomId = "";
    /** 学期ID */
    private String termId = "";
    /** 课程ID */
    private String courseId = "";
    /** 时间 */
    private String noteTime = "";

    private String courseVersionId = "";//课程版本
    
    private String courseTopicCode = "";//课题id

    private String courseActivityId = "";//学习活动

    /** 笔记内容的输入框 */
    private EditText mNoteContent;
    /** 输入内容的位数 */
    private TextView mNoteNumber;
    /** 是否添加时间的多选框 */
    private CheckBox mIsAddTime;
    /** 时间 */
    private TextView mNowTime;
    /** 详述分享 */
    private ImageView mIvNoteEditorNoteShare;
    /** 保存 */
    private Button mSaveNote;
    /** 是否添加时间 */
    private RelativeLayout mTimeParentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_editor_note);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // Views must be bound before isShowNewOrEditor runs, because it uses mTimeParentLayout and
        // mIsAddTime straight away.
        initView();
        initOnClick();
        isShowNewOrEditor();

    }

    /**
     * 是 新增还是编辑笔记
     */
    private void isShowNewOrEditor() {
        Intent getIntent = this.getIntent();
        // Each extra replaces its empty-string default only when present, so creatNote sends an
        // empty string for any extra that was missing.
        if (getIntent.getStringExtra("classRoomId") != null) {
            classRoomId = getIntent.getStringExtra("classRoomId");
        }
        if (getIntent.getStringExtra("termId") != null) {
            termId = getIntent.getStringExtra("termId");
        }
        if (getIntent.getStringExtra("courseId") != null) {
            courseId = getIntent.getStringExtra("courseId");
        }
        if (getIntent.getStringExtra("noteTime") != null) {
            noteTime = getIntent.getStringExtra("noteTime");
        }
        if (getIntent.getStringExtra("courseVersionId") != null) {
            courseVersionId = getIntent.getStringExtra("courseVersionId");
        }
        if (getIntent.getStringExtra("courseTopicCode") != null) {
            courseTopicCode = getIntent.getStringExtra("courseTopicCode");
        }
        if (getIntent.getStringExtra("courseActivityId") != null) {
            courseActivityId = getIntent.getStringExtra("courseActivityId");
        }
        // noteId is taken as is, so it is null when the extra is absent, and that null is what
        // selects create mode below.
        noteId = getIntent.getStringExtra("noteId");

         //这里是判断是不是编辑状态
        if (noteId == null) {
            isEditor = false;
        } else {
            isEditor = true;
        }

        if (isEditor) {// 是编辑的话就要 请求数据
            getNoteData();

        } else {

            setHeaderTitle("新增笔记");
            // A noteTime of "-1" means there is no time point, and any other value lets the user
            // choose whether to attach it; this reads the same extra already stored in noteTime.
            if (!"-1".equals(this.getIntent().getStringExtra("noteTime"))) {
                mTimeParentLayout.setVisibility(View.VISIBLE);
                // Unchecked is the state in which creatNote sends noteTime as the anchor.
                mIsAddTime.setChecked(false);
            } else {// 时间标示为-1时隐藏时间的点选框
                mTimeParentLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 获取更新的笔记数据Item
     */
    private void getNoteData() {
        // mHandler cancels this dialog once the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("noteId", this.noteId);
        // The reply reaches mHandler with 590449 in arg1, the code handleMessage matches, and the
        // parsed StudyNoteItemEntity in msg.obj.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_GET_URI, Configs.VERSION_1, params, this.mHandler,
                590449, StudyNoteItemEntity.class);

    }

    /**
     * 用笔记数据填充界面
     * @param data
     */
    private void initData(StudyNoteItemEntity data) {
        this.setHeaderTitle("编辑笔记");
        this.mNoteContent.setText(data.getContent());
        // Puts the cursor after the loaded text; this expects getContent to be non-null.
        this.mNoteContent.setSelection(data.getContent().length());
        // shared 1 turns the toggle on and clears isCheck, and updateNote sends that same 1 back
        // while the toggle stays on, or 2 otherwise.
        if (data.getShared() == 1) {
            this.mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_on);
            this.isCheck = false;
        } else {
            this.mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_off);
            this.isCheck = true;
        }
        // The time row is shown only for a note with a non-zero anchor and anchorFlag 1, the pair
        // creatNote sends when a time is attached. The box is then checked and disabled so the
        // time cannot be removed, and the anchor is shown through secToTime.
        if (data.getAnchor() != 0 && data.getAnchorFlag() == 1) {
            this.mTimeParentLayout.setVisibility(View.VISIBLE);
            this.mIsAddTime.setChecked(true);
            this.mIsAddTime.setEnabled(false);
            this.mNowTime.setText(NoteDateTimeUtils.secToTime(data.getAnchor()));
        } else {
            this.mTimeParentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        mNoteContent = (EditText) findViewById(R.id.et_note_editor_note_content);
        mNoteNumber = (TextView) findViewById(R.id.tv_note_editor_note_number);
        mIsAddTime = (CheckBox) findViewById(R.id.cb_note_editor_note_add_time);
        mNowTime = (TextView) findViewById(R.id.tv_note_editor_note_time);
        mIvNoteEditorNoteShare = (ImageView) findViewById(R.id.iv_note_editor_note_share);
        mSaveNote = (Button) findViewById(R.id.btn_note_editor_note_save);
        mTimeParentLayout = (RelativeLayout) findViewById(R.id.rl_editor_note_layout);

    }

    /**
     * initOnClick
     */
    private void initOnClick() {
        // The activity itself receives both clicks, and onClick dispatches them by view id.
        mSaveNote.setOnClickListener(this);
        mIvNoteEditorNoteShare.setOnClickListener(this);
        // 内容监听
        mNoteContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the content at 200 characters. Setting the cut text re-enters this listener
                // with exactly 200 characters, which takes the else branch and gives focus back;
                // e.g. pasting up to 230 characters keeps the first 200 and shows 200/200.
                if (s.toString().length() > 200) {
                    mNoteContent.setFocusable(false);
                    mNoteContent.setFocusableInTouchMode(false);
                    mNoteNumber.setText("200/200");
                    mNoteContent.setText(s.subSequence(0, 200));
                } else {
                    // Shows the live count against the cap, e.g. 57 characters gives "57/200".
                    mNoteNumber.setText(s.toString().length() + "/200");
                    mNoteContent.setFocusableInTouchMode(true);
                    mNoteContent.setFocusable(true);
                    mNoteContent.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mIsAddTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked shows noteTime in blue, the state in which creatNote attaches it.
                // noteTime must be an integer string here, since it is parsed with
                // Integer.valueOf.
                if (!isChecked) {
                    mNowTime.setText(NoteDateTimeUtils.secToTime(Integer.valueOf(noteTime)));
                    mNowTime.setTextColor(getResources().getColor(R.color.blue_1B9EFC));

                } else {
                    mNowTime.setText("00:00");
                    mNowTime.setTextColor(getResources().getColor(R.color.gray_CDCDCD));
                }
            }
        });
    }

    /**
     * 事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_note_editor_note_share:
                // isCheck true means the toggle is off, so each tap flips both the image and the
                // flag, and the next save sends shared 1 when on and 2 when off.
                if (isCheck) {
                    mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_on);
                    isCheck = false;
                } else {
                    mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_off);
                    isCheck = true;
                }
                break;
            case R.id.btn_note_editor_note_save:
                // Only exactly empty text is rejected, so whitespace-only content is still sent.
                if ("".equals(this.mNoteContent.getText().toString()) || this.mNoteContent.getText().toString() == null) {
                    Toast.makeText(this, "简述内容为空！", Toast.LENGTH_SHORT).show();
                } else {
                    if (isEditor) {
                        // Only the edit path shows a loading dialog before saving; mHandler
                        // cancels it when the reply comes.
                        LoadingProgressDialog.showLoadingProgressDialog(this);
                        updateNote();
                    } else {
                        creatNote();
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * 修改更新笔记
     */
    private void updateNote() {
        Map<String, String> params = new HashMap<String, String>();
        // An update sends only user, note id, content and share state, so the time anchor of an
        // edited note is left as it was.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("noteId", this.noteId);
        params.put("content", this.mNoteContent.getText().toString());
        if (!isCheck) {
            params.put("shared", String.valueOf(1));
        } else {
            params.put("shared", String.valueOf(2));
        }
        // The reply reaches mHandler under 590441, which shows a toast and finishes.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_UPDATE_URI, Configs.VERSION_1, params, this.mHandler,
                590441, CommonEntity.class);

    }

    /**
     * 新建笔记
     */
    private void creatNote() {
        // Sends the course context received in the intent, with empty strings for any missing
        // extra.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("classRoomId", this.classRoomId);
        params.put("termId", this.termId);
        params.put("courseId", this.courseId);
        params.put("courseVersionId", this.courseVersionId);
        params.put("courseTopicCode", this.courseTopicCode);
        params.put("courseActivityId", this.courseActivityId);
        params.put("content", this.mNoteContent.getText().toString());
        if (!isCheck) {
            params.put("shared", String.valueOf(1));
        } else {
            params.put("shared", String.valueOf(2));
        }
        // anchor is noteTime passed through as received, in seconds. Example: "95" sends
        // anchorFlag 1 and anchor 95. A checked box shows "00:00" and sends no anchor.
        if ("-1".equals(this.noteTime) || mIsAddTime.isChecked()) {
            params.put("anchorFlag", "2");
            params.put("anchor", "0");
        } else {
            params.put("anchorFlag", "1");
            params.put("anchor", this.noteTime);
        }

        // The reply reaches mHandler under 590440, which shows a toast and finishes.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_SAVE_URI, Configs.VERSION_1, params, this.mHandler,
                590440, CommonEntity.class);

    }

    /**
     * Handler处理类
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg2 of 0 is treated as success, and any other value shows msg.obj as the error
                // text.
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case 590440:// 新建笔记
                            Toast.makeText(NoteEditorNoteActivity.this, "笔记创建成功！", Toast.LENGTH_SHORT).show();
                            NoteEditorNoteActivity.this.finish();
                            break;
                        case 590441:// 修改笔记
                            Toast.makeText(NoteEditorNoteActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                            NoteEditorNoteActivity.this.finish();
                            break;
                        case 590449:// 获取笔记
                            // This cast relies on the class passed with 590449 in getNoteData.
                            StudyNoteItemEntity noteItem = (StudyNoteItemEntity) msg.obj;
                            initData(noteItem);
                            break;
                    default:
                        break;
                    }
                } else {
                    Toast.makeText(NoteEditorNoteActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while handling, such as a null note reaching initData, falls back
                // to showing msg.obj as text.
                e.printStackTrace();
                Toast.makeText(NoteEditorNoteActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();

            }
            // This runs after every message, success or failure, closing whatever loading dialog
            // is open.
            LoadingProgressDialog.cancelLoadingDialog();
        };
    };


}
