package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.tordalia.app.net.OFNetCallback;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.ui.widget.TitleBarView;

/** Fragment with progress HUDs and requests to the server; mActionBar is its activity's title bar. */
public class BaseFragment extends Fragment implements OFNetCallback {
	protected TitleBarView mActionBar;
	private final NetHost net = new NetHost(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof BaseActivtiy) {
			mActionBar = ((BaseActivtiy) getActivity()).mActionBar;
		}
	}

	public View findView(int id) {
		return getView().findViewById(id);
	}

	public void showToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgressHUD(String message, String tag) {
		net.showHUD(getActivity(), message, tag);
	}

	public void netPost(String name, String data, Class<?> bean) {
		net.post(name, null, data, bean, null);
	}

	public void netPost(String name, String data, Class<?> bean, Object object) {
		net.post(name, null, data, bean, object);
	}

	/** Drops the pending request of that name; safe from any thread. */
	public void cancelNet(String name) {
		net.cancel(name);
	}

	@Override
	public void uiSuccess(OFNetMessage m) {
	}

	@Override
	public void uiError(OFNetMessage m) {
		showToast(m.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage m) {
		showToast(m.errors);
	}

	@Override
	public void uiFinish(OFNetMessage m) {
	}
}
