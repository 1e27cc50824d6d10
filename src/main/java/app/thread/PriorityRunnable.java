package app.thread;

import android.os.Process;

public final class PriorityRunnable implements Runnable {
    public final Runnable runnable;

    public PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Lower the current thread to background priority before running the task
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The priority is never restored, so a reused thread stays at background priority.
        this.runnable.run();
    }
}
