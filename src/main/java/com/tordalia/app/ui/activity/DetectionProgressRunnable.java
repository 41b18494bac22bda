package com.tordalia.app.ui.activity;

class DetectionProgressRunnable implements Runnable {
	final
	DetectionActivity activity;
	DetectionProgressRunnable(final DetectionActivity activity) {
		this.activity = activity;
    }


	@Override
	public void run() {
		activity.startDetection();
		// Message 3 must come before any tick because it sets the start time that message 1
		// measures from.
		activity.progressHandler.sendEmptyMessage(3);
		while(activity.progress < 100) {
			try {
				Thread.sleep(17);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if(activity.progressRunning) {
				activity.progressHandler.sendEmptyMessage(1);
			}
		}
		// The handler's thread raises progress to 100 at any point of a turn, so the finish is sent
		// once the loop has ended; after stopAnimation the run ends without it.
		if(activity.progressRunning) {
			activity.progressHandler.sendEmptyMessage(2);
		}
	}
}
