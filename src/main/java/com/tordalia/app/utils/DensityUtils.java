package com.tordalia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The check-up report: a PNG of the activity's screen in the app's cache dir (not written when the screen has no size). */
	public static File getReportFile(Context context) {
		File dir = context.getExternalCacheDir();
		File file = new File(dir != null ? dir : context.getCacheDir(), "report.png");
		file.delete();
		View view = ((Activity) context).getWindow().getDecorView();
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				file.delete();
			}
			bitmap.recycle();
		}
		return file;
	}

	/** Opens the share chooser with the text, and the file as image when it exists. */
	public static void shareReport(Context context, String subject, File file, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (file.exists()) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			intent.setType("text/plain");
		}
		context.startActivity(Intent.createChooser(intent, subject));
	}
}
