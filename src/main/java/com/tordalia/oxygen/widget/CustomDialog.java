/*
 * A dialog on the dialog_custom layout: the constructor finds its views and routes both button
 * clicks to onClick. Callers set texts and listeners first; show() then picks which buttons appear
 * and what the second one says.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordalia.zhongfanbao.R;

/**
 * Title, message, optional content layout and buttons. Without listeners one 确定 button closes
 * it; the positive button calls its listener and leaves closing to it; the other button calls its
 * listener, then closes.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
	private final TextView titleView;
	private final TextView messageView;
	private final FrameLayout body;
	private final Button positiveButton;
	private final Button otherButton;
	private View.OnClickListener positiveListener;
	private View.OnClickListener otherListener;
	String otherText;

	public CustomDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		body = (FrameLayout) findViewById(R.id.dialog_body);
		positiveButton = (Button) findViewById(R.id.dialog_positive);
		otherButton = (Button) findViewById(R.id.dialog_other);
		positiveButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);
	}

	/**
	 * Dialog.setTitle(int) resolves the resource and calls this override, so setDialogTitle and
	 * setTitleText also fill and reveal the title view.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setDialogTitle(int resId) {
		setTitle(resId);
	}

	public void setTitleText(int resId) {
		setTitle(resId);
	}

	public void setDialogMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setMessageText(int resId) {
		setDialogMessage(getContext().getString(resId));
	}

	/** Text of the confirm button; null keeps 确定. */
	public void setButtonText(String text) {
		if (text != null) {
			positiveButton.setText(text);
		}
	}

	/**
	 * Inflation attaches the layout to body, so each call adds another child after any earlier
	 * ones.
	 */
	public void setContentLayout(int layoutId) {
		LayoutInflater.from(getContext()).inflate(layoutId, body);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setNegativeListener(View.OnClickListener listener) {
		otherListener = listener;
	}

	@Override
	public void show() {
		// Visibility and button texts are fixed here, so a listener or otherText set after show()
		// changes them only at the next show(). Example: with only a negative listener and
		// otherText "Later", confirm is false, the positive button shows "Later" and just closes,
		// and the other button shows 确定.
		boolean confirm = positiveListener != null || otherListener == null;
		positiveButton.setVisibility(confirm || otherText != null ? View.VISIBLE : View.GONE);
		if (!confirm && otherText != null) {
			positiveButton.setText(otherText);
		}
		otherButton.setVisibility(otherListener != null ? View.VISIBLE : View.GONE);
		otherButton.setText(confirm ? "取消" : "确定");
		super.show();
	}

	@Override
	public void onClick(View v) {
		// A positive listener owns closing, so this path returns without dismiss(); a positive
		// press with no listener falls through to dismiss().
		if (v == positiveButton && positiveListener != null) {
			positiveListener.onClick(v);
			return;
		}
		if (v == otherButton) {
			otherListener.onClick(v);
		}
		dismiss();
	}
}
