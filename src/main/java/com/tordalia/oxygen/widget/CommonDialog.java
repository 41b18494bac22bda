package com.tordalia.oxygen.widget;

import android.content.Context;
import android.view.View;

/**
 * CustomDialog with a positive and a neutral button, both reporting through
 * OnButtonClickListener.positiveButton. The neutral button closes the dialog after its listener.
 */
public class CommonDialog extends CustomDialog {

	public interface OnButtonClickListener {
		void positiveButton(CommonDialog dialog);
	}

	public CommonDialog(Context context) {
		super(context);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setTitleRes(int resId) {
		setTitle(resId);
	}

	public void setMessageText(String message) {
		setDialogMessage(message);
	}

	public void setMessageRes(int resId) {
		setMessageText(resId);
	}

	/** Text of a button that only closes the dialog, shown beside the neutral one when there is no positive listener. */
	public void setCancelButtonText(String text) {
		otherText = text;
	}

	public void setPositiveButtonListener(final OnButtonClickListener listener) {
		setPositiveListener(clicked(listener));
	}

	public void setNeutralButtonListener(final OnButtonClickListener listener) {
		setNegativeListener(clicked(listener));
	}

	/** A button's click handed to the listener with this dialog. */
	private View.OnClickListener clicked(final OnButtonClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.positiveButton(CommonDialog.this);
			}
		};
	}
}
