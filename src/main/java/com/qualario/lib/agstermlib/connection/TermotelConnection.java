/*
 * Abstract base for a link to a device. Subclasses supply connect, close, raw frame sending and
 * the protocol-specific operations and command factory, while this class keeps the response
 * buffer, two serial numbers and a listener list. Subclasses report events through the protected
 * raise methods, each of which copies the listener list under its lock and calls every listener in
 * turn. send logs the frame and hands it to sendRaw unless a subclass overrides it.
 */
package com.qualario.lib.agstermlib.connection;

import com.qualario.lib.agstermlib.command.TermotelCommandFactory;
import com.qualario.lib.agstermlib.operation.TermotelCertificationsOperation;
import com.qualario.lib.agstermlib.operation.TermotelIncidencesOperation;
import com.qualario.lib.agstermlib.operation.TermotelStatusOperation;
import com.qualario.lib.agstermlib.operation.TermotelTemperaturesOperation;
import com.qualario.lib.agstermlib.protocol.RespuestaBuffer;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class TermotelConnection {
    /**
     * Supplied by the subclass constructor, and both subclasses register themselves as its
     * listener so they learn of complete frames.
     */
    protected RespuestaBuffer buffer;
    protected int mtiNumSerie = 0;
    protected int numSerieTermotel = 0;
    private static final String uuid;
    private List<TermotelConnectionListener> listeners;

    static {
        // The standard Bluetooth Serial Port Profile UUID.
        uuid = "00001101-0000-1000-8000-00805f9b34fb";
    }

    public void listListeners() {
        System.out.println("++++listListeners");
        for (TermotelConnectionListener tl : this.listeners) {
            System.out.println(tl);
        }
    }

    public TermotelConnection(RespuestaBuffer buffer) {
        this.listeners = new ArrayList<TermotelConnectionListener>();
        this.buffer = buffer;
    }

    public void addListener(TermotelConnectionListener listener) {
        // Removing first keeps each listener in the list at most once, so adding the same listener
        // twice still gives one callback per event.
        synchronized (this.listeners) {
            removeListener(listener);
            this.listeners.add(listener);
        }
    }

    public void removeListener(TermotelConnectionListener listener) {
        synchronized (this.listeners) {
            // remove deletes one occurrence per call, so looping until it returns false clears
            // every copy.
            while (this.listeners.remove(listener)) {
            }
        }
    }

// Getters ans Setters Block Start
    public int getNumSerieTermotel() {
        return this.numSerieTermotel;
    }

    public void setNumSerieTermotel(int numSerie) {
        this.numSerieTermotel = numSerie;
    }
    public int getMtiNumSerie() {
        return mtiNumSerie;
    }

    public void setMtiNumSerie(int mtiNumSerie) {
        this.mtiNumSerie = mtiNumSerie;
    }
// Getters ans Setters Block End

    public boolean send(final Trama trama) {
        LogHelper.d("send " + trama.getClass().getName());
        this.sendRaw(trama);
        // Returns true regardless of what sendRaw did, since sendRaw returns nothing.
        return true;
    }

    protected void raiseOnConnected() {
        // The lock is held for the whole dispatch, so other threads calling addListener or
        // removeListener wait until every listener has run; the same thread may re-enter it from
        // inside a callback.
        synchronized (this.listeners) {
            for (TermotelConnectionListener listener : getListeners()) {
                listener.onConnected();
            }
        }
    }

    protected void raiseOnRepuestaRecibida(Trama trama) {
        synchronized (this.listeners) {
            for (TermotelConnectionListener listener : getListeners()) {
                listener.onRespuestaRecibida(trama);
            }
        }
    }

    protected void raiseOnConnectingError(TermotelConnection termotelConnection) {
        synchronized (this.listeners) {
            for (TermotelConnectionListener listener : getListeners()) {
                listener.onConnectingError(termotelConnection);
            }
        }
    }

    protected void raiseOnDisconnected(TermotelConnection termotelConnection) {
        synchronized (this.listeners) {
            for (TermotelConnectionListener listener : getListeners()) {
                listener.onDisconnected(termotelConnection);
            }
        }
    }

    protected void raiseOnPeticionTimeout(Trama trama) {
        synchronized (this.listeners) {
            for (TermotelConnectionListener listener : getListeners()) {
                listener.onPeticionTimeout(trama);
            }
        }
    }

    private TermotelConnectionListener[] getListeners() {
        // Iterating a copy means a listener that adds or removes listeners during its callback
        // does not disturb the loop; such changes take effect from the next event.
        return this.listeners.toArray(new TermotelConnectionListener[this.listeners.size()]);
    }

    public void removeListeners() {
        synchronized (this.listeners) {
            this.listeners.clear();
        }
    }

    protected void ssleep(long millis) {
        // Zero or negative durations return at once; an interruption just ends the sleep early and
        // leaves the interrupt flag cleared.
        if (millis > 0L) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Implementations differ per protocol, and an operation getter may return null where a
     * protocol does not provide that operation, as both subclasses do for certifications.
     */
    public abstract void connect(String p0);

    public abstract void close();

    public abstract void sendRaw(Trama p0);

    public abstract TermotelStatusOperation getStatusOperation();

    public abstract TermotelTemperaturesOperation getTemperaturesOperation(Date p0, Date p1);

    public abstract String[] getIncidenceTypes();

    public abstract TermotelCommandFactory getTermotelCommandFactory();

    public abstract TermotelIncidencesOperation getIncidencesOperation(final int p0, final Date p1, final Date p2);

    public abstract TermotelCertificationsOperation getCertificationsOperation();
}
