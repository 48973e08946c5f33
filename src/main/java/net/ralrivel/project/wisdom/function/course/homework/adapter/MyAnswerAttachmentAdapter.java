package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;

/**
 * 我的作答附件宫格的适配器：图片显示缩略图，其他文件显示类型图标
 */
public class MyAnswerAttachmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<UploadFileEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MyAnswerAttachmentAdapter(Context context, List<UploadFileEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.comment_detail_attachment_list_item, parent, false);
        }
        final UploadFileEntity entity = mDatas.get(position);
        ImageView typeImg = (ImageView) view.findViewById(R.id.comment_detail_attachment_list_item_attachment_type_img);
        ((TextView) view.findViewById(R.id.comment_detail_attachment_list_item_attachment_name)).setText(entity.getName());
        String type = entity.getName().substring(entity.getName().lastIndexOf(".") + 1);
        if ("jpg".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type) || "png".equalsIgnoreCase(type)) {
            NewAsyncImageLoader.getInstance().loadDrawable(mContext, entity.getFileUrl(), typeImg,
                    mContext.getResources().getDrawable(R.mipmap.default_img), null);
        } else {
            FileTypeEnum fileType = FileTypeEnum.parseFromLabel(type);
            if (fileType != null && fileType.getImgId() != 0) {
                typeImg.setImageResource(fileType.getImgId());
            }
        }
        view.findViewById(R.id.comment_detail_attachment_list_item_attachment_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(entity);
                }
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(UploadFileEntity entity);
    }
}
