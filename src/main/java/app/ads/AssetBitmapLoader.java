/*
 * Reads an asset one byte at a time, XORs each byte with a fixed constant and keeps the low eight
 * bits of the result, then decodes the collected bytes as a bitmap.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class AssetBitmapLoader {

	public static Bitmap loadAssetBitmap(Context context, String fileName) {
		List<Byte> drawingData = new ArrayList<Byte>();
		// Stays null when the asset can't be opened or read, or when BitmapFactory can't decode
		// the bytes.
		Bitmap noFave = null;
		try {
			InputStream iss = context.getAssets().open(fileName);
			int currentEntry;
			
			// read returns -1 at end of stream, which ends the loop.
			while((currentEntry = iss.read()) >= 0) {
				currentEntry = currentEntry ^ 0x991;
				drawingData.add((byte)currentEntry);
			}
			iss.close();
			// write to array
			byte[] pixelData = new byte[drawingData.size()];
			int i = 0;
			for(Byte dataPiece : drawingData) {
				pixelData[i] = dataPiece;
				++i;
			}
			// decode the image
			noFave = BitmapFactory.decodeByteArray(pixelData, 0, drawingData.size());
			System.out.println(noFave);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return noFave;
	}
}
