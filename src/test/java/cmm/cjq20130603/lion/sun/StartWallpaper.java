package cmm.cjq20130603.lion.sun;

import android.view.MotionEvent;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the wallpaper as the system would, with the stand-in ad server up, runs its frame loop
 * about two seconds with a touch, a drag and a release, and writes the last frame to
 * target/frame.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWallpaper {

	@Test
	public void start() throws Exception {
		AdServer server = new AdServer(new File("stubs/adserver"));
		try {
			WallpaperHost host = new WallpaperHost(720, 1280);
			// Half a second for the config to load and the first frames to draw.
			host.run(500);
			host.touch(MotionEvent.ACTION_DOWN, 200, 400);
			host.run(300);
			// Two moves make a drag, ending where the release follows.
			host.touch(MotionEvent.ACTION_MOVE, 360, 700);
			host.run(100);
			host.touch(MotionEvent.ACTION_MOVE, 560, 1000);
			host.touch(MotionEvent.ACTION_UP, 560, 1000);
			host.run(250);
			// target/ must already exist, because FileOutputStream doesn't create folders.
			FileOutputStream out = new FileOutputStream("target/frame.png");
			host.frame.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} finally {
			// The server stops even when a step fails, which frees its port.
			server.stop();
		}
	}
}
