/*
 * Lists OptionItem entries by their toString, which is the name, in single- or multiple-choice
 * mode, and reports every tap to an OnOptionSelectListener.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list of options. A tap reports the option; in single-choice mode it also closes the dialog,
 * otherwise it toggles the option's check.
 */
public class OptionPickerDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface OnOptionSelectListener {
		void onOptionSelected(OptionItem item);
	}

	private final ListView listView;
	private boolean singleChoice;
	private OnOptionSelectListener listener;

	public OptionPickerDialog(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setSingleChoice(boolean single) {
		singleChoice = single;
	}

	/**
	 * Both the choice mode and the row layout come from singleChoice, so setSingleChoice must be
	 * called before this to take effect.
	 */
	public void setOptions(List<OptionItem> options) {
		listView.setChoiceMode(singleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<OptionItem>(getContext(), singleChoice
				? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, options));
	}

	public void setOnOptionSelectListener(OnOptionSelectListener selectListener) {
		listener = selectListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ListView updates the check itself in choice mode. In multiple mode, a tap that
		// unchecks an option is reported just like one that checks it.
		listener.onOptionSelected((OptionItem) parent.getItemAtPosition(position));
		if (singleChoice) {
			dismiss();
		}
	}
}
