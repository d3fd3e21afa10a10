/*
 * Reads a stream to its end in 4096-byte chunks and returns every byte, closing the stream in
 * finally even when a read fails; an empty stream gives an empty array.
 */
package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StreamUtils {
	
	public static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int count = -1;
		try {
			while((count = inputStream.read(data)) != -1)
			    bos.write(data, 0, count);
		} finally {
			bos.close();
			inputStream.close();
		}
        return bos.toByteArray();
    }
}
