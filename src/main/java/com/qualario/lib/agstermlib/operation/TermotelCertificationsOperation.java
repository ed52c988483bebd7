/*
 * Base for operations that fetch certification records for one device, chosen by a device type and
 * serial number passed to start.
 */
package com.qualario.lib.agstermlib.operation;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.model.Certificacion;

import java.util.List;

public abstract class TermotelCertificationsOperation extends TermotelOperation {

	public enum DeviceType {
		TermotelS, ST03
	}

	protected DeviceType deviceType;
	protected int numSer;

	public TermotelCertificationsOperation(TermotelConnection termotelConnection) {
		super(termotelConnection);
		this.deviceType = deviceType;
	}

	/**
	 * If the base start refuses because a run is still active, the previous type and serial are
	 * restored, so the active run keeps its target.
	 */
	public boolean start(DeviceType deviceType, int numSer) {
		DeviceType previousDeviceType = this.deviceType;
		int previousNumSer = this.numSer;
		this.deviceType = deviceType;
		this.numSer = numSer;
		boolean started = super.start();
		if (!started) {
			this.deviceType = previousDeviceType;
			this.numSer = previousNumSer;
		}
		return started;
	}

	public abstract List<Certificacion> getCertifications();
}
