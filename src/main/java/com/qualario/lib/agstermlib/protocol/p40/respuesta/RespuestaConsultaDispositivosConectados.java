/*
 * Parses the reply to a connected-devices query into an EstadoDispositivosConectados. Byte 13 says
 * which devices are powered, and a 32-bit flag word at 14..17 packs a 2-bit status per device.
 * Nine 2-byte analog readings follow from offset 18. setEstadoDispositivosConectados decodes each
 * device's status through getEstado, guarded by hasEstado for devices whose presence bit can be
 * off. init turns any failure into TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.EstadoDispositivosConectados;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaDispositivosConectados extends Trama40Respuesta {

    /**
     * Field initializers run after super(raw) and before the constructor body, so init replaces
     * this default; only the no-argument instance keeps it.
     */
    private EstadoDispositivosConectados estadoDispositivosConectados = new EstadoDispositivosConectados();

    public RespuestaConsultaDispositivosConectados(){
        this.comando = 83;
    }

    public RespuestaConsultaDispositivosConectados(byte[] raw) throws TramaNoValidaException {
        super(raw);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaConsultaDispositivosConectados(raw);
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

    private void setEstadoDispositivosConectados(){
        estadoDispositivosConectados = new EstadoDispositivosConectados();

        byte dispositivosEncendidosEnMti = this.raw[13]; //cuales dispositivos estan encendidos

        // Bytes 14..17 form the flag word, most significant byte first. Example: 00 00 01 24 gives
        // 0x124.
        int estadoDispositivosFlag = byte4ToInt(new byte[]{this.raw[14],
                                                           this.raw[15],
                                                           this.raw[16],
                                                           this.raw[17]});

        // MTI and Bluetooth statuses are decoded unconditionally. The other five are decoded only
        // when their presence bit in byte 13 is set; otherwise their status keeps the new object's
        // default.
        estadoDispositivosConectados.setEstadoMti(getEstado(MascaraEstadoDispositivo.MTI, estadoDispositivosFlag));
        if(hasEstado(DispositivoConectadoEnMti.MODEM, dispositivosEncendidosEnMti))
            estadoDispositivosConectados.setEstadoModem(getEstado(MascaraEstadoDispositivo.MODEM, estadoDispositivosFlag));

        estadoDispositivosConectados.setEstadoBluetooth(getEstado(MascaraEstadoDispositivo.BLUETOOTH, estadoDispositivosFlag));
        if(hasEstado(DispositivoConectadoEnMti.EXPANSOR, dispositivosEncendidosEnMti))
            estadoDispositivosConectados.setEstadoExpansor(getEstado(MascaraEstadoDispositivo.EXPANSOR, estadoDispositivosFlag));
        if(hasEstado(DispositivoConectadoEnMti.TERMOGRAFO, dispositivosEncendidosEnMti))
            estadoDispositivosConectados.setEstadoTermografo(getEstado(MascaraEstadoDispositivo.TERMOGRAFO, estadoDispositivosFlag));
        if(hasEstado(DispositivoConectadoEnMti.GPS, dispositivosEncendidosEnMti))
            estadoDispositivosConectados.setEstadoGps(getEstado(MascaraEstadoDispositivo.GPS, estadoDispositivosFlag));
        if(hasEstado(DispositivoConectadoEnMti.MCR01, dispositivosEncendidosEnMti))
            estadoDispositivosConectados.setEstadoMcr01(getEstado(MascaraEstadoDispositivo.MCR01, estadoDispositivosFlag));

        //18 bytes todos los valores analogicos
        estadoDispositivosConectados.setVoltajeAnalogicaModem3V3(this.getShort(this.raw, 18));
        // Readings sit at even offsets from 18 to 34, two bytes each, so the frame must reach byte
        // 35 or the parse fails.
        estadoDispositivosConectados.setVoltajeAnalogicaModem8V8(this.getShort(this.raw, 20));
        estadoDispositivosConectados.setVoltajeAnalogicaModemAntenaExterior(this.getShort(this.raw, 22));
        estadoDispositivosConectados.setVoltajeAnalogicaGpsVcc(this.getShort(this.raw, 24));
        estadoDispositivosConectados.setVoltajeAnalogicaGpsVbckup(this.getShort(this.raw, 26));
        estadoDispositivosConectados.setVoltajeAnalogicaTermo3V3(this.getShort(this.raw, 28));
        estadoDispositivosConectados.setVoltajeAnalogicaSpirit2V8(this.getShort(this.raw, 30));
        estadoDispositivosConectados.setVoltajeAnalogicaExpCOMM3V3(this.getShort(this.raw, 32));
        estadoDispositivosConectados.setVoltajeAnalogicaVcc485(this.getShort(this.raw, 34));
    }

    /**
     * Each device has one presence bit in byte 13. For example, 0x06 means the modem and GPS are
     * on and the termograph is off.
     */
    private enum DispositivoConectadoEnMti {
        TERMOGRAFO((byte)0x01),
        MODEM((byte)0x02),
        GPS((byte)0x04),
        MCR01((byte)0x08),
        EXPANSOR((byte)0x10),
        MOTOR_DE_FRIO((byte)0x20);

        private byte mascara;

        DispositivoConectadoEnMti(byte mascara){
            this.mascara = mascara;
        }
    }

    /**
     * Each device owns a 2-bit slot in the flag word: the mask isolates it and the shift moves it
     * down to 0..3.
     */
    private enum MascaraEstadoDispositivo {
        MTI(0x03, 0),
        MODEM(0x0c, 2),
        BLUETOOTH(0x30, 4),
        EXPANSOR(0xC0, 6),
        TERMOGRAFO(0x300, 8),
        GPS(0xC00, 10),
        MCR01(0x3000, 12);

        private int mascara;
        private int shift;
        
        MascaraEstadoDispositivo(int mascara, int shift) {
            this.mascara = mascara;
            this.shift = shift;
        }
        
    }
    
    /**
     * Extracts the device's 2-bit code, then returns the first Estado constant, in declaration
     * order, whose mascara has every bit of that code set. If none matches, it returns
     * NO_DISPONIBLE. Example: flags 0x24 give MTI code 0, modem code 1 and Bluetooth code 2.
     */
    private EstadoDispositivosConectados.Estado getEstado(MascaraEstadoDispositivo dispositivo, int values) {
        int estado = (values & dispositivo.mascara) >>> dispositivo.shift;
        for (EstadoDispositivosConectados.Estado est : EstadoDispositivosConectados.Estado.values()){
            if ((est.mascara & estado) == estado) return est;
        }
        return EstadoDispositivosConectados.Estado.NO_DISPONIBLE;
    }

    /**
     * Returns true only when every bit of the device mask is set. The byte is promoted to int
     * before the &, but all masks sit in the low six bits, so the sign does not affect the result.
     */
    private boolean hasEstado(DispositivoConectadoEnMti dispositivo, byte dispositivosConectados) {
        return (dispositivosConectados & dispositivo.mascara) == dispositivo.mascara;
    }

    /**
     * Assembles the int big-endian. Each & mask removes the sign extension a negative byte gets on
     * promotion; without it, a byte such as 0x80 would fill the upper bits with ones.
     */
    private int byte4ToInt(byte[] bytes){
        int resul =  0x0;
        resul = resul | (bytes[3]     & 0x000000FF);
        resul = resul | (bytes[2]<<8  & 0x0000FF00);
        resul = resul | (bytes[1]<<16 & 0x00FF0000);
        resul = resul | (bytes[0]<<24 & 0xFF000000);
        return resul;
    }
}
