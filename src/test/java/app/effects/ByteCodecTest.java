/*
 * Checks ByteCodec.decode on standard base-64: groups with and without trailing padding, skipped
 * bytes outside the alphabet, and rejection of misplaced "=" or a lone character left after a full
 * group.
 */
package app.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ByteCodecTest {

	@Test
	public void decodesStandardBase64WithAndWithoutPadding() {
		assertEquals("Man", decode("TWFu"));
		assertEquals("Ma", decode("TWE="));
		assertEquals("Ma", decode("TWE"));
		assertEquals("M", decode("TQ=="));
		assertEquals("M", decode("TQ"));
		assertEquals("?>", decode("Pz4="));
		// characters outside the alphabet, such as line breaks, are skipped
		assertEquals("Man", decode("TW\nFu"));
	}

	@Test
	public void rejectsPaddingOutOfPlaceAndALoneTrailingCharacter() {
		// In "TWFuT" the last group has one character, six bits, which cannot make a byte.
		for (String bad : new String[] { "=TWF", "T=WF", "TQ=A", "TQ=", "TWFuT" }) {
			try {
				decode(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	private static String decode(String text) {
		return new String(ByteCodec.decode(text.getBytes(), 0, text.length(), 0));
	}
}
