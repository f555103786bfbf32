/*
 * Turns a whole GIF byte stream into a list of full-canvas ARGB bitmaps and a parallel list of
 * per-frame delays in milliseconds. read buffers the stream, and then decode walks its blocks.
 * Each graphic control extension sets the delay, disposal and transparency for the next image
 * only. For each image, decode undoes the previous frame's disposal, decompresses the LZW data in
 * decodeImageData, paints the indexes onto one shared canvas with drawImage, and snapshots that
 * canvas as a frame. Every byte access goes through readByte, which throws at the end of the data,
 * and read turns that into a result code.
 */
package alrira.com.travelmart;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF (87a or 89a, still or animated) into full-size frames with their delays.
 * read() returns 0 when the stream decoded, 1 for a format error, 2 when the stream could
 * not be read.
 */
public class GifDecoder {

	private static final int STATUS_OK = 0;
	private static final int STATUS_FORMAT_ERROR = 1;
	private static final int STATUS_OPEN_ERROR = 2;
	private static final int MAX_CODES = 4096;

	/**
	 * Kept in step with delays, so index n in one list matches index n in the other.
	 */
	private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private ArrayList<Integer> delays = new ArrayList<Integer>();

	/**
	 * Holds the whole file only while read runs, and read nulls it afterwards.
	 */
	private byte[] data;
	private int pos;
	private int width;
	private int height;

	// graphic control extension, valid for the next image only
	private int delay;
	private int dispose;
	private boolean transparency;
	private int transIndex;

	/**
	 * Clears the results of any earlier call, so one decoder can be reused for several streams.
	 */
	public int read(InputStream is) {
		frames.clear();
		delays.clear();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1)
				bytes.write(buffer, 0, n);
			data = bytes.toByteArray();
		} catch (IOException e) {
			return STATUS_OPEN_ERROR;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		try {
			// A RuntimeException here is usually readByte running past the end, but the frames
			// already added stay usable.
			return decode();
		} catch (RuntimeException e) {
			// truncated or broken data: keep the frames read so far
			return frames.size() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
		} finally {
			data = null;
		}
	}

	public int getFrameCount() {
		return frames.size();
	}

	public int getDelay(int n) {
		if (n < 0 || n >= delays.size())
			return -1;
		return delays.get(n);
	}

	public Bitmap getFrame(int n) {
		if (n < 0 || n >= frames.size())
			return null;
		return frames.get(n);
	}

	private int decode() {
		pos = 0;
		// Needs at least the 13 bytes of the header plus the logical screen descriptor, and checks
		// only the "GIF" signature, not the version.
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F')
			return STATUS_FORMAT_ERROR;
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = readByte();
		pos += 2; // background colour index, pixel aspect ratio
		int[] globalTable = null;
		if ((packed & 0x80) != 0)
			globalTable = readColorTable(2 << (packed & 7));
		if (width <= 0 || height <= 0)
			return STATUS_FORMAT_ERROR;

		// Stays alive across frames, so each image is composited over what earlier frames left.
		int[] canvas = new int[width * height];
		int[] saved = null;
		int lastDispose = 0;
		int lastX = 0, lastY = 0, lastW = 0, lastH = 0;

		while (pos < data.length) {
			int code = readByte();
			if (code == 0x21) {
				int label = readByte();
				if (label == 0xF9) {
					readByte(); // block size, 4
					int flags = readByte();
					dispose = (flags >> 2) & 7;
					transparency = (flags & 1) != 0;
					// GIF delays count hundredths of a second, so 5 becomes 50 ms; a zero delay
					// later falls back to 100 ms.
					delay = readShort() * 10;
					transIndex = readByte();
					readByte(); // block terminator
				} else {
					skipBlocks();
				}
			} else if (code == 0x2C) {
				int ix = readShort();
				int iy = readShort();
				int iw = readShort();
				int ih = readShort();
				int flags = readByte();
				boolean interlace = (flags & 0x40) != 0;
				int[] table = globalTable;
				if ((flags & 0x80) != 0)
					table = readColorTable(2 << (flags & 7));
				if (table == null)
					return STATUS_FORMAT_ERROR;

				// undo the previous frame as its disposal method asks
				if (lastDispose == 2) {
					fill(canvas, lastX, lastY, lastW, lastH);
				} else if (lastDispose == 3 && saved != null) {
					System.arraycopy(saved, 0, canvas, 0, canvas.length);
				}
				// Snapshot is taken before this image draws, so a later restore removes exactly
				// this image.
				if (dispose == 3)
					saved = canvas.clone();

				byte[] pixels = decodeImageData(iw * ih);
				drawImage(canvas, pixels, table, ix, iy, iw, ih, interlace);
				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay > 0 ? delay : 100);

				lastDispose = dispose;
				lastX = ix;
				lastY = iy;
				lastW = iw;
				lastH = ih;
				// Resets the control values because they apply only to the image just drawn.
				// transIndex is left as is, but it is ignored while transparency is false.
				dispose = 0;
				delay = 0;
				transparency = false;
			} else if (code == 0x3B) {
				break;
			} else if (code != 0) {
				break;
			}
		}
		return frames.size() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
	}

	private void drawImage(int[] canvas, byte[] pixels, int[] table, int ix, int iy, int iw,
			int ih, boolean interlace) {
		int pass = 0;
		int inc = 8;
		int line = 0;
		// i is the source row in the pixel array, and row is the canvas row it lands on. With
		// interlace and ih 10, the rows go 0,8 then 4 then 2,6 then 1,3,5,7,9.
		for (int i = 0; i < ih; i++) {
			int row = i;
			if (interlace) {
				// A while, not an if, so that passes with no rows in a short image are skipped;
				// for example, with ih 3, pass 1 starts at row 4 and is passed over at once.
				while (line >= ih) {
					pass++;
					if (pass == 1) {
						line = 4;
					} else if (pass == 2) {
						line = 2;
						inc = 4;
					} else {
						line = 1;
						inc = 2;
					}
				}
				row = line;
				line += inc;
			}
			int y = iy + row;
			// Pixels outside the logical screen are clipped rather than written.
			if (y < 0 || y >= height)
				continue;
			for (int x = 0; x < iw; x++) {
				int cx = ix + x;
				if (cx < 0 || cx >= width)
					continue;
				int index = pixels[i * iw + x] & 0xFF;
				if (transparency && index == transIndex)
					continue;
				canvas[y * width + cx] = table[index];
			}
		}
	}

	private void fill(int[] canvas, int x0, int y0, int w, int h) {
		// Clips the rectangle to the canvas before zeroing it.
		for (int y = Math.max(0, y0); y < Math.min(height, y0 + h); y++)
			for (int x = Math.max(0, x0); x < Math.min(width, x0 + w); x++)
				canvas[y * width + x] = 0;
	}

	/** LZW decoding of one image's sub-blocks into colour indexes. */
	private byte[] decodeImageData(int npix) {
		byte[] out = new byte[npix];
		// With a minimum code size of 8, clear is 256, end is 257, new codes start at 258 and the
		// first codes are 9 bits wide.
		int minCodeSize = readByte();
		byte[] block = readBlocks();
		if (minCodeSize < 1 || minCodeSize > 11)
			return out;

		int clear = 1 << minCodeSize;
		int end = clear + 1;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		// Each code is stored as a prefix code plus one suffix byte, so its string is rebuilt
		// backwards onto this stack and popped in forward order.
		byte[] stack = new byte[MAX_CODES + 1];
		for (int c = 0; c < clear; c++)
			suffix[c] = (byte) c;

		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		int avail = clear + 2;
		int old = -1;
		int first = 0;
		int datum = 0;
		int bits = 0;
		int bi = 0;
		int op = 0;

		while (op < npix) {
			while (bits < codeSize) {
				if (bi >= block.length)
					return out;
				// Bits are taken least significant first, as GIF packs them.
				datum |= (block[bi++] & 0xFF) << bits;
				bits += 8;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				avail = clear + 2;
				old = -1;
				continue;
			}
			if (code == end || code > avail)
				break;
			if (old == -1) {
				if (code >= clear)
					break;
				out[op++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code;
			int sp = 0;
			// A code not yet in the table can only be the previous string plus that string's own
			// first byte.
			if (code == avail) {
				stack[sp++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xFF;
			stack[sp++] = (byte) first;

			if (avail < MAX_CODES) {
				prefix[avail] = (short) old;
				suffix[avail] = (byte) first;
				avail++;
				// Codes widen by one bit when the table fills the current width, for example from
				// 9 to 10 bits after code 511 is added, up to 12 bits; at 4096 entries the table
				// stops growing until the next clear code.
				if (avail == codeMask + 1 && codeSize < 12) {
					codeSize++;
					codeMask = (1 << codeSize) - 1;
				}
			}
			old = in;
			while (sp > 0 && op < npix)
				out[op++] = stack[--sp];
		}
		return out;
	}

	private int[] readColorTable(int size) {
		// Always 256 entries, so any byte index is in range; entries past size stay 0
		// (transparent).
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			int r = readByte();
			int g = readByte();
			int b = readByte();
			table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	private byte[] readBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		while ((size = readByte()) > 0) {
			// Copies no more than remains but advances by the declared size, so a truncated block
			// makes the next readByte throw.
			int n = Math.min(size, data.length - pos);
			out.write(data, pos, n);
			pos += size;
		}
		return out.toByteArray();
	}

	private void skipBlocks() {
		int size;
		while ((size = readByte()) > 0)
			pos += size;
	}

	private int readByte() {
		if (pos >= data.length)
			throw new IndexOutOfBoundsException("GIF data ends early");
		return data[pos++] & 0xFF;
	}

	private int readShort() {
		// GIF stores 16-bit values low byte first.
		int lo = readByte();
		return lo | (readByte() << 8);
	}
}
