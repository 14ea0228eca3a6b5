/*
 * Stand-in for HttpProxyCacheServer of the videocache library (com.danikula:videocache), which no
 * registry serves. Instead of a local proxy it keeps whole files: getProxyUrl answers the cached
 * file's URL once the video is in the cache directory, else the original URL (which plays as is)
 * while the file is downloaded in the background; it keeps at most maxCacheFilesCount files, the
 * oldest going first.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import com.danikula.videocache.file.FileNameGenerator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final FileNameGenerator fileNameGenerator;
    private final int maxCacheFilesCount;
    private final Set<String> downloading = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheDir = new File(builder.context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
        fileNameGenerator = builder.fileNameGenerator;
        maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    public String getProxyUrl(String url) {
        File file = new File(cacheDir, fileNameGenerator.generate(url));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        download(url, file);
        return url;
    }

    public boolean isCached(String url) {
        return new File(cacheDir, fileNameGenerator.generate(url)).exists();
    }

    private synchronized void download(String url, File file) {
        if (!downloading.add(url)) return;
        new Thread(() -> {
            File partial = new File(file.getPath() + ".download");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } catch (Exception e) {
                partial.delete();
            }
            if (partial.exists() && partial.renameTo(file)) trim();
            synchronized (this) {
                downloading.remove(url);
            }
        }).start();
    }

    private void trim() {
        File[] files = cacheDir.listFiles(f -> !f.getName().endsWith(".download"));
        if (files == null || files.length <= maxCacheFilesCount) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - maxCacheFilesCount; i++) files[i].delete();
    }

    public static final class Builder {
        private final Context context;
        /**
         * The default name here is the hex of url.hashCode(), whereas the library defaults to
         * Md5FileNameGenerator; two URLs with equal hash codes share one file.
         */
        private FileNameGenerator fileNameGenerator = url -> Integer.toHexString(url.hashCode());
        /**
         * No limit by default here, whereas the library's default bounds the cache by total size,
         * 512 MB.
         */
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
