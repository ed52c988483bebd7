/*
 * Base for operations that download incidences of a numeric type within a date range and return
 * them as a list.
 */
package com.qualario.lib.agstermlib.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.Incidencia;

import java.util.Date;
import java.util.List;

public abstract class TermotelIncidencesOperation extends TermotelOperation {

	protected Date start;
	protected Date end;
	protected int type;

	public TermotelIncidencesOperation(TermotelConnection termotelConnection, int type, Date start, Date end) {
		super(termotelConnection);
		this.start = start;
		this.end = end;
		this.type = type;
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}

	/**
	 * Stores the type and range first, then starts the run. The boolean from super.start() is not
	 * returned to the caller.
	 */
	public void start(int type, Date start, Date end) {
		this.type = type;
		this.start = start;
		this.end = end;
		super.start();
	}

	public abstract List<Incidencia> getIncidences();
}
