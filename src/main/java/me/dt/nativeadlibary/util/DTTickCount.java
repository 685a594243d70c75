/*
 * Measures elapsed time since construction or the last reset, using the monotonic nanosecond clock
 * so wall-clock changes don't affect it.
 */
package me.dt.nativeadlibary.util;

/**
 * 计时器
 */
public class DTTickCount {
    private long mLastTickTime;

    public DTTickCount() {
        mLastTickTime = System.nanoTime();
    }

    public long GetEllapsedSeconds() {
        long curTime = System.nanoTime();
        // Integer division truncates, so 1.9 s elapsed reports 1.
        return ((curTime - mLastTickTime) / 1000000000);
    }

    /**
     * @return 获得经过的毫秒数
     */
    public long getEllapsedMilliSeconds() {
        return (System.nanoTime() - mLastTickTime) / 1000000;
    }

    /**
     * 计时器置零
     */
    public void reset() {
        mLastTickTime = System.nanoTime();
    }
}
