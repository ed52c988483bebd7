package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.EstadoDispositivosConectados;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;

public class RespuestaConsultaDispositivosTercerosEnlazados extends Trama40Respuesta {
    private EstadoDispositivosConectados estadoDispositivosConectados = new EstadoDispositivosConectados();
    ArrayList<DevicesLink> listDevices = new ArrayList();

    public RespuestaConsultaDispositivosTercerosEnlazados() {
        this.comando = 93;
    }

    public RespuestaConsultaDispositivosTercerosEnlazados(byte[] raw) throws TramaNoValidaException {
        super(raw);
        this.init();
    }

    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaDispositivosTercerosEnlazados(raw);
    }

    private void init() throws TramaNoValidaException {
        try {
            this.setEstadoDispositivosConectados();
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    public ArrayList<DevicesLink> getListadoDispositivos() {
        return this.listDevices;
    }

    private void setEstadoDispositivosConectados() {
        int cantidadDispositivos = this.raw[13];
        this.listDevices = new ArrayList();
        DevicesLink devicesLink = null;
        if (cantidadDispositivos >= 1) {
            int contadorPosicion = 14;

            for (int x = 0; x < cantidadDispositivos; ++x) {
                devicesLink = new DevicesLink();
                byte tipo = this.raw[contadorPosicion++];
                byte alias = this.raw[contadorPosicion++];
                byte tipoSize = this.raw[contadorPosicion++];
                long idDevice = this.getIntN(this.raw, contadorPosicion, tipoSize);
                // The cursor always moves 6 bytes past the size byte, whatever tipoSize holds, so
                // every entry spans 9 bytes. Example: one entry uses 14..16 for type, alias and
                // size and 17..22 for the id, and the next entry starts at 23.
                contadorPosicion = contadorPosicion + 6;
                devicesLink.idDevice = String.valueOf(idDevice);
                // Only type 0 gets a label; other codes leave typeDevices as DevicesLink
                // initialises it.
                switch (tipo) {
                    case 0:
                        devicesLink.typeDevices = "Caudalimetro";
                }

                if (alias == -1) {
                    devicesLink.aliasHubAsociado = "TODOS";
                } else {
                    devicesLink.aliasHubAsociado = alias + "";
                }

                this.listDevices.add(devicesLink);
            }
        }

    }
}
