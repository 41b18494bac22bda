package com.tordalia.app.net;

/** Outcome of a request, called on the main looper; uiFinish comes last in every case. */
public interface OFNetCallback {
	void uiSuccess(OFNetMessage m);

	void uiError(OFNetMessage m);

	void uiFailure(OFNetMessage m);

	void uiFinish(OFNetMessage m);
}
