/*
 * Process-wide loader. loadIamge serves a memory hit directly; otherwise it queues a decode task
 * and submits one worker runnable to a fixed pool. Each worker takes whichever queued task the
 * type picks (the newest for LIFO, the oldest for FIFO), not necessarily the one queued with it,
 * so tasks and workers stay equal in number while the order follows the policy. Decoded bitmaps go
 * into an LruCache sized at one eighth of the max heap. They are shown on the main thread only if
 * the view's tag still holds the same path.
 */
package com.daldalio.android.z_tea.utils.myimageloder.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.daldalio.android.z_tea.utils.BitmapUtils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载: 后台线程按控件大小采样解码, 内存缓存 (LruCache), 结果回主线程显示。
 * LIFO 时先加载最后请求的图片 (快速滑动时优先显示当前屏幕)。
 */
public class Imageloder {

    public enum Type {
        FIFO, LIFO
    }

    private static Imageloder instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final LinkedList<Runnable> tasks = new LinkedList<>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private Imageloder(int threadCount, Type type) {
        this.type = type;
        // sizeOf returns bytes to match the byte budget; for example, a 256 MB max heap gives a 32
        // MB cache.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        pool = Executors.newFixedThreadPool(threadCount);
    }

    /** 只有第一次调用的参数生效 */
    public static synchronized Imageloder getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new Imageloder(threadCount, type);
        }
        return instance;
    }

    /** 把 path 的图片显示到 imageView; 控件被复用后 (tag 已换) 旧结果不再显示 */
    public void loadIamge(final String path, final ImageView imageView) {
        // The tag is set first, even for cache hits and a null path, so a slower earlier task for
        // this view finds a different tag and does not overwrite the image.
        imageView.setTag(path);
        Bitmap cached = path == null ? null : cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageBitmap(null);
        if (path == null) {
            return;
        }
        // Before layout the width is 0, so one third of the screen width is used as the target
        // size.
        int size = imageView.getWidth() > 0 ? imageView.getWidth()
                : imageView.getResources().getDisplayMetrics().widthPixels / 3;
        final int reqSize = Math.max(1, size);
        synchronized (tasks) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromPath(path, reqSize, reqSize);
                    if (bitmap == null) {
                        return;
                    }
                    cache.put(path, bitmap);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (tasks) {
                    task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }
}
