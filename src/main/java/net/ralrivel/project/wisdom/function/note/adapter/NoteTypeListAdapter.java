/*
 * Lists note type names as plain strings, one row each in note_type_list_item, which ArrayAdapter
 * expects to be a TextView.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 笔记类型（共享笔记/我的笔记）列表适配器
 */
public class NoteTypeListAdapter extends ArrayAdapter<String> {

    public NoteTypeListAdapter(Context context, List<String> list) {
        super(context, R.layout.note_type_list_item, list);
    }
}
