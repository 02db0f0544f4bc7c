/*
 * Gates delivery of Runnables on a pause flag. pause, resume and postOrQueue all synchronize on
 * this handler. A Runnable offered while resume is draining therefore waits until the kept ones
 * are posted, then goes after them. Pausing twice, or resuming with nothing kept, changes nothing
 * further.
 */
package net.sylevo.whocalls.helpers;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A Handler whose postOrQueue posts at once while resumed and keeps the Runnables while paused;
 * resume posts the kept ones in order. postOrQueue may be called from any thread.
 */
public class PausableHandler extends Handler {
	private final List<Runnable> queue = new ArrayList<Runnable>();
	private boolean paused;

	public PausableHandler(Looper looper) {
		super(looper);
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		for (Runnable r : queue)
			post(r);
		queue.clear();
	}

	public synchronized void postOrQueue(Runnable r) {
		if (paused)
			queue.add(r);
		else
			post(r);
	}
}
