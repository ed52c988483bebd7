/*
 * Base for operations that download temperature records between two dates and return them as a
 * DescargaTemperaturas.
 */
package com.qualario.lib.agstermlib.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.DescargaTemperaturas;

import java.util.Date;

public abstract class TermotelTemperaturesOperation extends TermotelOperation {

	protected Date start;
	protected Date end;

	public TermotelTemperaturesOperation(TermotelConnection termotelConnection, Date start, Date end) {
		super(termotelConnection);
		this.start = start;
		this.end = end;
	}

	/**
	 * The range is stored before super.start(). Its boolean result is not returned, so the caller
	 * cannot tell whether the run began.
	 */
	public void start(Date start, Date end) {
		this.start = start;
		this.end = end;
		super.start();
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}

	public abstract DescargaTemperaturas getTemperatureDownload();
}
