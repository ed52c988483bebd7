/*
 * Parses the reply to a linked-devices query into a list of DevicesLink entries. Byte 13 gives the
 * entry count, and entries follow from offset 14, each 5 bytes long: a type code, a 3-byte device
 * id and an associated hub alias. Each entry stores its id as decimal text, a type label and the
 * alias text. init wraps any failure as TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.EstadoDispositivosConectados;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;

public class RespuestaConsultaDispositivosEnlazados extends Trama40Respuesta {

    private EstadoDispositivosConectados estadoDispositivosConectados = new EstadoDispositivosConectados();
    ArrayList<DevicesLink> listDevices = new ArrayList<>();

    public RespuestaConsultaDispositivosEnlazados(){
        this.comando = 87;
    }

    public RespuestaConsultaDispositivosEnlazados(byte[] raw) throws TramaNoValidaException {
        super(raw);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaDispositivosEnlazados(raw);
    }

    private void init() throws TramaNoValidaException {
        try {
            setEstadoDispositivosConectados();
        } catch (Exception e) {
            LogHelper.e(e.getMessage(),e);
            throw new TramaNoValidaException();
        }
    }

    public EstadoDispositivosConectados getEstadoDispositivosConectados(){
        return this.estadoDispositivosConectados;
    }

    public ArrayList<DevicesLink> getListadoDispositivos(){
        return this.listDevices;
    }

    private void setEstadoDispositivosConectados(){

        // The count is a signed byte, so 0 or a negative value leaves the list empty.
        byte cantidadDispositivos = this.raw[13]; //cantidad de dispositivos

        listDevices = new ArrayList<>();
        DevicesLink devicesLink = null;
        if(cantidadDispositivos >= 1){
            // Example: a count of 2 places entries at 14..18 and 19..23. A frame shorter than the
            // count implies makes the parse fail.
            int contadorPosicion = 14;

            for(int x = 0; x  < cantidadDispositivos; x++){
                devicesLink = new DevicesLink();

                byte tipo = (byte)this.raw[contadorPosicion++];
                int idDevice = this.getInt3(raw, contadorPosicion);
                contadorPosicion += 3;
                byte alias = (byte)this.raw[contadorPosicion++];
                devicesLink.idDevice = String.valueOf(idDevice);

                // Codes 10 and 12 share the label "HUB Gateway". Codes with no case here, such as
                // 8, leave typeDevices as DevicesLink initialises it.
                switch (tipo)
                {
                    case 0:  devicesLink.typeDevices = "MTi";
                        break;
                    case 1: devicesLink.typeDevices = "Termotel";
                        break;
                    case 2: devicesLink.typeDevices = "Sonda";
                        break;
                    case 3: devicesLink.typeDevices = "Módem";
                        break;
                    case 4: devicesLink.typeDevices = "GPS";
                        break;
                    case 5: devicesLink.typeDevices = "Wireless Hub";
                        break;
                    case 9: devicesLink.typeDevices = "iTS";
                        break;
                    case 10: devicesLink.typeDevices = "HUB Gateway";
                        break;
                    case 11: devicesLink.typeDevices = "Sensor de Puerta";
                        break;
                    case 12: devicesLink.typeDevices = "HUB Gateway";
                        break;
                    case 13: devicesLink.typeDevices = "iCAN";
                        break;
                    case 6: devicesLink.typeDevices = "Frigo";
                        break;
                    case 7: devicesLink.typeDevices = "Expansor";
                        break;
                    case 14: devicesLink.typeDevices = "iON";
                        break;
                    case 15: devicesLink.typeDevices = "iON Hub";
                        break;
                    case 16: devicesLink.typeDevices = "Probe Hub";
                        break;
                }
                if(alias == -1)
                {
                    devicesLink.aliasHubAsociado = "TODOS";
                }
                else
                    devicesLink.aliasHubAsociado = alias+"";

                listDevices.add(devicesLink);
            }

        }
    }
}
