/*
 * Plays queued Animation objects one at a time. enqueue adds to a FIFO queue, and advance takes
 * the next one, starts it and makes it current. onDraw draws the current animation and invalidates
 * again, so frames keep coming while one is set. Moving on is left to the caller, for example by
 * checking isCurrentFinished and then calling advanceAndInvalidate.
 */
package com.tormelin.animate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

@SuppressLint("WrongCall")
public class AnimateView extends View {
	public interface Animation {
		/**
		 * 开始动画播放，通常用于内部资料的初始化
		 */
		public void start();
		/**
		 * 强行中断当前动画播放，通常用于内部资料的回收
		 */
		public void stop();
		/**
		 * 每帧画面绘制时被调用，传递Canvas对象
		 * @param canvas
		 */
		public void draw(Canvas canvas);
		/**
		 * 只有在当前动画已完成时，才返回true
		 */
		public boolean isFinished();
	}
	
	private Queue<Animation> queue=new LinkedList<Animation>();
	private Animation current=null;
	
	public AnimateView(Context context) {
		this(context, null);
	}

	public AnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void reset() {
		// Cancels any pending advanceTask before stopping and dropping the current animation and
		// the queue.
		this.removeCallbacks(advanceTask);

		if (current!=null) current.stop();
		current=null;
		queue.clear();
	}

	public boolean isCurrentFinished() {
		if (current!=null) {
			return current.isFinished();
		} else {
			return true;
		}
	}
	
	public boolean hasQueued() {
		return !queue.isEmpty();
	}
	
	public synchronized Animation pollNext() {
		Animation anim=queue.poll();
		// start is called when the animation is taken from the queue, before it becomes current.
		if (anim!=null) anim.start();
		return anim;
	}
	
	public synchronized boolean advance() {
		// Returns true when the queue was empty; current is then null, and drawing stops after the
		// next frame.
		return (current=pollNext())==null;
	}
	
	private Runnable advanceTask = new Runnable() {
		@Override
		public void run() {
			advance();
		}
	};

	public synchronized void enqueue(Animation anim) {
		queue.offer(anim);
	}
	
	public synchronized void advanceAndInvalidate() {
		advance();
		// postInvalidate can be called from any thread, unlike invalidate.
		postInvalidate();
	}

	@Override
	@SuppressLint("WrongCall")
	protected void onDraw(Canvas canvas) {
		synchronized (this) {
			if (current != null) {
				current.draw(canvas);
				// Asks for another frame at once, so drawing goes on even after the animation
				// reports finished, until advance or reset clears current.
				invalidate();
			}
		}
	}
}
