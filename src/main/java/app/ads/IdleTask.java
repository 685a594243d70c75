/*
 * Runnable whose run method does nothing, so executing it has no effect.
 */
package app.ads;

public class IdleTask implements Runnable{

    @Override
    public void run() {
    }
}
