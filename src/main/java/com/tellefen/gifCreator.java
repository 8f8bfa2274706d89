package com.tellefen;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The app's own GIF89a encoder. Each frame gets a local palette of at most 255 colours (the most
 * frequent 15-bit colours, averaged) plus index 255 for transparent pixels, is LZW-compressed and
 * is disposed to the background before the next one, so transparent areas stay transparent.
 */
public class gifCreator {
    private static final int TRANSPARENT = 255;
    private final boolean loop;
    private int width;
    private int height;
    private boolean started = false;
    // ---> LZW state: dictionary entries are (generation << 12) | code, keyed by (prefix << 8) | index
    private final int[] dict = new int[1 << 20];
    private int generation = 0;
    private int codeSize;
    private int nextCode;
    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockLength;
    private ByteArrayOutputStream out;

    public gifCreator(boolean loop) {
        this.loop = loop;
    }

    /** Writes the header. A width or height of -1 takes the size of the first frame. */
    public void prepareForWrite(OutputStream os, int width, int height) throws IOException {
        this.width = width;
        this.height = height;
        os.write("GIF89a".getBytes("US-ASCII"));
    }

    /** Writes one frame shown for delayMs milliseconds; a null frame is skipped. */
    public void writeFrame(OutputStream os, Bitmap bitmap, int delayMs) throws IOException {
        if (null == bitmap) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        out = new ByteArrayOutputStream();
        if (!started) {
            started = true;
            if (width < 0 || height < 0) {
                width = w;
                height = h;
            }
            // ---> logical screen: no global colour table, 8 bits colour resolution
            writeShort(width);
            writeShort(height);
            out.write(0x70);
            out.write(0);
            out.write(0);
            if (loop) {
                out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
                out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                out.write(new byte[]{3, 1, 0, 0, 0});
            }
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] palette = new byte[256 * 3];
        byte[] indexed = quantize(pixels, palette);
        // ---> graphic control extension: restore to background, transparent index, delay in 1/100 s
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0x09});
        writeShort(delayMs / 10);
        out.write(TRANSPARENT);
        out.write(0);
        // ---> image descriptor with a local colour table of 256 entries
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(w);
        writeShort(h);
        out.write(0x87);
        out.write(palette);
        out.write(8);
        compress(indexed);
        out.write(0);
        os.write(out.toByteArray());
        out = null;
    }

    /** Writes the trailer, then flushes and closes the stream. */
    public void finishWrite(OutputStream os) throws IOException {
        os.write(0x3B);
        os.flush();
        os.close();
    }

    private byte[] quantize(int[] pixels, byte[] palette) {
        int[] count = new int[1 << 15];
        int[] sumR = new int[1 << 15];
        int[] sumG = new int[1 << 15];
        int[] sumB = new int[1 << 15];
        for (int p : pixels) {
            if ((p >>> 24) < 128) continue;
            int bin = bin(p);
            count[bin]++;
            sumR[bin] += (p >> 16) & 0xFF;
            sumG[bin] += (p >> 8) & 0xFF;
            sumB[bin] += p & 0xFF;
        }
        long[] order = new long[1 << 15];
        int used = 0;
        for (int bin = 0; bin < count.length; bin++)
            if (count[bin] > 0) order[used++] = ((long) count[bin] << 15) | bin;
        Arrays.sort(order, 0, used);
        int colours = Math.min(used, 255);
        for (int k = 0; k < colours; k++) {
            int bin = (int) (order[used - 1 - k] & 0x7FFF);
            palette[3 * k] = (byte) (sumR[bin] / count[bin]);
            palette[3 * k + 1] = (byte) (sumG[bin] / count[bin]);
            palette[3 * k + 2] = (byte) (sumB[bin] / count[bin]);
        }
        // ---> every colour bin maps to the nearest palette entry, found once per bin
        int[] map = new int[1 << 15];
        Arrays.fill(map, -1);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if ((p >>> 24) < 128) {
                indexed[i] = (byte) TRANSPARENT;
                continue;
            }
            int bin = bin(p);
            if (map[bin] < 0) {
                int r = sumR[bin] / count[bin], g = sumG[bin] / count[bin], b = sumB[bin] / count[bin];
                int best = 0, bestDistance = Integer.MAX_VALUE;
                for (int k = 0; k < colours; k++) {
                    int dr = r - (palette[3 * k] & 0xFF), dg = g - (palette[3 * k + 1] & 0xFF), db = b - (palette[3 * k + 2] & 0xFF);
                    int distance = dr * dr + dg * dg + db * db;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = k;
                    }
                }
                map[bin] = best;
            }
            indexed[i] = (byte) map[bin];
        }
        return indexed;
    }

    private static int bin(int p) {
        return ((p >> 9) & 0x7C00) | ((p >> 6) & 0x3E0) | ((p >> 3) & 0x1F);
    }

    /** LZW with 8-bit minimum code size: clear code 256, end code 257, codes up to 12 bits. */
    private void compress(byte[] indexed) throws IOException {
        bitBuffer = 0;
        bitCount = 0;
        blockLength = 0;
        resetDictionary();
        writeCode(256);
        int prefix = indexed[0] & 0xFF;
        for (int i = 1; i < indexed.length; i++) {
            int c = indexed[i] & 0xFF;
            int key = (prefix << 8) | c;
            int entry = dict[key];
            if ((entry >>> 12) == generation) {
                prefix = entry & 0xFFF;
                continue;
            }
            writeCode(prefix);
            if (nextCode < 4096) {
                dict[key] = (generation << 12) | nextCode++;
            } else {
                writeCode(256);
                resetDictionary();
            }
            prefix = c;
        }
        writeCode(prefix);
        writeCode(257);
        if (bitCount > 0) writeByte(bitBuffer & 0xFF);
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
        }
    }

    private void resetDictionary() {
        generation++;
        codeSize = 9;
        nextCode = 258;
    }

    // The code size grows as soon as the next free code needs one more bit, as the decoder does.
    private void writeCode(int code) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        if (nextCode >= (1 << codeSize) && codeSize < 12) codeSize++;
    }

    private void writeByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (255 == blockLength) {
            out.write(255);
            out.write(block);
            blockLength = 0;
        }
    }

    private void writeShort(int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
