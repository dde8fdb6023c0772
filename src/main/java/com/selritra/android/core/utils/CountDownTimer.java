package com.selritra.android.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down to a time in the future on the creating thread's looper, calling onTick every
 * interval and onFinish at the end. Unlike android.os.CountDownTimer, start() can be overridden.
 */
public abstract class CountDownTimer {

	private final long millisInFuture;
	private final long countDownInterval;
	private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
	private long stopTimeInFuture;
	private boolean cancelled;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				onFinish();
			} else {
				onTick(millisLeft);
				handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
			}
		}
	};

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	public synchronized CountDownTimer start() {
		cancelled = false;
		handler.removeCallbacks(tick);
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.post(tick);
		return this;
	}

	public synchronized void cancel() {
		cancelled = true;
		handler.removeCallbacks(tick);
	}
}
