/*
 * Daemon polling thread that calls onLooperCallback(requestCode) on itself after each full
 * interval. Every flag is read and written under the thread's own monitor; resume, restart and
 * destroy notify it, while pause and stop are seen at the next check. The callback runs outside
 * the lock, so control calls never wait for it.
 */
package net.ralrivel.project.wisdom.function.course.thread;

/**
 * 轮询线程：每隔 interval 毫秒回调一次（在本线程上）。
 * doPause/doResume 用于等待一次请求的返回，doStop/doRestart 跟随界面的停止与重启，doDestory 结束线程。
 */
public class LooperThread extends Thread {

    private final int mRequestCode;
    private final long mInterval;
    private final Callback mCallback;
    private boolean mPaused;
    private boolean mStopped;
    private boolean mDestroyed;

    public LooperThread(int requestCode, long interval, Callback callback) {
        mRequestCode = requestCode;
        mInterval = interval;
        mCallback = callback;
        // Must precede start(); doStart() may run only once, as a second Thread.start() throws.
        setDaemon(true);
    }

    public void doStart() {
        start();
    }

    public synchronized void doPause() {
        mPaused = true;
    }

    public synchronized void doResume() {
        mPaused = false;
        notifyAll();
    }

    public synchronized void doStop() {
        mStopped = true;
    }

    public synchronized void doRestart() {
        mStopped = false;
        notifyAll();
    }

    public synchronized void doDestory() {
        mDestroyed = true;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                try {
                    // 暂停或停止期间不计时，恢复后重新等满一个间隔
                    long end = System.currentTimeMillis() + mInterval;
                    while (!mDestroyed) {
                        // Either flag blocks until a notifying call; the interval then restarts in
                        // full, e.g. paused 2 s into 5 s still waits 5 s after resume.
                        if (mPaused || mStopped) {
                            wait();
                            end = System.currentTimeMillis() + mInterval;
                            continue;
                        }
                        long left = end - System.currentTimeMillis();
                        if (left <= 0) {
                            break;
                        }
                        // May wake early on notify or spuriously; the loop recomputes left, e.g.
                        // 3000 ms after 2000 of 5000.
                        wait(left);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                if (mDestroyed) {
                    return;
                }
            }
            // A pause arriving after the wait loop exits does not stop this one call.
            mCallback.onLooperCallback(mRequestCode);
        }
    }

    public interface Callback {
        void onLooperCallback(int requestCode);
    }
}
