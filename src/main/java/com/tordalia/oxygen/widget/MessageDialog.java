package com.tordalia.oxygen.widget;

import android.content.Context;

/** A title and a message with one 确定 button that closes it. */
public class MessageDialog extends CommonDialog {

	public MessageDialog(Context context) {
		super(context);
	}
}
