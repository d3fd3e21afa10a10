package app.state;

/**
 * The settings that the wallpaper engine reads from the preferences file. Each is set under its
 * preference's name and read under the name its callers use.
 */
public final class AppState {
	private static int quantity = 30;
	private static int speed = 50;
	private static float flySize = 1.0F;
	private static boolean showFlying = true;
	static boolean touchEnabled = true;
	static boolean soundEnabled = false;
	private static boolean customEnabled = false;
	private static String customUrl = "-";
	private static int rating;
	private static int backgroundOrder;

	private AppState() {
	}

	public static void setQuantity(int value) {
		quantity = value;
	}

	// two flies spawn every getBubbleCount() / 5 frames
	public static int getBubbleCount() {
		return quantity;
	}

	public static void setSpeed(int value) {
		speed = value;
	}

	// milliseconds between frames
	public static int getLayers() {
		return speed;
	}

	public static void setFlySize(float value) {
		flySize = value;
	}

	// scale of the fly bitmap
	public static float getSpeedScale() {
		return flySize;
	}

	public static void setShowFlying(boolean value) {
		showFlying = value;
	}

	// flies spawn only while this is on
	public static boolean isSoundOn() {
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
	public static boolean isAdShown() {
		return customEnabled;
	}

	public static void setCustomUrl(String value) {
		customUrl = value;
	}

	// the custom background file, "-" for none
	public static String getSeparator() {
		return customUrl;
	}

	public static void setRating(int value) {
		rating = value;
	}

	public static void setBackgroundOrder(int value) {
		backgroundOrder = value;
	}
}
