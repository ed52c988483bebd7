package com.qualario.lib.agstermlib.operation;

import com.qualario.lib.agstermlib.protocol.Trama;

/**
 * Waits for the answer to one request: after 10 s it runs onRetry, after 5 s more onFail.
 * interrupt() (an answer arrived) ends the wait without either.
 */
public class TimeoutHandler extends Thread {
    private final Runnable onRetry;
    private final Runnable onFail;

    public TimeoutHandler(Trama request, Runnable onRetry, Runnable onFail) {
        this.onRetry = onRetry;
        this.onFail = onFail;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
            onRetry.run();
            Thread.sleep(5000);
            onFail.run();
        } catch (InterruptedException e) {
        }
    }
}
