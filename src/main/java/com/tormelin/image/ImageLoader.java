/*
 * Loads bitmaps into views off the main thread, using an LRU memory cache of a fifth of the max
 * heap and three worker threads. loadImage tags the view with the key, then either delivers a
 * cached bitmap at once or queues a LoadTask. While a key is loading, pendingTasks holds a shared
 * placeholder for it, and later requests for that key wait on a per-key stack instead of loading
 * again. After a load, dispatchPending hands the cached bitmap to those waiters on the handler
 * thread. viewTasks links each view to its task so a newer request can cancel it.
 */
package com.tormelin.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.EmptyStackException;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class ImageLoader {
	/**
	 * 内存占用比
	 */
	private static final float MEMORY_RATIO = 0.2f;
	private static final int POOL_SIZE = 3;

	/**
	 * Stored under a key while its first load runs and nothing waits on it yet.
	 */
	private static final StackOptimize<LoadTask> placeholderStack = new StackOptimize<ImageLoader.LoadTask>(0);

	private static LruCache<String, Bitmap> bitmapCache;

	private static ConcurrentHashMap<View, SoftReference<LoadTask>> viewTasks;

	/**
	 * A Vector-backed LIFO stack; pop, peek and search work directly on Vector's internal array.
	 */
	public static class StackOptimize<E> extends Vector<E> {

		private static final long serialVersionUID = 1224463164541339165L;

		private static final int DEFAULT_CAPACITY = 5;

		public StackOptimize(int initialCapacity) {
			super(initialCapacity);
		}

		public StackOptimize() {
			super(DEFAULT_CAPACITY);
		}

		public boolean empty() {
			return isEmpty();
		}

		public synchronized E peek() {

			try {
				// When the stack is empty, the index is -1, and the resulting out-of-bounds error
				// becomes EmptyStackException.
				return (E) elementData[elementCount - 1];
			} catch (IndexOutOfBoundsException e) {
				throw new EmptyStackException();
			}

		}

		public synchronized E pop() {
			E obj;
			int len = elementCount;

			if (len == 0)
				throw new EmptyStackException();

			// The freed slot is nulled so the array drops the reference; bumping modCount makes
			// open iterators fail fast.
			obj = (E) elementData[--len];
			elementData[len] = null;

			elementCount = len;
			modCount++;
			return obj;
		}

		public E push(E item) {
			addElement(item);
			return item;
		}

		/**
		 * Returns the 1-based distance from the top, or -1 if not found: with 3 elements and a
		 * match at index 2 (the top), it returns 3 - 2 = 1.
		 */
		public synchronized int search(Object o) {
			final Object[] es = elementData;
			final int count = elementCount;

			if (o != null) {
				for (int i = count - 1; i >= 0; --i) {
					if (o.equals(es[i])) {
						return count - i;
					}
				}
			} else {
				for (int i = count - 1; i >= 0; --i) {
					if (es[i] == null) {
						return count - i;
					}
				}
			}

			return -1;
		}
	};

	static {
		/*--------------------------内存的分配比例占用---------------------------------*/
		/* 最大内存 */
		final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
		Log.i("hello", maxMemory / 1024 / 1024 + " M");

		// Sizes are in bytes: a 268435456-byte (256 MB) heap gives 53687091 bytes of cache.
		final int cacheSize = (int) (maxMemory * MEMORY_RATIO);
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				if (value == null || value.isRecycled()) { // FIXME已回收未移除
					return 0;
				}
				// A 100x100 ARGB_8888 bitmap has 400 row bytes, so it costs 400 * 100 = 40000
				// bytes.
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// evicted is false when an entry is replaced or removed by hand, not trimmed for
				// size.
				if (!evicted) {
					Log.i("hello", "有重复图片添加   " + key);
				}
			}
		};

		// The Handler binds to the Looper of the thread that first initializes this class; all
		// deliveries are posted to that thread.
		mainHandler = new Handler();

		viewTasks = new ConcurrentHashMap<View, SoftReference<LoadTask>>();

		taskQueue = new LinkedBlockingQueue<Runnable>();
		// A fixed pool with an unbounded queue, so execute never rejects a task; the keep-alive
		// does not matter because core size equals max size.
		executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L,
				TimeUnit.MILLISECONDS, ImageLoader.taskQueue) {
			protected void afterExecute(Runnable r, Throwable t) {
				super.afterExecute(r, t);
			};

			protected void beforeExecute(Thread t, Runnable r) {
				super.beforeExecute(t, r);
			};

		};
	}

	/**
	 * Running tasks are not stopped; only queued work, bookkeeping and cached bitmaps are dropped.
	 */
	public final static void clearCache() {
		Log.i("hello", "清除队列中等在等待加载的  " + taskQueue.size() + " 个任务 . ");

		viewTasks.clear();

		pendingTasks.clear();
		taskQueue.clear();
		/**
		 * 这里应该释放它
		 */
		bitmapCache.evictAll();
	}

	static Handler mainHandler;


	private static final LinkedBlockingQueue<Runnable> taskQueue;

	private static ExecutorService executor;

	public final static <V extends View, U> void loadImage(
			final LoadTask<V, U> task) {
		// The tag is set first, so deliveries still on their way for an earlier key fail
		// deliverBitmap's tag check.
		task.target.setTag(task.key);
		task.onPreExecute(task.target, task.key);

		Bitmap bitmap = getBitmap(task.key); // 先用最快的办法拿到Bitmap
		if (bitmap != null) {
			// Finding a recycled cached bitmap wipes the whole cache and all pending state, then
			// the bitmap is loaded again.
			if (bitmap.isRecycled() == true) {
				clearCache();
			}
		}
		if (bitmap == null || bitmap.isRecycled()) {
			SoftReference<LoadTask> reference = viewTasks.get(task.target);
			// The view still has an earlier task and this key is not loading, so the old task is
			// marked cancelled and a new load starts below.
			if (reference != null && reference.get() != null
					&& !pendingTasks.containsKey(task.key)) {
				reference.get().cancelled = true;
				viewTasks.remove(task.target);
			} else if (pendingTasks.containsKey(task.key)) {
				// 判断是占位的STACK 还是图片已保存的Bitmap的KEY
				// 替换 占位的Stack为针对当前KEY的任务队列
				if (pendingTasks.get(task.key).hashCode() == placeholderStack
						.hashCode()) {
					final StackOptimize<LoadTask> stack = new StackOptimize<ImageLoader.LoadTask>();
					pendingTasks.put(task.key, stack);
					stack.push(task);
				} else {
					pendingTasks.get(task.key).push(task);
				}
				return;
			}

			pendingTasks.put(task.key, placeholderStack);
			viewTasks.put(task.target, new SoftReference<LoadTask>(task));

			executor.execute(task);
			return;
		}
		task.onBitmapLoaded(task.target, task.key, bitmap);
	}

	public static abstract class LoadTask<V extends View, U> implements
			Runnable {

		V target;
		String key;

		/**
		 * Volatile because the calling thread sets it and a worker thread reads it.
		 */
		private volatile boolean cancelled;

		public LoadTask(String key, V target) {
			this.key = key;
			this.target = target;
		}

		private final void deliverBitmap(final Bitmap bitmap) {
			// 与当前设定的Key是否一致
			if (target.getTag().equals(key)) {
				mainHandler.post(new Runnable() {

					public void run() {
						// Checked again on the handler thread, because the view may be bound to
						// another key after the post.
						if (target.getTag().equals(key)) {
							onBitmapLoaded(target, key, bitmap);
						}
					}

				});
			}
		}

		public void run() {
			if (cancelled) {
				removePending(key);
				return;
			}

			try {
				// Covers a bitmap that was cached between queueing this task and running it.
				Bitmap bitmap = getBitmap(key); // 再尝试从cache中拿一次

				if (bitmap == null) {
					bitmap = loadBitmap(target, key);
					if (bitmap != null) {
						putBitmap(key, bitmap);
					}
				}

				deliverBitmap(bitmap);
			}

			 catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The two-argument remove leaves alone any newer task that replaced this one for
				// the view.
				SoftReference<LoadTask> reference = viewTasks.get(target);
				if (reference != null && reference.get() == this) {
					viewTasks.remove(target, reference);
				}
				// Runs in finally, so waiters are released even when loading throws.
				dispatchPending(key);
			}

		}

		
		public final void cancel() {
			cancelTask(this);
		}

		protected abstract Bitmap loadBitmap(V target, String key);

		protected void publishProgress(final U... values) {
			mainHandler.post(new Runnable() {
				public void run() {
					onProgressUpdate(target, key, values);
				}
			});
		}

		protected void onPreExecute(V target, String key) {

		}

		protected void onProgressUpdate(V target, String key, U... values) {

		}

		protected abstract void onBitmapLoaded(V target, String key,
				Bitmap bitmap);
	}

	private static ConcurrentHashMap<String, StackOptimize<LoadTask>> pendingTasks;

	static {
		pendingTasks = new ConcurrentHashMap<String, ImageLoader.StackOptimize<LoadTask>>();
	}

	protected final static void dispatchPending(final String key) {

		final StackOptimize<LoadTask> tasks = removePending(key);
		// The placeholder is empty, so nothing is posted when no one is waiting.
		if (tasks == null || tasks.isEmpty()) {
			return;
		}
		mainHandler.post(new Runnable() {

			public void run() {
				while (!tasks.empty()) {
					// Each waiter reads the cache at delivery time, so it gets null if the load
					// failed or the entry was evicted.
					tasks.pop().deliverBitmap(getBitmap(key));
				}
			}

		});
	}

	protected final static StackOptimize<LoadTask> removePending(String key) {
		return pendingTasks.remove(key);
	}

	/**
	 * Takes the task out of the executor queue if it has not started, then reissues the other
	 * waiters for its key through loadImage, so one of them starts a fresh load.
	 */
	protected final static void cancelTask(LoadTask task) {
		if (task == null) {
			return;
		}
		taskQueue.remove(task);

		StackOptimize<LoadTask> stack = removePending(task.key);
		if (stack == null || stack.isEmpty()) {
			return;
		}

		stack.remove(task);
		while (!stack.empty()) {
			loadImage(stack.pop());
		}
		return;

	}

	public static final Bitmap getBitmap(String filePath) {
		return bitmapCache.get(filePath);
	}

	public static final void putBitmap(String filePath, Bitmap bitmap) {
		bitmapCache.put(filePath, bitmap);
	}

}
