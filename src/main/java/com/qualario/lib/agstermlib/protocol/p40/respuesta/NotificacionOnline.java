/*
 * Parses the notification with command code 32 into probe readings and input/output status. init
 * walks the frame from byte 13 as a sequence of typed fields: type 2 holds blocks of probe
 * readings turned into Sonda objects, type 5 holds status bits, and type 7 is read and dropped. A
 * byte status getter returning -1 means no type 5 field set that value; otherwise it is 0 or 1.
 * Parse errors are logged and swallowed, so the constructor returns whatever was decoded before
 * the failure.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;
import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificacionOnline extends Trama40Respuesta {
    private List<Sonda> sondas;
    private Date fecha;
    private byte alarmaPuertaArmada;
    private byte alarmaPruertaDisparada;
    private byte estadoContacto;
    private byte estadoMotorFrio;
    private byte estadoPuerta;
    private byte expansorPresente;
    private boolean datosES;
    
    /**
     * A blank instance gets the same -1 and epoch-date defaults as a parsed one, and no readings.
     */
    public NotificacionOnline(){
        super();
        this.comando = 32;
        
        sondas = new ArrayList<>();
        fecha = new Date(0);
        
        alarmaPuertaArmada = -1;
        alarmaPruertaDisparada = -1;
        estadoContacto = -1;
        estadoMotorFrio = -1;
        estadoPuerta = -1;
        expansorPresente = -1;
        datosES = false;
    }    
    
    /**
     * Defaults are set after super(raw) and before init, so init starts from -1 values, an empty
     * list and the epoch date.
     */
    public NotificacionOnline(byte[] raw) throws TramaNoValidaException{
        super(raw);
        sondas = new ArrayList<>();
        fecha = new Date(0);
        alarmaPuertaArmada = -1;
        alarmaPruertaDisparada = -1;
        estadoContacto = -1;
        estadoMotorFrio = -1;
        estadoPuerta = -1;
        expansorPresente = -1;
        datosES = false;
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new NotificacionOnline(raw);
    }
    
    /**
     * Returns the live list that init filled, not a copy.
     */
    public List<Sonda> getSondas(){
        return sondas;
    }
    
    public Date getFecha(){
        return fecha;
    }
    
    public boolean isDatosES(){
        return datosES;
    }
    
    public byte getEstadoContacto(){
        return estadoContacto;
    }
    
    public byte getEstadoMotorFrio(){
        return estadoMotorFrio;
    }
    
    public byte getEstadoPuerta(){
        return estadoPuerta;
    }
    
    public byte getExpansorPresente(){
        return expansorPresente;
    }
    
    public byte getAlarmaPuertaArmada(){
        return alarmaPuertaArmada;
    }
    
    public byte getAlarmaPruertaDisparada(){
        return alarmaPruertaDisparada;
    }
    
    private void init() throws TramaNoValidaException, TramaDescartableException {
        try{                                    
            int rawIndex = 13;
            
            datosES = false;
            
            // Parsing stops once fewer than three bytes remain from rawIndex; a type byte matching
            // no branch consumes only itself, so unknown bytes are skipped one at a time.
            while(rawIndex + 2 < this.raw.length){
                int tipoCampo = this.raw[rawIndex++];
                
                if(tipoCampo == 7){     
                    //La MTi nos enviará los datos de ES, pero de momento no nos interesarán                    
                    int interfaz = this.raw[rawIndex++];
                    int canal = this.raw[rawIndex++];
                    int canalVal = this.raw[rawIndex++];
                }
                else if(tipoCampo == 2){
                    // The field length is unsigned and counts from the byte after itself, which is
                    // why inicioCampo is taken before the six header bytes are read.
                    int longitudCampo = this.raw[rawIndex++] & 0xFF;
                    int inicioCampo = rawIndex;
                    int campoSondas1 = this.raw[rawIndex++];
                    int campoSondas2 = this.raw[rawIndex++];
                    int campoSondas3 = this.raw[rawIndex++];
                    int campoSondas4 = this.raw[rawIndex++];
                    // This sets the inherited longitudDatos from a big-endian 16-bit value.
                    longitudDatos = this.raw[rawIndex++] << 8 & 0xFF00;
                    longitudDatos |= this.raw[rawIndex++] & 0xFF;
                    
                    // The six header bytes already read count toward longitudCampo, hence the
                    // subtraction: a length of 20 copies 14 bytes starting at inicioCampo + 6.
                    byte[] datosCrudos = getDatos(rawIndex, longitudCampo-6);        
                    
                    crc16(datosCrudos, datosCrudos.length - 2);
                    
                    // datosIndex walks datosCrudos from index 1, so the first copied byte is
                    // skipped.
                    int datosIndex = 1;
                    
                    while(datosIndex + 5 < datosCrudos.length){
                        int numSondaMTi = this.raw[datosIndex++];
                    
                        // This local array shadows the fecha field, which is why the field is
                        // written as this.fecha; bytes 0 to 2 are shared by every block in this
                        // group, and bytes 3 and 4 are refilled per block.
                        byte[] fecha = new byte[5];                                                
                        fecha[0] = datosCrudos[datosIndex++]; //bytes del 0 al 4 de la fecha
                        fecha[1] = datosCrudos[datosIndex++];
                        fecha[2] = datosCrudos[datosIndex++];
                        
                        LogHelper.d("datos =" + array2Hex(datosCrudos));
                    
                        // A block with n channels spans 10 + 7n bytes: 2 date bytes, two 3-byte
                        // masks, 7 bytes per channel and 2 trailing bytes, so n = 2 takes 24; a
                        // read past the end lands in the catch below, ending parsing with the
                        // readings added so far.
                        while(datosIndex + 8 < datosCrudos.length){
                            fecha[3] = datosCrudos[datosIndex++]; //bytes 5 y 6 de la fecha
                            fecha[4] = datosCrudos[datosIndex++];
                            // Overwritten per block, so after parsing this.fecha holds the date of
                            // the last block read.
                            this.fecha = getFechaHora(fecha);
                            
                            int canalesSondasCrudo = datosCrudos[datosIndex++] << 16 & 0xFF0000;
                            canalesSondasCrudo |= datosCrudos[datosIndex++] << 8 & 0xFF00;
                            canalesSondasCrudo |= datosCrudos[datosIndex++] & 0xFF;

                            canalesSondasCrudo &= 0x0FFFFF; //nos quedamos con los 20 bits efectivos
                                
                            List<Integer> listaCanales = new ArrayList<>();                        
                            // Bit i set means alias i+1, so mask 0x000005 yields aliases 1 and 3
                            // in ascending order; the loop checks 24 bits, but after the 20-bit
                            // mask only aliases up to 20 can appear.
                            for (int i=0; i < 24; i++)
                            {                            
                                if(((canalesSondasCrudo >> i) & 1) == 1)
                                    listaCanales.add(i+1); //los alias van de 1 a 24
                            }    
                            
                            // Unlike the first mask, this one keeps all 24 bits.
                            int canalesLegalesCrudo = datosCrudos[datosIndex++] << 16 & 0xFF0000; //canales con datos legales
                            canalesLegalesCrudo |= datosCrudos[datosIndex++] << 8 & 0xFF00;
                            canalesLegalesCrudo |= datosCrudos[datosIndex++] & 0xFF;
                            
                            List<Integer> listaCanalesLegales = new ArrayList<>();
                            for (int i=0; i < 24; i++)
                            {
                                if(((canalesLegalesCrudo >> i) & 1) == 1)
                                    listaCanalesLegales.add(i+1);
                            }
                                    
                            // Channel records follow in the ascending alias order of listaCanales,
                            // 7 bytes each: a 3-byte serial, then the two 16-bit temperatures.
                            for(int n = 0; n < listaCanales.size(); ++n)
                            {                            
                                int numSerie = datosCrudos[datosIndex++] << 16 & 0xFF0000;
                                numSerie |= datosCrudos[datosIndex++] << 8 & 0xFF00;
                                numSerie |= datosCrudos[datosIndex++] & 0xFF;
                                    
                                // Both temperatures are signed 16-bit hundredths, so 0x09C4 =
                                // 2500 becomes 25.00 and 0xF6B9 becomes -23.75.
                                int temperatura = datosCrudos[datosIndex++] << 8 & 0xFF00;
                                temperatura |= datosCrudos[datosIndex++] & 0xFF;

                                int temperaturaMedia = datosCrudos[datosIndex++] << 8 & 0xFF00;
                                temperaturaMedia |= datosCrudos[datosIndex++] & 0xFF;   

                                // legal becomes true only when this channel's alias also appears
                                // in the legal-channel mask.
                                boolean legal = false;

                                for(Integer canalLegal : listaCanalesLegales)
                                {
                                    if(canalLegal.intValue() == listaCanales.get(n).intValue())
                                    {
                                        legal = true;
                                        break;
                                    }
                                }

                                LogHelper.d("anadiendoLectura alias = " + listaCanales.get(n) + " fecha = " + this.fecha + "  legal = " + legal);

                                // No date is set on the Sonda; the block's date lives only in
                                // this.fecha.
                                Sonda sondaApp = new Sonda();
                                sondaApp.setNumSerie(numSerie);
                                sondaApp.setAlias("" + listaCanales.get(n));
                                // The (short) cast restores the sign of the 16-bit value: without
                                // it 0xF6B9 would divide as 63161 and give 631.61 instead of
                                // -23.75.
                                sondaApp.setTemperatura((short)temperatura / 100.0);
                                sondaApp.setTemperaturaMedia((short)temperaturaMedia / 100.0);                                
                                sondas.add(sondaApp);                       
                            }
                            
                            // se saltan 2 bytes tras cada bloque de lecturas
                            datosIndex += 2;
                        }   
                    }
                    
                    // Jumping to inicioCampo + longitudCampo puts rawIndex on the next type byte
                    // whatever the readings consumed; with inicioCampo 15 and length 20 the next
                    // field starts at 35.
                    rawIndex = inicioCampo + longitudCampo;                      
                }
                else if(tipoCampo == 5)
                {
                    // Interface and the four serial-number bytes are read only to advance
                    // rawIndex; notificacion selects how the status bits are laid out.
                    int interfaz = this.raw[rawIndex++];
                    int notificacion = this.raw[rawIndex++];
                    int numSerie0 = this.raw[rawIndex++];
                    int numSerie1 = this.raw[rawIndex++];
                    int numSerie2 = this.raw[rawIndex++];
                    int numSerie3 = this.raw[rawIndex++];
                    
                    int estadoRegistro = this.raw[rawIndex++]; //ESTADO
                    
                    // Bits 0x20 and 0x40 of the status byte give the armed and triggered door
                    // alarms whatever the notification kind.
                    alarmaPuertaArmada = (byte)((estadoRegistro & 0x20) == 0x20 ? 1 : 0);
                    alarmaPruertaDisparada = (byte)((estadoRegistro & 0x40) == 0x40 ? 1 : 0);
                    
                    // The literals 00 and 01 are octal but equal 0 and 1. Kind 0 keeps motor and
                    // door state in the status byte itself, kind 1 adds one extra byte with
                    // contact, door and motor bits, and any other kind leaves those three at their
                    // prior values.
                    if(notificacion == 00) {
                        
                        //byte motor en frio
                        estadoMotorFrio = (byte)((estadoRegistro & 0x01) == 0x01 ? 1 : 0);
                                                
                        //byte puerta
                        estadoPuerta = (byte)((estadoRegistro & 0x02) == 0x02 ? 1 : 0);
                    } else if (notificacion == 01){
                        //byte estado                        
                        int estadoExtra = this.raw[rawIndex++]; 
                        
                        // Estado contacto                        
                        estadoContacto = (byte)((estadoExtra & 0x01) == 0x01 ? 1 : 0);
                        
                        // Estado puerta
                        estadoPuerta = (byte)((estadoExtra & 0x02) == 0x02 ? 1 : 0);
                        
                        // Estado motor en frio
                        estadoMotorFrio = (byte)((estadoExtra & 0x04) == 0x04 ? 1 : 0);
                    }
                    
                    byte[] estadoVersionCompleta = new byte[4];
                    
                    // Bit 0x80 flags the expansion unit; when set, four version bytes follow and
                    // are consumed to keep rawIndex aligned. Status 0xA0 gives armed 1, triggered
                    // 0 and expansor 1.
                    expansorPresente = (byte)((estadoRegistro & 0x80) == 0x80 ? 1 : 0);
                    
                    if(expansorPresente == 1) {
                        estadoVersionCompleta[0] = raw[rawIndex++];
                        estadoVersionCompleta[1] = raw[rawIndex++];
                        estadoVersionCompleta[2] = raw[rawIndex++];
                        estadoVersionCompleta[3] = raw[rawIndex++];
                    }
                    
                    // Set only here, so isDatosES is true once any type 5 field has been parsed.
                    datosES = true;
                }
            }                                                                        
        }catch(Exception e){            
            // The exception is logged and not rethrown, so a malformed frame still yields an
            // object holding the fields and readings decoded before the error.
            LogHelper.e(e.getMessage(), e);                
            
            e.printStackTrace();
        }                
    }  
}
