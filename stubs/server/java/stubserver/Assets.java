/*
 * Stand-in for the app's backend: part of the test server in stubs/server, not of the app.
 * Makes the small files the server ships at start: the background sounds (short WAV tones), the
 * logo, greeting and QR code images, and the "APK" of the update (a plain zip, not this app).
 */
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Assets {

    private Assets() {
    }

    /** One second of a sine tone, 8 kHz 8-bit mono PCM WAV. */
    static byte[] wav(int hz) {
        int rate = 8000;
        byte[] pcm = new byte[rate];
        for (int i = 0; i < pcm.length; i++) {
            double fade = Math.min(1, Math.min(i, pcm.length - i) / 400.0);
            pcm[i] = (byte) (128 + 60 * fade * Math.sin(2 * Math.PI * hz * i / rate));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R');
        out.write('I');
        out.write('F');
        out.write('F');
        le(out, 36 + pcm.length, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, pcm.length, 4);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    /** A plain picture (a coloured field with a light disc) as "png" or "jpg". */
    static byte[] image(int w, int h, int rgb, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xFFD54F));
        int d = Math.min(w, h) / 2;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /**
     * A placeholder for our QR code (AboutActivity's /datas/ercode.png): a square of n x n
     * modules of px pixels with the three finder squares and a fixed pattern, encoding nothing.
     */
    static byte[] qr(int n, int px) throws IOException {
        BufferedImage img = new BufferedImage((n + 8) * px, (n + 8) * px, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean corner = y < 8 && (x < 8 || x >= n - 8) || y >= n - 8 && x < 8;
                // distance from the centre of the corner's finder square: rings 0-1 and 3 dark
                int d = Math.max(Math.abs((x < 8 ? x : x - (n - 7)) - 3), Math.abs((y < 8 ? y : y - (n - 7)) - 3));
                boolean dark = corner ? d <= 3 && d != 2 : (x * 7 + y * 13 + x * y) % 5 < 2;
                if (dark) {
                    g.fillRect((x + 4) * px, (y + 4) * px, px, px);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A zip standing for the update's APK; the app's install check refuses it. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write("Placeholder update package of the stand-in server.\n".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
