/*
 * Runs a queue of request frames over a TermotelConnection on a worker thread and reports
 * completion or error to one listener. start() arms a 90-second watchdog for the whole run and
 * launches a thread that calls sendRequest. Each frame sent with a timeout gets a TimeoutHandler,
 * which an incoming response interrupts. Disconnection, connection errors and the watchdog all
 * lead to abort(). The initializated and finalized flags are shared by the worker, the timers and
 * the connection callbacks under one static lock.
 */
package com.qualario.lib.agstermlib.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;

public abstract class TermotelOperation implements Runnable, TermotelConnectionListener {

	/**
	 * Static, so every instance of every operation shares this single monitor.
	 */
	private static Object syncObj = new Object();

	protected TermotelConnection termotelConnection = null;
	protected ArrayDeque<Trama> requests = new ArrayDeque<>();
	private Thread thread = null;
	protected boolean initializated = false;
	/**
	 * Starts as true so the first start() is accepted. false means a run is in progress.
	 */
	protected boolean finalized = true;
	private TimeoutHandler timeoutHandler = null;
	protected TermotelOperationListener listener = null;
	private Thread thTimeout = null;

	/**
	 * With a null connection nothing is registered, and termotelConnection stays null, which
	 * raiseOnOperationCompleted checks.
	 */
	public TermotelOperation(TermotelConnection termotelConnection) {
		if (termotelConnection == null) {
			return;
		}
		this.termotelConnection = termotelConnection;
		termotelConnection.addListener(this);
	}

	protected abstract void init();

	public TermotelOperationListener getListener() {
		return listener;
	}

	/**
	 * A non-null listener registers this operation with the connection and null unregisters it.
	 * After null, disconnect and error callbacks no longer reach this operation, so they cannot
	 * abort it.
	 */
	public void setListener(TermotelOperationListener listener) {
		this.listener = listener;

		if (termotelConnection == null) {
			return;
		}
		if (listener != null) {
			termotelConnection.addListener(this);
		} else {
			termotelConnection.removeListener(this);
		}
	}

	protected boolean isFinalized() {
		synchronized (syncObj) {
			return finalized;
		}
	}

	@Override
	public void run() {
		sendRequest();
	}

	public boolean start() {
		LogHelper.d("start 1");
		//iniciamos el timeout
		startThreadTimeout();
		LogHelper.d("start 2");
		synchronized (syncObj) {
			LogHelper.d("start 3");
			// While finalized is false, the call returns false and starts no second thread.
			if (!finalized) {
				return false;
			}
			LogHelper.d("start 4");
			initializated = false;
			finalized = false;
			LogHelper.d("new Thread");
			thread = new Thread(this);
			thread.start();
			return true;
		}
	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onDisconnected(TermotelConnection termotelConnection) {
		abort();
	}

	@Override
	public void onRespuestaRecibida(Trama trama) {
		synchronized (syncObj) {
			LogHelper.d("respuesta [" + trama.getClass().getName() + "] = " + trama);
			try {
				// A response only cancels the pending per-request timer. This method sends nothing
				// further itself.
				if (timeoutHandler != null) {
					timeoutHandler.interrupt();
				}
			} catch (Exception ex) { }
		}
	}

	@Override
	public void onPeticionTimeout(Trama trama) {

	}

	@Override
	public void onConnectingError(TermotelConnection termotelConnection) {
		abort();
	}

	protected void abort() {
		abortThreadTimeout();
		synchronized (syncObj) {
			// The listener hears of an error only if init() has already run in the current run. An
			// abort before that, or after a finished run cleared the flag, reports nothing.
			boolean error = initializated;
			initializated = false;
			finalized = true;
			try {
				if (timeoutHandler != null) {
					timeoutHandler.interrupt();
				}
				if (thread != null) {
					thread.interrupt();
				}
			} catch (Exception e) { }
			if (error && listener != null) {
				listener.onOperationError(this);
			}
		}
	}

	protected void sendRequest() {
		sendRequest(true);
	}

	/**
	 * The first call of a run executes init() to fill the queue. A failed send clears the queue
	 * and reports an error. A finished or idle operation sends nothing.
	 */
	protected void sendRequest(boolean withTimeout) {
		LogHelper.d("sendRequest requests = " + requests.size());
		synchronized (syncObj) {
			if (finalized) {
				return;
			}
			if (!initializated) {
				init();
				initializated = true;
			}
			LogHelper.d("requests = " + requests.size());
			if (!requests.isEmpty()) {
				// poll removes the frame, so a timeout resend uses the captured request and not
				// the queue.
				final Trama request = requests.poll();

				LogHelper.d("Enviando trama " + request.getClass().getName());
				if (termotelConnection.send(request)) {
					if (withTimeout) {
						timeoutHandler = new TimeoutHandler(request, new Runnable() {
							@Override
							public void run() {
								LogHelper.d("ReEnviando trama " + request.getClass().getName());
								termotelConnection.send(request);
							}
						}, new Runnable() {
							@Override
							public void run() {
								synchronized (syncObj) {
									requests.clear();
									initializated = false;
									finalized = true;
									abortThreadTimeout();
									if (listener != null) {
										listener.onOperationError(TermotelOperation.this);
									}
								}
							}
						});
						timeoutHandler.start();
					}
				} else {
					requests.clear();
					initializated = false;
					finalized = true;
					abortThreadTimeout();
					if (listener != null) {
						listener.onOperationError(this);
					}
				}
			} else {
				// An empty queue here means every request was sent, so the run ends as completed
				// and the watchdog is stopped.
				initializated = false;
				finalized = true;
				abortThreadTimeout();
				if (listener != null) {
					listener.onOperationCompleted(this);
				}
			}
		}
	}

	protected void raiseOnOperationCompleted() {
		if (termotelConnection == null) {
			return;
		}
		if (listener != null) {
			listener.onOperationCompleted(this);
		}
	}

	protected boolean isRequestsCompleted() {
		synchronized (syncObj) {
			return requests.isEmpty();
		}
	}

	/**
	 * Returns only the day of the year, 1 to 366, in the default time zone. For example, 31 Dec of
	 * a non-leap year gives 365 and the next day gives 1.
	 */
	protected int getDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Changes the given Date in place, so 10 Mar 23:30 becomes 11 Mar 23:30.
	 */
	protected void addDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		date.setTime(cal.getTimeInMillis());
	}

	/**
	 * Also changes the argument in place and zeroes the milliseconds, so setHour(d, 0, 0, 0) gives
	 * the start of d's day.
	 */
	protected void setHour(Date date, int hour, int minute, int second) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, 0);
		date.setTime(cal.getTimeInMillis());
	}

	protected void ssleep(int milliseconds) {
		try { Thread.sleep(milliseconds); } catch (InterruptedException e) { }
	}


	private void startThreadTimeout() {
		synchronized (this) {
			abortThreadTimeout();
			// Whole-operation watchdog. An interrupt ends the wait early; a watchdog that was
			// stopped or replaced meanwhile aborts nothing, so a run started right after another
			// ended is not aborted by the old one.
			thTimeout = new Thread(new Runnable() {
				@Override
				public void run() {
					// tiempo máximo de la operación completa (90 s)
					ssleep(90000);
					if (thTimeout == Thread.currentThread() && !isFinalized()) {
						LogHelper.d("Timeout");
						// Cleared before abort() so that abortThreadTimeout, called inside
						// abort(), does not interrupt this watchdog thread.
						thTimeout = null;
						abort();
					}
				}
			});

			thTimeout.start();
		}
	}

	protected void abortThreadTimeout() {
		// Uses the same monitor as startThreadTimeout().
		synchronized (this) {
			try {
				if (thTimeout != null) {
					thTimeout.interrupt();
				}
				thTimeout = null;
			} catch (Exception e) { }
		}
	}
}
