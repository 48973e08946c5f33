package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 笔记类型（共享笔记/我的笔记）列表适配器
 */
public class NoteTypeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public NoteTypeListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.note_type_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_note_type_name)).setText(mList.get(position));
        return convertView;
    }
}
