/*
 * Wraps one full-width EditText and watches its own text, showing an error hint while the text is
 * non-empty but shorter than minLength; setMaxLength caps typing with a length filter.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** An input field with a minimum length (flagged while shorter) and a maximum length. */
public class MyEditText extends LinearLayout implements TextWatcher {
	private final EditText edit;
	private int minLength;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		edit = new EditText(context);
		edit.addTextChangedListener(this);
		addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Takes effect at the next edit; text already present is not rechecked.
	 */
	public void setMinLength(int length) {
		minLength = length;
	}

	public void setMaxLength(int length) {
		// Replaces any filters the field had with this single one.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setHintText(String hint) {
		edit.setHint(hint);
	}

	public String getText() {
		return edit.getText().toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text clears the error. With minLength 5, "abc" shows 至少5个字 and five characters
		// clear it; a minimum of 0 never flags.
		edit.setError(s.length() > 0 && s.length() < minLength ? "至少" + minLength + "个字" : null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
