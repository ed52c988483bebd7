/*
 * Holds a device configuration in which the int mask parametros selects which groups of fields are
 * meaningful, one bit per group as listed in Parametros. tieneParametro tests that mask. equals
 * first requires identical masks and then compares only the groups whose bits are set. The
 * remaining nested classes and the top-level byte constants are code tables that no method in this
 * class reads. Fields start at zero, an empty string or the epoch Date and are set one by one
 * through setters, with no range checks.
 */
package com.qualario.lib.agstermlib.model;

import java.util.Date;

public class ConfiguracionMTi {

    /**
     * Bit mask of the groups from Parametros that are in use. equals compares it exactly and then
     * checks only the fields of groups whose bits are set here, so a field of an unset group may
     * differ between two equal objects.
     */
    private int parametros = 0;

    //Parametro 1
    private int numSerie = 0;

    //Parametro 2
    private String claveBluetooth = "";

    //Parametro 4
    private int rs232BitsSegundo = 0;
    /**
     * With rs232BitsSegundo above and the next two bytes, this forms the RS232 group under bit 4.
     * equals compares all five fields as one unit, so a difference in any one of them makes the
     * objects differ.
     */
    private byte rs232BitsDatos = 0;
    private byte rs232Paridad = 0;
    private byte rs232BitsParada = 0;
    private byte rs232Protocolo = 0;

    //Parametro 8
    private byte contactoIdentificador = 0;
    /**
     * Paired with contactoIdentificador under bit 8; equals checks both whenever that bit is set.
     */
    private byte contactoEstado = 0;

    //Parametro 16
    private Date fechaReloj = new Date(0);

    //Parametro 32
    private String matricula = "";

    //Parametro 64
    private byte sincroRelojMinutos = 0;

    //Parametro 128
    private byte permitirMaestrosValor = 0;

    //Parametro 256
    private byte bluetoothApagadoValor = 0;

    //Parametro 512
    private byte descargasAutomaticas = 0;

    //Parametro 1024
    private byte motorFrioIdentificador = 0;
    /**
     * motorFrioIdentificador, this field and retardoContactoDesactivado all belong to bit 1024 and
     * are compared together in equals.
     */
    private byte motorFrioEstado = 0;
    private byte retardoContactoDesactivado = 0;

    //Parametro 2048
    private byte maestroAnteMTiPro = 0;

    //Bits RS232 protocolos MTi
    public static final byte RS232ProtocoloMTI = 0;
    /**
     * These byte codes run from 0 to 7. Protocol below repeats the same values under other names
     * and adds 8, so a value of 8 has a name only there.
     */
    public static final byte RS232ProtocoloUReader = 1;
    public static final byte RS232ProtocoloIBox = 2;
    public static final byte RS232ProtocoloCarrier = 3;
    public static final byte RS232ProtocoloCarrierGateway = 4;
    public static final byte RS232ProtocoloTKDL = 5;
    public static final byte RS232ProtocoloEuroScan = 6;
    public static final byte RS232ProtocoloTouchPrint = 7;

    // Bits de MTi que identifican como esta el contacto
    public static final byte EntradaContactoD1 = 0;
    /**
     * The contact input codes skip 3. They match, value for value, the DIGITAL_INPUT and EXPANSOR
     * constants in Mapping.
     */
    public static final byte EntradaContactoD2 = 1;
    public static final byte EntradaContactoD3 = 2;
    public static final byte EntradaContactoDE = 4;
    public static final byte EntradaContactoA1E = 5;
    public static final byte EntradaContactoA2E = 6;

    // Bits de MTi que identifican que esta activo
    public static final byte EntradaEstadoNivelBajo = 0;
    public static final byte EntradaEstadoNivelAlto = 1;

    /**
     * Each constant is a single bit, 1 shifted left by 0 to 11. Groups can therefore be combined
     * with | into parametros and tested with tieneParametro.
     */
    public static final class Parametros {
        public static final int NumSerie = 1;
        public static final int ClaveBluetooth = 2;
        public static final int RS232 = 4;
        public static final int EntradaContacto = 8;
        public static final int Reloj = 16;
        public static final int Matricula = 32;
        public static final int SincroReloj = 64;
        public static final int ConexionMaestros = 128;
        public static final int BluetoothApagado = 256;
        public static final int DescargasAutomaticas = 512;
        public static final int EntradaMotorFrio = 1024;
        public static final int MaestroAnteMTiPro = 2048;
        public static final int Todos = 2047;
    }

    /**
     * Same six values as this class's EntradaContacto constants and as
     * ConfiguracionAlarma.Mapping. Each copy is separate, so a change here is not seen by the
     * others.
     */
    public static final class Mapping{
        public static final byte DIGITAL_INPUT_1 = 0;
        public static final byte DIGITAL_INPUT_2 = 1;
        public static final byte DIGITAL_INPUT_3 = 2;
        public static final byte EXPANSOR_DIGITAL_INPUT = 4;
        public static final byte EXPANSOR_ANALOGIC_INPUT_1 = 5;
        public static final byte EXPANSOR_ANALOGIC_INPUT_2 = 6;
    }

    public static final class Protocol {
        public static final byte MDT3 = 0;
        public static final byte U_READER = 1;
        public static final byte I_BOX = 2;
        public static final byte CARRIER = 3;
        public static final byte CARRIER_GATEWAY = 4;
        public static final byte TKDL = 5;
        public static final byte EURO_SCAN = 6;
        public static final byte TOUCH_PRINT = 7;
        public static final byte CARRIER_DATATRAK = 8;

    }

    /**
     * Device codes run from 0 to 16 with no entry for 8. The source order is not numeric:
     * TYPE_WIRELESS_HUB_SPI (11) is listed before 9 and 10, so check values rather than positions
     * when adding a code.
     */
    public static final class Devices {
        public static final byte MDT3 = 0;
        public static final byte TYPE_TERMOTEL = 1;
        public static final byte TYPE_ST0 = 2;
        public static final byte TYPE_MODEM = 3;
        public static final byte TYPE_GPS = 4;
        public static final byte TYPE_BLUETOOTH = 5;
        public static final byte TYPE_WIRELESS_HUB = 6;
        public static final byte TYPE_EXPANDER = 7;
        public static final byte TYPE_WIRELESS_HUB_SPI = 11;
        public static final byte TYPE_WIRELESS_PROBE = 9;
        public static final byte TYPE_COOLER = 10;
        public static final byte TYPE_WIRELESS_DOOR_SENSOR = 12;
        public static final byte TYPE_WIRELESS_CAN_BRIDGE = 13;
        public static final byte TYPE_ION = 14;
        public static final byte TYPE_WIRELESS_ION_HUB = 15;
        public static final byte TYPE_WIRELESS_PROBE_HUB = 16;
    }

    /**
     * Returns true only when every bit of parametro is also set in parametros, so a combined
     * argument needs all its bits, and an argument of 0 always returns true. Example: with
     * parametros 5 (NumSerie | RS232), 5 & 4 = 4 gives true, but for RS232 | Reloj (20), 5 & 20 =
     * 4, which is not 20, so it gives false.
     */
    public boolean tieneParametro(int parametro) {
        if ((parametros & parametro) == parametro)
            return true;
        else
            return false;
    }

    public ConfiguracionMTi() {
    }

    public int getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(int numSerie) {
        this.numSerie = numSerie;
    }

    public int getParametros() {
        return parametros;
    }

    public void setParametros(int parametros) {
        this.parametros = parametros;
    }

    public String getClaveBluetooth() {
        return claveBluetooth;
    }

    public void setClaveBluetooth(String claveBluetooth) {
        this.claveBluetooth = claveBluetooth;
    }

    public int getRs232BitsSegundo() {
        return rs232BitsSegundo;
    }

    public void setRs232BitsSegundo(int rs232BitsSegundo) {
        this.rs232BitsSegundo = rs232BitsSegundo;
    }

    public byte getRs232BitsDatos() {
        return rs232BitsDatos;
    }

    public void setRs232BitsDatos(byte rs232BitsDatos) {
        this.rs232BitsDatos = rs232BitsDatos;
    }

    public byte getRs232Paridad() {
        return rs232Paridad;
    }

    public void setRs232Paridad(byte rs232Paridad) {
        this.rs232Paridad = rs232Paridad;
    }

    public byte getRs232BitsParada() {
        return rs232BitsParada;
    }

    public void setRs232BitsParada(byte rs232BitsParada) {
        this.rs232BitsParada = rs232BitsParada;
    }

    public byte getRs232Protocolo() {
        return rs232Protocolo;
    }

    public void setRs232Protocolo(byte rs232Protocolo) {
        this.rs232Protocolo = rs232Protocolo;
    }

    public byte getContactoIdentificador() {
        return contactoIdentificador;
    }

    public void setContactoIdentificador(byte contactoIdentificador) {
        this.contactoIdentificador = contactoIdentificador;
    }

    public byte getContactoEstado() {
        return contactoEstado;
    }

    public void setContactoEstado(byte contactoEstado) {
        this.contactoEstado = contactoEstado;
    }

    public Date getFechaReloj() {
        return fechaReloj;
    }

    public void setFechaReloj(Date fechaReloj) {
        this.fechaReloj = fechaReloj;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public byte getSincroRelojMinutos() {
        return sincroRelojMinutos;
    }

    public void setSincroRelojMinutos(byte sincroRelojMinutos) {
        this.sincroRelojMinutos = sincroRelojMinutos;
    }

    public byte getPermitirMaestrosValor() {
        return permitirMaestrosValor;
    }

    public void setPermitirMaestrosValor(byte permitirMaestrosValor) {
        this.permitirMaestrosValor = permitirMaestrosValor;
    }

    public byte getBluetoothApagadoValor() {
        return bluetoothApagadoValor;
    }

    public void setBluetoothApagadoValor(byte bluetoothApagadoValor) {
        this.bluetoothApagadoValor = bluetoothApagadoValor;
    }

    public byte getDescargasAutomaticas() {
        return descargasAutomaticas;
    }

    public void setDescargasAutomaticas(byte descargasAutomaticas) {
        this.descargasAutomaticas = descargasAutomaticas;
    }

    public byte getMotorFrioIdentificador() {
        return motorFrioIdentificador;
    }

    public void setMotorFrioIdentificador(byte motorFrioIdentificador) {
        this.motorFrioIdentificador = motorFrioIdentificador;
    }

    public byte getMotorFrioEstado() {
        return motorFrioEstado;
    }

    public void setMotorFrioEstado(byte motorFrioEstado) {
        this.motorFrioEstado = motorFrioEstado;
    }

    public byte getRetardoContactoDesactivado() {
        return retardoContactoDesactivado;
    }

    public void setRetardoContactoDesactivado(byte retardoContactoDesactivado) {
        this.retardoContactoDesactivado = retardoContactoDesactivado;
    }

    public byte getMaestroAnteMTiPro() {
        return maestroAnteMTiPro;
    }

    public void setMaestroAnteMTiPro(byte maestroAnteMTiPro) {
        this.maestroAnteMTiPro = maestroAnteMTiPro;
    }

    @Override
    public boolean equals(Object o) {
        // A subclass instance also passes the instanceof test, and its fields are read through its
        // getters, so overridden getters take part in the comparison.
        if ((o == null) || (!(o instanceof ConfiguracionMTi))) return false;
        ConfiguracionMTi configuracionMTi = (ConfiguracionMTi) o;
        // The masks must match exactly before any field is read. The later checks use this
        // object's mask, which at that point equals the other object's mask.
        if (parametros != configuracionMTi.getParametros()) return false;

        if ((this.tieneParametro(Parametros.NumSerie)) && (numSerie != configuracionMTi.getNumSerie())) return false;
        // compareTo compares the strings character by character, so case differences count. Both
        // strings must be non-null when bit 2 is set, because compareTo is called on this one with
        // the other as its argument; the same holds for matricula under bit 32.
        if ((this.tieneParametro(Parametros.ClaveBluetooth)) && (claveBluetooth.compareTo(configuracionMTi.getClaveBluetooth()) != 0)) return false;
        if ((this.tieneParametro(Parametros.RS232)) && ((rs232BitsSegundo != configuracionMTi.getRs232BitsSegundo()) || (rs232BitsDatos != configuracionMTi.getRs232BitsDatos()) ||
                (rs232Paridad != configuracionMTi.getRs232Paridad()) || (rs232BitsParada != configuracionMTi.getRs232BitsParada()) || (rs232Protocolo != configuracionMTi.getRs232Protocolo())))
            return false;
        if ((this.tieneParametro(Parametros.EntradaContacto)) && ((contactoIdentificador != configuracionMTi.getContactoIdentificador()) || (contactoEstado != configuracionMTi.getContactoEstado()))) return false;
        // The clock group allows a gap: the two Date values match when their millisecond times
        // differ by less than 3000. Example: 10000 and 12999 differ by 2999 and match, while 10000
        // and 13000 differ by 3000 and do not. Both Dates must be non-null when bit 16 is set.
        if ((this.tieneParametro(Parametros.Reloj)) && ((Math.abs(fechaReloj.getTime() - configuracionMTi.getFechaReloj().getTime()) >= 3000))) return false;
        if ((this.tieneParametro(Parametros.Matricula)) && ((matricula.compareTo(configuracionMTi.getMatricula()) != 0))) return false;
        if ((this.tieneParametro(Parametros.SincroReloj)) && (sincroRelojMinutos != configuracionMTi.getSincroRelojMinutos())) return false;
        if ((this.tieneParametro(Parametros.ConexionMaestros)) && (permitirMaestrosValor != configuracionMTi.getPermitirMaestrosValor())) return false;
        if ((this.tieneParametro(Parametros.BluetoothApagado)) && (bluetoothApagadoValor != configuracionMTi.getBluetoothApagadoValor())) return false;
        if ((this.tieneParametro(Parametros.DescargasAutomaticas)) && (descargasAutomaticas != configuracionMTi.getDescargasAutomaticas())) return false;
        if ((this.tieneParametro(Parametros.EntradaMotorFrio)) && ((motorFrioIdentificador != configuracionMTi.getMotorFrioIdentificador()) || (motorFrioEstado != configuracionMTi.getMotorFrioEstado()) ||
                (retardoContactoDesactivado != configuracionMTi.getRetardoContactoDesactivado())))
            return false;
        if ((this.tieneParametro(Parametros.MaestroAnteMTiPro)) && (maestroAnteMTiPro != configuracionMTi.getMaestroAnteMTiPro())) return false;

        // Reached only when the masks match and every selected group matches; fields of unselected
        // groups never affect the result.
        return true;
    }

    @Override
    public String toString() {
        // The serial number is labelled numSerieTermotel here rather than by its field name. Every
        // field is printed whatever the mask, including those of groups not in parametros.
        return "ConfiguracionMTi{" +
                "parametros=" + parametros +
                ", numSerieTermotel=" + numSerie +
                ", claveBluetooth='" + claveBluetooth + '\'' +
                ", rs232BitsSegundo=" + rs232BitsSegundo +
                ", rs232BitsDatos=" + rs232BitsDatos +
                ", rs232Paridad=" + rs232Paridad +
                ", rs232BitsParada=" + rs232BitsParada +
                ", rs232Protocolo=" + rs232Protocolo +
                ", contactoIdentificador=" + contactoIdentificador +
                ", contactoEstado=" + contactoEstado +
                ", fechaReloj=" + fechaReloj +
                ", matricula='" + matricula + '\'' +
                ", sincroRelojMinutos=" + sincroRelojMinutos +
                ", permitirMaestrosValor=" + permitirMaestrosValor +
                ", bluetoothApagadoValor=" + bluetoothApagadoValor +
                ", descargasAutomaticas=" + descargasAutomaticas +
                ", motorFrioIdentificador=" + motorFrioIdentificador +
                ", motorFrioEstado=" + motorFrioEstado +
                ", retardoContactoDesactivado=" + retardoContactoDesactivado +
                ", maestroAnteMTiPro=" + maestroAnteMTiPro +
                '}';
    }

}
