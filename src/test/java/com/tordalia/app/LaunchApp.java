/*
 * Runs as a Robolectric JUnit test with native graphics, so the activity goes through create,
 * start and resume and the drawn bitmap holds rendered pixels. The results are console text and a
 * PNG under target/screenshots.
 */
package com.tordalia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.app.ui.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: opens the launcher against the backend stand-in, prints what the screen
 * shows and saves a screenshot. Not a test (the name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		System.out.println("后台服务替身：" + TestBackend.start().baseUrl());
		// HomePageActivity is created with the package's launch intent, so it sees the same action
		// and categories as a start from the launcher.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
		// Waits for the requests the screen started during setup, so the printed texts and the
		// screenshot include their replies.
		TestBackend.settle();
		View root = home.getWindow().getDecorView().getRootView();
		System.out.println("屏幕 " + home.getClass().getSimpleName() + "：");
		print(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/screenshots/home.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图：" + file.getAbsolutePath());
	}

	private static void print(View view) {
		// A view that is not visible hides its whole subtree, so none of its texts are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, and each printed text is indented by two spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
