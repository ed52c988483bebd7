/*
 * Decodes an input/output status frame into an EstadoEntradasSalidasModel by reading fixed offsets
 * of raw from index 13 on. It reads two voltages, a bitfield of digital inputs and alarms, a
 * power-state bitfield, a battery percentage and an ignition, door and refrigeration bitfield. Two
 * analog expander readings follow only when the expander bit is set. Parsing errors are logged
 * rather than thrown, so a short frame still yields an instance whose model is partly filled.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.model.EstadoEntradasSalidasModel;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;
import com.qualario.lib.agstermlib.util.LogHelper;

/**
 *  Incluye encendido/apagado motor frio
 */
public class RespuestaConsultaEntradasSalidas2 extends Trama40Respuesta {

    /**
     * This is never null, because both constructors create it before any parsing.
     */
    private EstadoEntradasSalidasModel estadoEntradasSalidasModel;

    public RespuestaConsultaEntradasSalidas2(){
        super();
        comando = 0X06;
        estadoEntradasSalidasModel = new EstadoEntradasSalidasModel();
    }

    public RespuestaConsultaEntradasSalidas2(byte[] trama)  throws TramaNoValidaException{
        super(trama);
        estadoEntradasSalidasModel = new EstadoEntradasSalidasModel();
        // init runs after super(trama) and reads from raw, so the superclass must already have
        // stored the frame there.
        this.init();
    }

    public EstadoEntradasSalidasModel getEstadoEntradasSalidasModel(){
        return estadoEntradasSalidasModel;
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaEntradasSalidas2(trama);
    }

    private void init() throws TramaNoValidaException, TramaDescartableException {

        try {

            // This is a big-endian 16-bit value, masked so that signed bytes don't sign-extend.
            // With raw[13]=0x04 and raw[14]=0xD2 it gives 1234, which is stored as 12.34.
            int voltajeBateria = (((raw[13] << 8) & 0XFF00) | (raw[14] & 0X00FF));
            float voltaje = voltajeBateria/100F;
            this.estadoEntradasSalidasModel.setVoltajeBateriaTrailer(voltaje);

            int voltajeEntrada = (((raw[15] << 8) & 0XFF00) | (raw[16] & 0X00FF));
            voltaje = voltajeEntrada/100F;
            this.estadoEntradasSalidasModel.setVoltajeEntradaMTi(voltaje);

            byte entradasDigitales = raw[17];
            // Each flag compares the masked bit with the mask itself, so it is true exactly when
            // that bit is set. For example, 0x85 sets input 1, input 3 and the expander flag.
            this.estadoEntradasSalidasModel.setEntradaDigital1((entradasDigitales & 0X01)==1);
            this.estadoEntradasSalidasModel.setEntradaDigital2((entradasDigitales & 0X02)==2);
            this.estadoEntradasSalidasModel.setEntradaDigital3((entradasDigitales & 0X04)==4);
            this.estadoEntradasSalidasModel.setEntradaDigitalExpansor((entradasDigitales & 0X08)==8);
            this.estadoEntradasSalidasModel.setSalidaDigitalActivada((entradasDigitales & 0X10)==16);
            this.estadoEntradasSalidasModel.setAlarmaPuertaArmada((entradasDigitales & 0X20)==32);
            this.estadoEntradasSalidasModel.setAlarmaPuertaActiva((entradasDigitales & 0X40)==64);
            this.estadoEntradasSalidasModel.setTieneExpansor((entradasDigitales & 0X80)==128);

            byte estadoAlimentacion = raw[18];
            this.estadoEntradasSalidasModel.setAlimentacionExterna((estadoAlimentacion&0X01)==1);
            this.estadoEntradasSalidasModel.setTieneBateria((estadoAlimentacion&0X02)==2);
            this.estadoEntradasSalidasModel.setBateriaCargando((estadoAlimentacion&0X04)==4);

            // The signed byte is passed on unchanged.
            this.estadoEntradasSalidasModel.setPorcentajeBateria(raw[19]);

            byte estadoContacto = raw[20];
            this.estadoEntradasSalidasModel.setContactoEncendido((estadoContacto&0X01)==1);
            this.estadoEntradasSalidasModel.setPuertaCerrada((estadoContacto&0X02)==2);
            this.estadoEntradasSalidasModel.setMotorFrioEncendido((estadoContacto&0X04)==4);

            // Bytes 21 to 24 are read only when bit 0x80 of raw[17] was set, so a frame without an
            // expander may end after index 20.
            if(this.estadoEntradasSalidasModel.isTieneExpansor()){

                int entradaAnalogica = (((raw[21] << 8) & 0XFF00) | (raw[22] & 0X00FF));
                this.estadoEntradasSalidasModel.setEntradaAnalogicaExpansor1(entradaAnalogica);

                entradaAnalogica = (((raw[23] << 8) & 0XFF00) | (raw[24] & 0X00FF));
                this.estadoEntradasSalidasModel.setEntradaAnalogicaExpansor2(entradaAnalogica);

            }

        } catch(Exception e){
            // A missing byte raises ArrayIndexOutOfBoundsException, which is caught here. Setters
            // that already ran keep their values, and the later fields are left untouched.
            LogHelper.e(e.getMessage(),e);
            e.printStackTrace();
        }

    }

}
