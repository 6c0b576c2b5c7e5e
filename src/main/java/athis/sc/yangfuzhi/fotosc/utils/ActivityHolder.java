package athis.sc.yangfuzhi.fotosc.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * File cache under the app's files dir: files/cache/<key>, key being an md5. Also holds the bitmap
 * helpers of the player screen.
 */
public class ActivityHolder {
    private final File root = FotoApplication.getInstance().getFilesDir();

    /**
     * Ends with a separator, so a key can be appended to give the file path.
     */
    public String getCacheDirectory() {
        File dir = new File(root, "cache");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public boolean exists(String key) {
        return new File(getCacheDirectory() + key).exists();
    }

    public void delete(String key) {
        new File(getCacheDirectory() + key).delete();
    }

    /**
     * Deletes the files of dir, a path relative to the files dir such as "cache/".
     */
    public void deleteDirectory(String dir) {
        File[] files = new File(root, dir).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Writes in to a temporary file that takes the key's name once complete, so exists only sees
     * whole files. track (may be null) gets the progress in percent; contentLength may be -1.
     */
    public void save(String key, InputStream in, Track track, int contentLength) throws IOException {
        File tmp = new File(getCacheDirectory() + key + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (track != null && contentLength > 0) {
                    track.setPro(done * 100f / contentLength);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        tmp.renameTo(new File(getCacheDirectory() + key));
        if (track != null) {
            track.setPro(100);
        }
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Box blur of a quarter-size copy, two passes (rows, then columns) of the given radius.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4), Math.max(1, source.getHeight() / 4), true);
        int w = small.getWidth();
        int h = small.getHeight();
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boxPass(pixels, w, h, 1, w, radius);
        boxPass(pixels, h, w, w, 1, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each of lines lines of len pixels over a window of 2 * radius + 1; step is the
     * distance between pixels of a line and next the distance between lines.
     */
    private static void boxPass(int[] pixels, int len, int lines, int step, int next, int radius) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = pixels[l * next + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                int from = Math.max(0, i - radius);
                int to = Math.min(len - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                int n = to - from + 1;
                pixels[l * next + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    /**
     * Downloads the artwork on a new thread to getCacheDirectory() + AppUtils.md5(url), unless that
     * file exists. Failures are ignored.
     */
    public static void cacheArtwork(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityHolder holder = new ActivityHolder();
                    String key = AppUtils.md5(url);
                    if (!holder.exists(key)) {
                        holder.save(key, new URL(url).openStream(), null, -1);
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
