// Part of the replacement for jp.tomorrowkey.android.gifplayer.GifView (not served by any
// registry here): decodes every frame of a GIF file (GIF87a/GIF89a, LZW). android.graphics.Movie
// gives no frames to step through, and under Robolectric neither Movie nor ImageDecoder decodes
// GIF frames, so the file format is read here.
package jp.tomorrowkey.android.gifplayer;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class GifDecoder {

	private static final int MAX_CODES = 4096;

	final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	// Display time of each frame in ms, as the file gives it.
	final ArrayList<Integer> delays = new ArrayList<Integer>();

	private byte[] data;
	private int pos;

	/** Decodes the frames of the file; a damaged file keeps the frames read before the damage. */
	GifDecoder(String path) throws IOException {
		data = readFile(new File(path));
		try {
			decode();
		} catch (ArrayIndexOutOfBoundsException e) {
			// Truncated file: the frames decoded so far stay.
		}
		data = null;
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private int u8() {
		return data[pos++] & 0xff;
	}

	private int u16() {
		int v = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8;
		pos += 2;
		return v;
	}

	private int[] colorTable(int size) {
		int[] colors = new int[size];
		for (int i = 0; i < size; i++)
			colors[i] = 0xff000000 | u8() << 16 | u8() << 8 | u8();
		return colors;
	}

	private void skipBlocks() {
		int n;
		while ((n = u8()) != 0)
			pos += n;
	}

	private void decode() throws IOException {
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F')
			throw new IOException("Not a GIF file");
		pos = 6;
		int width = u16();
		int height = u16();
		int packed = u8();
		pos += 2; // background colour index and aspect ratio
		int[] globalColors = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;

		int[] canvas = new int[width * height];
		int disposal = 0, delay = 0, transparent = -1;
		while (pos < data.length) {
			int block = u8();
			if (block == 0x21) {
				int label = u8();
				if (label == 0xf9) {
					// Graphic control extension: disposal, delay and transparent index of the next image.
					int size = u8();
					int flags = data[pos] & 0xff;
					disposal = (flags >> 2) & 7;
					delay = ((data[pos + 1] & 0xff) | (data[pos + 2] & 0xff) << 8) * 10;
					transparent = (flags & 1) != 0 ? data[pos + 3] & 0xff : -1;
					pos += size;
				}
				skipBlocks();
			} else if (block == 0x2c) {
				int ix = u16(), iy = u16(), iw = u16(), ih = u16();
				int ipacked = u8();
				int[] colors = (ipacked & 0x80) != 0 ? colorTable(2 << (ipacked & 7)) : globalColors;
				boolean interlaced = (ipacked & 0x40) != 0;
				int minCodeSize = u8();
				ByteArrayOutputStream lzw = new ByteArrayOutputStream();
				int n;
				while ((n = u8()) != 0) {
					lzw.write(data, pos, n);
					pos += n;
				}
				byte[] pixels = lzwDecode(lzw.toByteArray(), minCodeSize, iw * ih);

				int[] previous = disposal == 3 ? canvas.clone() : null;
				int[] rows = rowOrder(ih, interlaced);
				for (int r = 0; r < ih; r++) {
					int y = iy + rows[r];
					if (y >= height)
						continue;
					for (int c = 0; c < iw; c++) {
						int x = ix + c;
						int index = pixels[r * iw + c] & 0xff;
						if (x < width && index != transparent && colors != null && index < colors.length)
							canvas[y * width + x] = colors[index];
					}
				}
				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay);

				if (disposal == 2) {
					// Restore to background: the image's area becomes transparent.
					for (int y = iy; y < Math.min(iy + ih, height); y++)
						for (int x = ix; x < Math.min(ix + iw, width); x++)
							canvas[y * width + x] = 0;
				} else if (disposal == 3) {
					canvas = previous;
				}
				disposal = 0;
				delay = 0;
				transparent = -1;
			} else {
				// 0x3b trailer, or data that is no block.
				break;
			}
		}
	}

	/** Canvas row of each stored row; interlaced images store rows in four passes. */
	private static int[] rowOrder(int height, boolean interlaced) {
		int[] rows = new int[height];
		if (!interlaced) {
			for (int r = 0; r < height; r++)
				rows[r] = r;
			return rows;
		}
		int r = 0;
		int[][] passes = { { 0, 8 }, { 4, 8 }, { 2, 4 }, { 1, 2 } };
		for (int[] pass : passes)
			for (int y = pass[0]; y < height; y += pass[1])
				rows[r++] = y;
		return rows;
	}

	/** Variable-length LZW decoding of one image's colour indexes. */
	private static byte[] lzwDecode(byte[] in, int minCodeSize, int count) {
		byte[] out = new byte[count];
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		for (int c = 0; c < clear && c < MAX_CODES; c++)
			suffix[c] = (byte) c;

		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int datum = 0, bits = 0, inPos = 0, outPos = 0;

		while (outPos < count) {
			while (bits < codeSize) {
				if (inPos >= in.length)
					return out;
				datum |= (in[inPos++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end || code > available)
				return out;
			if (old == -1) {
				out[outPos++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int current = code;
			int top = 0;
			if (code == available) {
				// The code being defined now: the previous string plus its own first index.
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				if ((available & codeMask) == 0 && available < MAX_CODES) {
					codeSize++;
					codeMask += available;
				}
			}
			old = current;
			while (top > 0 && outPos < count)
				out[outPos++] = stack[--top];
		}
		return out;
	}
}
