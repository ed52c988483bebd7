/*
 * Serialises use of a shared channel with a single-permit fair semaphore: a caller waits up to two
 * seconds to acquire it and must release it when done.
 */
package com.qualario.lib.agstermlib.connection;

import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ChannelManager {
    private static final int MAX_AVAILABLE = 1;
    /**
     * Fair ordering hands the permit to waiting threads in arrival order.
     */
    private final Semaphore available = new Semaphore(MAX_AVAILABLE, true);

    private Date adquiredDate = new Date(0);
    private double timeout = 5;

    /**
     * Adquirir canal. Si no es posible adquirirlo después de dos segundos devuelve false.
     */
    public boolean adquireChannel() {
        try {
                LogHelper.d("Channel: Esperando");
                // A timeout and an interruption both return false, so false does not tell the
                // caller which one happened.
                if (available.tryAcquire(2, TimeUnit.SECONDS)) {
                    adquiredDate = new Date();
                    LogHelper.d("Channel: Adquirido = true");
                    return true;
                } else {
                    LogHelper.d("Channel: Adquirido = false");
                    return false;
                }
        } catch (InterruptedException e) {
            LogHelper.d("Channel: Esperando timeout");
            return false;
        }
    }

    /**
     * Semaphore.release adds a permit even if this caller never acquired one, so each call must
     * follow a successful adquireChannel or more than one holder could proceed.
     */
    public void releaseChannel() {
        synchronized (available) {
            available.release();
            LogHelper.d("Channel: Liberado");
        }
    }

    private double secondDiff(Date endDate, Date inicioDate) {
        Calendar endCal = Calendar.getInstance();
        Calendar inicioCal = Calendar.getInstance();
        endCal.setTime(endDate);
        inicioCal.setTime(inicioDate);
        long finMs = endCal.getTimeInMillis();
        long inicioMs = inicioCal.getTimeInMillis();
        // Converts the millisecond difference to seconds, so instants 3,500 ms apart give 3.5; the
        // result is negative when endDate is earlier.
        return (finMs - inicioMs) / 1000.0;
    }
}
