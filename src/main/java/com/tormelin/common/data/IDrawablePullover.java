/*
 * Declares, by its signatures, the contract for loading network images. Asynchronous loads return
 * Future<Drawable> or report through listeners. Other methods put images into an ImageView or a
 * view background with an optional default image, size, corner radius or SizeSpec. Synchronous
 * methods return a Bitmap, and further methods cover cache and memory clearing, pause and resume,
 * GIF display and release. The nested listener types and adapter define how results and failures
 * are called back.
 */
package com.tormelin.common.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.Future;

import size.SizeSpec;

public interface IDrawablePullover {
	public void loadImage(String url, onDrawablePullListener l);

	@Deprecated
	public void loadFile(String net_url, OnFileLoadListener l);

	public void pullForImageView(String net_url, ImageView iv);

	public void pullForImageView(String net_url, Drawable default_drawable, ImageView iv );

	public void pullForImageView(String net_url, int default_img, ImageView iv );

	/**
	 * Returning a Future lets the caller wait for or cancel the load; the listener receives
	 * onPulled with a Bitmap or onFail with a code and message.
	 */
	public Future<Drawable> pullDrawable(Context context, String url, int widthPixels, int heightPixels, int cornerRadius,
										 OnPullDrawableListener listener);

	public Future<Drawable> pullDrawable(
			Context context,
			String url,
			int widthPixels,
			int heightPixels,
			int defaultImgResId,
			int cornerRadius,
			OnPullDrawableListener listener);

	/**
	 * This overload takes SizeSpec width and height instead of pixel counts.
	 */
	public Future<Drawable> pullDrawable(
			Context context,
			String url,
			int defaultImgResId,
			SizeSpec widthSpec,
			SizeSpec heightSpec,
			OnPullDrawableListener listener);

	public Future<Drawable> pullDrawable(Context context, String url, OnPullDrawableListener listener);

	/**
	 * This overload adds a roundingBorders int beside the corner radius.
	 */
	public void pullForImageView(String net_url, int default_img, int width, int height, int cornerRadius,
								 int roundingBorders, ImageView iv);

	public void pullForImageView(String net_url, int default_img, int width, int height, int cornerRadius, ImageView iv);

	public void pullForImageView(String net_url, Drawable default_drawable, ImageView iv, onDrawablePullListener l);

	public void pullForImageView(String net_url, ImageView iv, onDrawablePullListener l);

	/**
	 * Takes a custom scroll listener as well, because an AbsListView holds one OnScrollListener at
	 * a time.
	 */
	public void pauseOnscroll(AbsListView listView,
							  android.widget.AbsListView.OnScrollListener customListener);

	/**
	 * The pullForViewBg overloads take any View rather than an ImageView, with the same optional
	 * default, size, radius and listener arguments.
	 */
	public void pullForViewBg(String net_url, Drawable default_drawable, int width, int height, int corner_radius, View convertView,
							  OnPullDrawableListener l);

	public void pullForViewBg(String net_url, Drawable default_drawable,
							  View convertView, OnPullDrawableListener l);

	public void pullForViewBg(String net_url, int default_img,
							  View convertView, OnPullDrawableListener l);

	public void pullForViewBg(String net_url, View convertView,
							  OnPullDrawableListener l);

	public void pullForViewBg(String net_url, Drawable default_drawable, View convertView);
	public void pullForViewBg(String net_url, int default_img, int width, int height, int corner_radius, View convertView);
	public void pullForViewBg(String net_url, int default_img, int width, int height, int corner_radius, View convertView,
							  OnPullDrawableListener l);
	public void pullForViewBg(String net_url, int default_img, View convertView);

	public void pullForViewBg(String net_url, View convertView);

	/**
	 * 设置布局内部图片的缓存
	 */
	public void setImageCache(SparseArray<SoftReference<Drawable>> drawables);

	/**
	 * 同步获取网络图片
	 */
	public Bitmap pullDrawabeSync(Context context, String url);

	/**
	 * These overloads return the Bitmap directly rather than a Future, so the call waits for the
	 * result.
	 */
	public Bitmap pullDrawabeSync(Context context, String url, int widthPixels, int heightPixels);

	public Bitmap pullDrawabeSync(Context context, String url, int widthPixels, int heightPixels, int cornerRadius);



	/**
	 * 清除缓存文件夹
	 */
	public void clearCache(Context cx);

	/**
	 * 清除内存缓存
	 */
	public void clearMemoryCache();

	public void deleteCacheFile(String net_url);

	/**
	 * 恢复图片下载
	 */
	public void resume();

	/**
	 * 暂停图片下载
	 */
	public void pause();

	/**
	 * 释放资源
	 */
	public void releaseResource();


	public void finish();

	/**
	 * This listener type is used by the deprecated loadFile.
	 */
	public interface OnFileLoadListener {

		public void onSuccess(String net_url, File file);

		public void onFail(String net_url);

	}

	/**
	 * onPulled carries a callbackId alongside the Bitmap and URL; onFail carries an int code and a
	 * message.
	 */
	public interface OnPullDrawableListener {
		public void onFail(String url, int errorCode, String msg);
		public void onPulled(int callbackId, Bitmap bitmap, String url);
	}

	/**
	 * Redeclares onFail only and adds no methods; it is the listener type taken by loadImage and
	 * by the pullForImageView and displayGif overloads.
	 */
	public interface onDrawablePullListener extends OnPullDrawableListener {
		@Override
		public void onFail(String url, int errorCode, String msg);
	}

	/**
	 * Gives empty bodies to both callbacks so a subclass overrides only what it needs; being
	 * nested in an interface, it is implicitly public and static.
	 */
	public abstract  class OnPullDrawableAdapter implements onDrawablePullListener{

		@Override
		public void onPulled(int callbackId, Bitmap bitmap, String url) {}

		@Override
		public void onFail(String url, int errorCode, String msg) {}
	}

	/**
	 * Cancellation is keyed by the target ImageView.
	 */
	public void cancelDisplayTask(ImageView iv);

	/**
	 * 从内存获取图片
	 */
	public Bitmap getFromMemory(String url);

	@Deprecated
	public File getFile(String net_url);

	/**
	 * Takes an android.os.Message, so an implementation can receive Handler messages.
	 */
	public void handleMessage(Message msg);

	public void destroy();

	public void releaseHolderCache();

	/**
	 * The displayGif overloads take an optional default resource and an optional listener.
	 */
	void displayGif(String url, int defaultImgResId, ImageView imageView, onDrawablePullListener onDrawablePullListener);

	void displayGif(String url, int defaultImgResId, ImageView imageView);

	void displayGif(String url, ImageView imageView);

	void displayGif(String url, ImageView imageView, onDrawablePullListener onDrawablePullListener);

	public void resumeIfNeed();
}
