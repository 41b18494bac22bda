package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.OptionItem;
import com.tordalia.app.ui.dialog.OptionPickerDialog;

/**
 * Shows the picked category and keeps its id for the save request.
 */
class OptionSelectListener implements OptionPickerDialog.OnOptionSelectListener {
	final AddBusinessHisActivity activity;

	OptionSelectListener(final AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(OptionItem item) {
		activity.categoryEdit.setText(item.name);
		activity.categoryId = item.id;
	}
}
