package app.state;

/**
 * The settings that the wallpaper engine reads from the preferences file, each under its
 * preference's name.
 */
public final class AppState {
	/**
	 * These values hold until the matching setter is called. None of the setters checks a range.
	 */
	private static int quantity = 30;
	private static int speed = 50;
	private static float flySize = 1.0F;
	private static boolean showFlying = true;
	static boolean touchEnabled = true;
	static boolean soundEnabled = false;
	private static boolean customEnabled = false;
	/**
	 * "-" means no custom file has been chosen.
	 */
	private static String customUrl = "-";
	private static int rating;
	private static int backgroundOrder;

	private AppState() {
	}

	public static void setQuantity(int value) {
		quantity = value;
	}

	// two flies spawn every getQuantity() / 5 frames
	public static int getQuantity() {
		// With the default of 30, two flies spawn every 6 frames, which is every 300 ms at the
		// default speed of 50 ms.
		return quantity;
	}

	public static void setSpeed(int value) {
		speed = value;
	}

	// milliseconds between frames
	public static int getSpeed() {
		// The default of 50 gives 20 frames a second. At 80, 800 ms gives 10 frames, as SetingTest
		// counts.
		return speed;
	}

	public static void setFlySize(float value) {
		flySize = value;
	}

	// scale of the fly bitmap
	public static float getFlySize() {
		return flySize;
	}

	public static void setShowFlying(boolean value) {
		showFlying = value;
	}

	// flies spawn only while this is on
	public static boolean isShowFlying() {
		return showFlying;
	}

	public static void setTouchEnabled(boolean value) {
		touchEnabled = value;
	}

	public static void setSoundEnabled(boolean value) {
		soundEnabled = value;
	}

	public static void setCustomEnabled(boolean value) {
		customEnabled = value;
	}

	// the custom background is on
	public static boolean isCustomEnabled() {
		return customEnabled;
	}

	public static void setCustomUrl(String value) {
		customUrl = value;
	}

	// the custom background file, "-" for none
	public static String getCustomUrl() {
		return customUrl;
	}

	public static void setRating(int value) {
		rating = value;
	}

	public static void setBackgroundOrder(int value) {
		backgroundOrder = value;
	}
}
