// Stand-in for the com.origin.pickerview library's SinglePickerPopWin (not available): a bottom popup
// with one NumberPicker over the models' names and cancel/confirm buttons, built in code. Confirm
// reports the picked model's id and name, then closes. The frame is PickerPopWin's.
package com.origin.pickerview.picker.single;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.origin.pickerview.PickerPopWin;
import com.origin.pickerview.picker.single.model.SingleModel;

import java.util.List;

public class SinglePickerPopWin extends PickerPopWin {

    public interface OnPickCompletedListener {
        void onPickCompleted(String selectedId, String selectedName);
    }

    /**
     * @param selectedId the id preselected; the first model when none has it
     * @param models     at least one model
     */
    public SinglePickerPopWin(Context context, String textCancel, String textConfirm, String selectedId,
                              final List<SingleModel> models, final OnPickCompletedListener listener) {
        super(context);
        final NumberPicker picker = new NumberPicker(context);
        String[] names = new String[models.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = models.get(i).getName();
            if (models.get(i).getId() != null && models.get(i).getId().equals(selectedId)) {
                selected = i;
            }
        }
        picker.setDisplayedValues(names);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        Button cancel = new Button(context);
        cancel.setText(textCancel);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        Button confirm = new Button(context);
        confirm.setText(textConfirm);
        confirm.setBackgroundColor(Color.TRANSPARENT);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleModel model = models.get(picker.getValue());
                dismiss();
                listener.onPickCompleted(model.getId(), model.getName());
            }
        });
        setUp(context, cancel, confirm, picker);
    }
}
