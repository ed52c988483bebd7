/*
 * Holds a firmware version text and its date as given; only the version has a getter.
 */
package com.qualario.lib.agstermlib.model;

import java.util.Date;

/**
 * A firmware version and its date.
 */
public class Firmware {
    private String version;
    private Date fecha;

    public Firmware(String version, Date fecha) {
        this.version = version;
        this.fecha = fecha;
    }

    public String getVersion() {
        return version;
    }
}
