/*
 * Base for operations that read a device's status into a TermotelStatus. start(boolean) records
 * requestComplete, which defaults to true, before the run starts.
 */
package com.qualario.lib.agstermlib.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.TermotelStatus;
import com.qualario.lib.agstermlib.protocol.Trama;

public abstract class TermotelStatusOperation extends TermotelOperation {

	protected boolean requestComplete = true;

	public TermotelStatusOperation(TermotelConnection termotelConnection) {
		super(termotelConnection);
	}

	public boolean start(boolean requestComplete) {
		this.requestComplete = requestComplete;
		return start();
	}

	public abstract TermotelStatus getTermotelStatus();

	/**
	 * An empty body, so a per-request timeout triggers nothing in this class.
	 */
	@Override
	public void onPeticionTimeout(Trama trama) {

	}
}
