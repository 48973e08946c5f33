/*
 * Adapter that fills a list of attachment rows, one row for each UploadFileEntity in the list it
 * was given. getView reuses a row's ViewHolder when the recycled view carries one. It sets the
 * file name and picks a type icon from the text after the last dot; for jpg, png or jpeg names it
 * starts an asynchronous load of the file URL into the icon view instead. Each row's container
 * stores its position as its tag and sends clicks to this adapter's onClick. onClick looks the
 * entry up by that tag and hands it to the registered OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 功   能：作业详情附件列表的适配器.
 */
public class CommentDetailAttachmentListAdapter extends BaseAdapter implements View.OnClickListener{

    private Context mContext;

    /**
     * The constructor keeps the caller's list by reference, so getCount, getItem and getView read
     * whatever that list holds at the time they are called.
     */
    private List<UploadFileEntity> mDatas ;

    /**
     * Optional; while it is null, a click on a row's container does nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public CommentDetailAttachmentListAdapter(Context context, List<UploadFileEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an entry's id changes if entries before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        final UploadFileEntity mData = mDatas.get(i);
        // The tag is read only when view is non-null, because the assignment sits after the null
        // check. A recycled view without a ViewHolder tag is inflated afresh, the same as when no
        // view is passed.
        if ((view == null) || ((holder = (ViewHolder) view.getTag()) == null)){
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.comment_detail_attachment_list_item, null);
            holder.itemContainer = (RelativeLayout) view.findViewById(R.id.comment_detail_attachment_list_item_attachment_container);
            holder.itemAttachmentTypeImg = (ImageView) view.findViewById(R.id.comment_detail_attachment_list_item_attachment_type_img);
            holder.itemAttachmentName= (TextView) view.findViewById(R.id.comment_detail_attachment_list_item_attachment_name);
            holder.itemAttachmentSize = (TextView) view.findViewById(R.id.comment_detail_attachment_list_item_attachment_size);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //设置附件容器布局的点击事件
        holder.itemContainer.setOnClickListener(this);

        //为每个item的附件容器指定个标记tag，来区别每个item
        holder.itemContainer.setTag(i);

        //设置附件名称
        String attachName = mData.getName();
        holder.itemAttachmentName.setText(attachName);

        //获取文件的原始格式名
        String attachType = attachName.substring(attachName.lastIndexOf(".") + 1);

        // With no "." in the name, lastIndexOf gives -1, so the whole name is compared. The
        // document checks are case-sensitive ("a.PDF" matches none of them), while the image check
        // ignores case. A type that matches none keeps default_img, not a recycled row's icon.
        holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        if("txt".equals(attachType)){
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.txt);
        }
        if("ppt".equals(attachType) || "pptx".equals(attachType)){
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.ppt);
        }
        if("pdf".equals(attachType)){
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.pdf);
        }
        if("xlsx".equals(attachType) || "xls".equals(attachType)){
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.excel);
        }
        if("doc".equals(attachType) || "docx".equals(attachType)){
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.word);
        }
        // Example: for "photo.JPG", attachType is "JPG", which matches here because of
        // equalsIgnoreCase. The loader gets default_img as its placeholder, and the callback later
        // puts the downloaded drawable into the view.
        if("jpg".equalsIgnoreCase(attachType) || "png".equalsIgnoreCase(attachType) || "jpeg".equalsIgnoreCase(attachType)){
            //设置默认图片
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                    mDatas.get(i).getFileUrl(),holder.itemAttachmentTypeImg,
                    mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // Sets the drawable on the ImageView the loader passes back, not on
                            // the holder captured when this row was bound.
                            imageView.setImageDrawable(imageDrawable);
                        }
                    });
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        //获取item在mDatas中的标记
        int i = (Integer) view.getTag();
        // The tag is the position written in getView, so a click resolves to the entry most
        // recently bound to that row. Only the container's id is acted on.
        switch (view.getId()){
            case R.id.comment_detail_attachment_list_item_attachment_container:
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mDatas.get(i));
                }
                break;
        }
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        RelativeLayout itemContainer;
        ImageView itemAttachmentTypeImg;
        TextView itemAttachmentName;
        TextView itemAttachmentSize;
    }

    /**
     * Receives the UploadFileEntity of the row whose container was tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(UploadFileEntity uploadFile);
    }

}
