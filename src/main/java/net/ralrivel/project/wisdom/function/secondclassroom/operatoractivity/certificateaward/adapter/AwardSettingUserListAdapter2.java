/*
 * Backs a list of certificate users in which an entry whose isAddBtn is true is drawn as an add
 * button and every other entry as a user row. A user row shows the avatar, real name and student
 * number, plus a delete button that appears only when the adapter is editable. The adapter is
 * itself the click listener for both buttons. It reads the row position from the button's tag and
 * forwards the click to OnItemClickListener as onDelete(entity) or onAdd(). It keeps the caller's
 * list object, so changes made through addData, addDataList or getDataList affect that same list.
 * Callers must call notifyDataSetChanged themselves.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AwardSettingUserListAdapter2 extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<CertificateUserListEntity> mDataList;
    /**
     * This only switches the delete button between VISIBLE and GONE.
     */
    private boolean mIsEditable;
    /**
     * BaseAdapter needs view-type values from 0 to getViewTypeCount()-1, so these two must stay 0
     * and 1.
     */
    private static final int ITEM_VIEW_TYPE_USER = 0;
    private static final int ITEM_VIEW_TYPE_ADD_BUTTON = 1;
    /**
     * May be null, in which case button clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;


    public AwardSettingUserListAdapter2(Context context, List<CertificateUserListEntity> datas, boolean isEditable) {
        this.mContext = context;
        this.mDataList = datas;
        this.mIsEditable = isEditable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getViewTypeCount() {
        // With two types the list recycles user rows and add-button rows separately, so each
        // builder gets a convertView of its own layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CertificateUserListEntity entity = mDataList.get(position);
        boolean isAddBtn = entity.isAddBtn();
        return isAddBtn ? ITEM_VIEW_TYPE_ADD_BUTTON : ITEM_VIEW_TYPE_USER;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever entries are inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertificateUserListEntity entity = mDataList.get(position);
        return getItemViewType(position) == ITEM_VIEW_TYPE_USER ? getUserConvertView(convertView, entity, position) : getAddBtnConvertView(convertView, position);
    }

    private View getUserConvertView(View convertView, CertificateUserListEntity entity, int position) {
        ViewHolder holder = null;
        // A recycled view reuses the holder stored in its tag; with no holder, a fresh view is
        // inflated. Inflating with a null root drops the root's layout_* attributes from the XML.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            if (holder != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) this.mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.award_setting_user_list_item, null);
                holder.itemAvatar = (RoundedImageView) convertView.findViewById(R.id.award_setting_user_list_item_avatar);
                holder.itemDeleteIBtn = (ImageButton) convertView.findViewById(R.id.award_setting_user_list_item_delete_ibtn);
                holder.itemRealNameTv = (TextView) convertView.findViewById(R.id.award_setting_user_list_item_real_name_tv);
                holder.itemStudentNoTv = (TextView) convertView.findViewById(R.id.award_setting_user_list_item_student_no_tv);
                convertView.setTag(holder);
            }
        } else {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) this.mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.award_setting_user_list_item, null);
            holder.itemAvatar = (RoundedImageView) convertView.findViewById(R.id.award_setting_user_list_item_avatar);
            holder.itemDeleteIBtn = (ImageButton) convertView.findViewById(R.id.award_setting_user_list_item_delete_ibtn);
            holder.itemRealNameTv = (TextView) convertView.findViewById(R.id.award_setting_user_list_item_real_name_tv);
            holder.itemStudentNoTv = (TextView) convertView.findViewById(R.id.award_setting_user_list_item_student_no_tv);
            convertView.setTag(holder);
        }
        holder.itemRealNameTv.setText(entity.getRealName());
        // getStudentNo is a String; String.valueOf shows a missing number as "null".
        holder.itemStudentNoTv.setText(String.valueOf(entity.getStudentNo()));


        // The position tag is refreshed on every bind, so a recycled button reports its current
        // row and not the one it was first made for.
        holder.itemDeleteIBtn.setOnClickListener(this);
        holder.itemDeleteIBtn.setTag(position);
        holder.itemDeleteIBtn.setVisibility(this.mIsEditable ? View.VISIBLE : View.GONE);


        String path=entity.getImageUrl();
        // The image path is stored as the tag so the callback can tell whether this view still
        // shows the same path when the image arrives.
        holder.itemAvatar.setTag(path);
        // Passes the default avatar drawable and a callback to the loader; the callback applies
        // only a non-null image.
        NewAsyncImageLoader.getInstance().loadDrawable(
                WisdomApplication.getInstance(),
                path,
                holder.itemAvatar,
                mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                        if (imageDrawable != null) {
                            // Example: a view bound to path A is recycled for path B; when A's
                            // image arrives the tag is B, so it is dropped.
                            if (imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    }
                });


        return convertView;
    }

    private View getAddBtnConvertView(View convertView, int position) {
        AddBtnViewHolder holder = null;
        if (convertView != null) {
            holder = (AddBtnViewHolder) convertView.getTag();
            if (holder != null) {
                holder = (AddBtnViewHolder) convertView.getTag();
            } else {
                holder = new AddBtnViewHolder();
                convertView = ((LayoutInflater) this.mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.award_setting_add_btn_list_item, null);
                holder.itemAddIBtn = (ImageButton) convertView.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn);
                convertView.setTag(holder);
            }
        } else {
            holder = new AddBtnViewHolder();
            convertView = ((LayoutInflater) this.mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.award_setting_add_btn_list_item, null);
            holder.itemAddIBtn = (ImageButton) convertView.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn);
            convertView.setTag(holder);
        }
        holder.itemAddIBtn.setOnClickListener(this);

        // The position tag is set the same way as for delete, but onAdd does not use it.
        holder.itemAddIBtn.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The two id checks are separate, and a click from any other view does nothing.
        if (v.getId() == R.id.award_setting_user_list_item_delete_ibtn) {
            // The tag holds an Integer from setTag(position), and it is unboxed here.
            int position = (int) v.getTag();
            CertificateUserListEntity userData = this.mDataList.get(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(userData);
            }
        }

        if (v.getId() == R.id.award_setting_add_btn_list_item_add_ibtn) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onAdd();
            }
        }

    }

    /**
     * Inserts at index 0, and only when both data and the list are non-null and the list already
     * has entries; otherwise nothing happens.
     */
    public void addData(CertificateUserListEntity data) {
        if (data != null && this.mDataList != null && !this.mDataList.isEmpty()) {
            this.mDataList.add(0, data);
        }
    }

    /**
     * Inserts the whole batch at the front and keeps its order. Example: [X, Y] plus [A, B] gives
     * [A, B, X, Y]. Nothing happens if either list is null or empty.
     */
    public void addDataList(List<CertificateUserListEntity> dataList) {
        if (dataList != null && !dataList.isEmpty() && this.mDataList != null && !this.mDataList.isEmpty()) {
            this.mDataList.addAll(0, dataList);
        }
    }

    /**
     * Kept in the row view's tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        RoundedImageView itemAvatar;
        ImageButton itemDeleteIBtn;
        TextView itemRealNameTv;
        TextView itemStudentNoTv;
    }

    class AddBtnViewHolder {
        ImageButton itemAddIBtn;
    }

    /**
     * The owner's handlers: onDelete gets the entity at the clicked row, and onAdd gets no
     * arguments.
     */
    public interface OnItemClickListener {
        void onDelete(CertificateUserListEntity userEntity);

        void onAdd();
    }

    /**
     * Returns the same list object, so the caller's changes show up after notifyDataSetChanged.
     */
    public List<CertificateUserListEntity> getDataList() {
        return mDataList;
    }
}
