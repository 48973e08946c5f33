/*
 * Pages through image attachments from extra imgAttachList, starting at extra attachIndex; each
 * tap on the image advances one and wraps after the last. show keeps mIndex, the title and the
 * loaded image in step.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;

/**
 * 图片附件预览：从点击的那张开始，点图片翻到下一张，标题显示 名称 (当前/总数)
 */
public class HomeworkPreviewImageActivity extends SubFragmentActivity {

    private List<UploadFileEntity> mImgList;
    private ImageView mImageView;
    private int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_preview_image);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mImgList = (List<UploadFileEntity>) getIntent().getSerializableExtra("imgAttachList");
        mImageView = (ImageView) findViewById(R.id.homework_preview_image_iv);
        mImageView.setOnClickListener(this);
        // A missing or empty list shows nothing, and onClick applies the same check, so taps then
        // do nothing.
        if (mImgList != null && !mImgList.isEmpty()) {
            // Math.max turns a negative index into 0.
            show(Math.max(0, getIntent().getIntExtra("attachIndex", 0)));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.homework_preview_image_iv && mImgList != null && !mImgList.isEmpty()) {
            // Wraps around: on the last of 5 images, index 4, (4 + 1) % 5 gives 0.
            show((mIndex + 1) % mImgList.size());
        }
    }

    private void show(int index) {
        mIndex = index;
        UploadFileEntity img = mImgList.get(index);
        // Position is 1-based: index 2 of 5 gives "name (3/5)".
        setHeaderTitle(img.getName() + " (" + (index + 1) + "/" + mImgList.size() + ")");
        NewAsyncImageLoader.getInstance().loadDrawable(this, img.getUrl(), mImageView,
                getResources().getDrawable(R.mipmap.default_img), null);
    }
}
