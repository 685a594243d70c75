package app.db;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Background thread with its own Looper; tasks posted to it run one at a time, in post order, on
 * this thread.
 */
public class LooperThread extends Thread {
	public volatile static LooperThread instance;
	public Handler handler;
	public ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

	/**
	 * The thread starts as soon as it is built, so getInstance hands back an already running
	 * thread.
	 */
	public LooperThread() {
		start();
	}

	public static LooperThread getInstance() {
		if (instance == null) {
			synchronized (LooperThread.class) {
				if (instance == null)
					instance = new LooperThread();
			}
		}
		return instance;
	}

	/**
	 * Before run() has built the handler, tasks go to pendingTasks and are posted later in the
	 * order they arrived.
	 */
	public void post(Runnable runnable) {
		synchronized (this) {
			//the looper is not ready yet, queue the task until run() picks it up
			if(handler == null) {
				pendingTasks.add(runnable);
				return;
			}
			handler.post(runnable);
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (this) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

				}
			};
			//running on LooperThread thread when run here
			//executing pending tasks
			for(Runnable r: pendingTasks){
				handler.post(r);
			}
			pendingTasks.clear();
		}

		Looper.loop();
	}

}
