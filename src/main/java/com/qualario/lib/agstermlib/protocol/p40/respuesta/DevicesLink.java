/*
 * Plain mutable data holder with three public strings and a selection flag, all starting as empty
 * strings or false rather than null.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

public class DevicesLink {

    public String typeDevices;
    public String idDevice;
    public String aliasHubAsociado;
    public Boolean selected;

    public DevicesLink(){
        typeDevices = "";
        idDevice = "";
        aliasHubAsociado = "";
        selected = false;
    }
}
