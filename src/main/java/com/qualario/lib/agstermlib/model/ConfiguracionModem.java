/*
 * Models a modem configuration as plain fields plus an int bitmask, parametros, whose bits (the
 * Param constants) say which groups of fields hold meaningful values. Callers fill the fields
 * through the setters and record the filled groups with setParametros, and tieneParametro tests
 * bits of that mask. equals first requires both masks to be identical, then compares only the
 * fields of groups whose bit is set, so values left in unset groups never affect equality.
 * hashCode hashes the mask alone, which keeps it consistent with that equals.
 */
package com.qualario.lib.agstermlib.model;

import java.util.Objects;

public class ConfiguracionModem {

    /**
     * Each Param constant is a distinct single bit, from 0x1 up to 0x100000, so several can be
     * OR-ed into parametros and tested back with tieneParametro.
     */
    public static final int ParamNumSerie = 0X00000001;
    public static final int ParamCicloSeguimientoContacto = 0X00000002;
    public static final int ParamCicloSeguimientoSinContacto = 0X00000004;
    public static final int ParamServidorPrimarioGPRS = 0X00000008;
    public static final int ParamServidorSecundarioGPRS = 0X00000010;
    public static final int ParamServidorGSM = 0X00000020;
    public static final int ParamAPN = 0X00000040;
    public static final int ParamFTP = 0X00000080;
    public static final int ParamProtocolo = 0X00000100;
    public static final int ParamRegistroRed = 0X00000200;
    public static final int ParamMascaraReportePeriodico = 0X00000400;
    public static final int ParamDNS = 0X00000800;
    public static final int ParamClaveGPRSGSM = 0X00001000;
    public static final int ParamMascaraAlarmas = 0X00002000;
    public static final int ParamSimActiva = 0X00004000;
    public static final int ParamAnguloGiro = 0X00008000;
    public static final int ParamImei = 0X00010000;
    public static final int ParamSecundarioAPN = 0X00020000;
    public static final int ParamFiltro = 0X00040000;
    public static final int ParamConsumoDatos = 0X00080000;
    public static final int ParamTiempoEsperaACK = 0X00100000;
    /**
     * 0x7FFE sets the bits 0x0002 through 0x4000, so it selects the groups from
     * ParamCicloSeguimientoContacto to ParamSimActiva. It leaves out ParamNumSerie (0x1) and every
     * constant from ParamAnguloGiro (0x8000) upward.
     */
    public static final int ParamTodos = 0X00007FFE;

    /**
     * Values for mascaraReportePeriodico; each one after the first is a single bit, while
     * ReportePeriodicoInformacionGPS is zero and so sets no bit when OR-ed in.
     */
    public static final int ReportePeriodicoInformacionGPS = 0X00;
    public static final int ReportePeriodicoCANBus = 0X01;
    public static final int ReportePeriodicoTermotel = 0X02;
    public static final int ReportePeriodicoICold = 0X04;
    public static final int ReportePeriodicoOBD = 0X08;
    public static final int ReportePeriodicoEstadoEntradasSalidas = 0X10;
    public static final int ReportePeriodicoNivelSenal = 0X20;

    //Parametros del modem
    private int parametros = 0;

    //Número de serie
    private int numSerie = 0;

    //Ciclo de seguimiento con contacto
    private short cicloSeguimientoContacto = 0;

    //Ciclo de seguimiento sin contacto
    private short cicloSeguimientoSinContacto = 0;

    //Servidor primario de GPRS
    private String servidorPrincipalGPRS = "";
    /**
     * Port of the primary GPRS server; equals compares it together with the host under the single
     * bit ParamServidorPrimarioGPRS. As a Java short it holds -32768 to 32767.
     */
    private short puertoPrincipalGPRS = 0;

    //Servidor secundario de GPRS
    private String servidorSecundarioGPRS = "";
    private short puertoSecundarioGPRS = 0;

    //Servidor de GSM
    private String servidorGSM = "";

    //APN
    private String servidorAPN = "";
    /**
     * With the host and password, this forms the ParamAPN group, which equals compares as one
     * unit, failing if any of the three differs.
     */
    private String usuarioAPN = "";
    /**
     * Like every string that equals compares with compareTo, it must be non-null on both sides
     * while its group bit is set, because String.compareTo throws NullPointerException on null.
     */
    private String contrasenaAPN = "";

    //FTP
    private String servidorFTP = "";
    /**
     * User and password join servidorFTP in the ParamFTP group, and all three are compared
     * together.
     */
    private String usuarioFTP = "";
    private String contrasenaFTP = "";

    //Protocolo
    private byte protocoloComunicaciones = 0;

    //Envío de registro de operadora
    private byte envioRegistroRed = 0;

    //Máscara de reporte periodico
    private short mascaraReportePeriodico = 0;

    //Servidor DNS
    //Clave GPRS o GSM
    //Máscara de alarma
    private String servidorDNS = "";
    /**
     * Compared with compareTo under ParamClaveGPRSGSM, so a null on either side throws once that
     * bit is set.
     */
    private String claveGPRSGSSM = "";
    /**
     * Compared as a whole number under ParamMascaraAlarmas, so a single differing bit in the alarm
     * mask makes two configurations unequal.
     */
    private short mascaraAlarmas = 0;

    //SIM activa
    private byte simActiva = 0;

    //Ángulo de giro
    private short anguloGiro = 0;

    //IMEI
    private String imei = "";

    //APN secundario
    private String servidorSecundarioAPN = "";
    /**
     * Together with servidorSecundarioAPN and the protocol selection below, these form the
     * four-value ParamSecundarioAPN group.
     */
    private String usuarioSecundarioAPN = "";
    private String contrasenaSecundarioAPN = "";
    /**
     * equals reads this straight from the other instance's private field, which Java allows inside
     * the same class.
     */
    private byte seleccionProtocoloSecundarioAPN = 0;

    //Filtro y consumo de datos
    private String filtro = "";
    /**
     * The filter and data-usage strings are compared with Objects.equals, so unlike the compareTo
     * fields they may be null: two nulls count as equal, and a null against a non-null counts as
     * different.
     */
    private String consumoDatos = "";

    //Tiempo de espera por ACK
    private byte tiempoEsperaACK = 0;

    /**
     * Every field keeps its initializer, so a new instance has mask 0 and empty strings. Two such
     * instances are equal, because with no bits set equals has nothing to check after the masks.
     */
    public ConfiguracionModem() {

    }

    public byte getSimActiva() {
        return simActiva;
    }

    public void setSimActiva(byte simActiva) {
        this.simActiva = simActiva;
    }

    public void setSeleccionProtocoloSecundarioAPN(byte seleccionProtocoloSecundarioAPN) {
        this.seleccionProtocoloSecundarioAPN = seleccionProtocoloSecundarioAPN;
    }

    public short getAnguloGiro() {
        return anguloGiro;
    }

    public void setAnguloGiro(short anguloGiro) {
        this.anguloGiro = anguloGiro;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFiltro() {
        return filtro;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }

    public String getConsumoDatos() {
        return consumoDatos;
    }

    public void setConsumoDatos(String consumoDatos) {
        this.consumoDatos = consumoDatos;
    }

    public byte getTiempoEsperaACK() {
        return tiempoEsperaACK;
    }

    public void setTiempoEsperaACK(byte tiempoEsperaACK) {
        this.tiempoEsperaACK = tiempoEsperaACK;
    }

    //Metodos
    public boolean tieneParametro(int parametro) {
        // True only when every bit of the argument is also set in parametros. With parametros 0x48
        // (ParamAPN | ParamServidorPrimarioGPRS), tieneParametro(0x08) gives 0x48 & 0x08 = 0x08,
        // so true; tieneParametro(0x88) gives 0x08, not 0x88, so false. An argument of 0 always
        // yields true.
        return (this.parametros & parametro) == parametro;
    }

    //Getters y Setter
    public int getParametros() {
        return parametros;
    }

    /**
     * Replacing the mask changes which groups equals compares and what hashCode returns. An
     * instance whose mask changes while it sits in a hash-based collection is left in the wrong
     * bucket.
     */
    public void setParametros(int parametros) {
        this.parametros = parametros;
    }

    public int getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(int numSerie) {
        this.numSerie = numSerie;
    }

    public short getCicloSeguimientoContacto() {
        return cicloSeguimientoContacto;
    }

    public void setCicloSeguimientoContacto(short cicloSeguimientoContacto) {
        this.cicloSeguimientoContacto = cicloSeguimientoContacto;
    }

    public short getCicloSeguimientoSinContacto() {
        return cicloSeguimientoSinContacto;
    }

    public void setCicloSeguimientoSinContacto(short cicloSeguimientoSinContacto) {
        this.cicloSeguimientoSinContacto = cicloSeguimientoSinContacto;
    }

    public String getServidorPrincipalGPRS() {
        return servidorPrincipalGPRS;
    }

    public void setServidorPrincipalGPRS(String servidorPrincipalGPRS) {
        this.servidorPrincipalGPRS = servidorPrincipalGPRS;
    }

    public short getPuertoPrincipalGPRS() {
        return puertoPrincipalGPRS;
    }

    public void setPuertoPrincipalGPRS(short puertoPrincipalGPRS) {
        this.puertoPrincipalGPRS = puertoPrincipalGPRS;
    }

    public String getServidorSecundarioGPRS() {
        return servidorSecundarioGPRS;
    }

    public void setServidorSecundarioGPRS(String servidorSecundarioGPRS) {
        this.servidorSecundarioGPRS = servidorSecundarioGPRS;
    }

    public short getPuertoSecundarioGPRS() {
        return puertoSecundarioGPRS;
    }

    public void setPuertoSecundarioGPRS(short puertoSecundarioGPRS) {
        this.puertoSecundarioGPRS = puertoSecundarioGPRS;
    }

    public String getServidorGSM() {
        return servidorGSM;
    }

    public void setServidorGSM(String servidorGSM) {
        this.servidorGSM = servidorGSM;
    }

    public String getServidorAPN() {
        return servidorAPN;
    }

    public void setServidorAPN(String servidorAPN) {
        this.servidorAPN = servidorAPN;
    }

    public String getServidorSecundarioAPN() {
        return servidorSecundarioAPN;
    }

    public void setServidorSecundarioAPN(String servidorSecundarioAPN) {
        this.servidorSecundarioAPN = servidorSecundarioAPN;
    }

    public String getUsuarioAPN() {
        return usuarioAPN;
    }

    public void setUsuarioAPN(String usuarioAPN) {
        this.usuarioAPN = usuarioAPN;
    }

    public String getContrasenaAPN() {
        return contrasenaAPN;
    }

    public void setContrasenaAPN(String contrasenaAPN) {
        this.contrasenaAPN = contrasenaAPN;
    }

    public String getUsuarioSecundarioAPN() {
        return usuarioSecundarioAPN;
    }

    public void setUsuarioSecundarioAPN(String usuarioSecundarioAPN) {
        this.usuarioSecundarioAPN = usuarioSecundarioAPN;
    }

    public String getContrasenaSecundarioAPN() {
        return contrasenaSecundarioAPN;
    }

    public void setContrasenaSecundarioAPN(String contrasenaSecundarioAPN) {
        this.contrasenaSecundarioAPN = contrasenaSecundarioAPN;
    }

    public String getServidorFTP() {
        return servidorFTP;
    }

    public void setServidorFTP(String servidorFTP) {
        this.servidorFTP = servidorFTP;
    }

    public String getUsuarioFTP() {
        return usuarioFTP;
    }

    public void setUsuarioFTP(String usuarioFTP) {
        this.usuarioFTP = usuarioFTP;
    }

    public String getContrasenaFTP() {
        return contrasenaFTP;
    }

    public void setContrasenaFTP(String contrasenaFTP) {
        this.contrasenaFTP = contrasenaFTP;
    }

    public byte getProtocoloComunicaciones() {
        return protocoloComunicaciones;
    }

    public void setProtocoloComunicaciones(byte protocoloComunicaciones) {
        this.protocoloComunicaciones = protocoloComunicaciones;
    }

    public byte getEnvioRegistroRed() {
        return envioRegistroRed;
    }

    public void setEnvioRegistroRed(byte envioRegistroRed) {
        this.envioRegistroRed = envioRegistroRed;
    }

    public short getMascaraReportePeriodico() {
        return mascaraReportePeriodico;
    }

    public void setMascaraReportePeriodico(short mascaraReportePeriodico) {
        this.mascaraReportePeriodico = mascaraReportePeriodico;
    }

    public String getServidorDNS() {
        return servidorDNS;
    }

    public void setServidorDNS(String servidorDNS) {
        this.servidorDNS = servidorDNS;
    }

    public String getClaveGPRSGSSM() {
        return claveGPRSGSSM;
    }

    public void setClaveGPRSGSSM(String claveGPRSGSSM) {
        this.claveGPRSGSSM = claveGPRSGSSM;
    }

    public short getMascaraAlarmas() {
        return mascaraAlarmas;
    }

    public void setMascaraAlarmas(short mascaraAlarmas) {
        this.mascaraAlarmas = mascaraAlarmas;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs exactly matching masks plus, for each group whose bit is set, matching
        // values in that group's fields. Since both masks are already equal by the time fields are
        // read, testing this instance's bits gives the same answer as testing the other's.
        if (obj != null && obj instanceof ConfiguracionModem) {
            ConfiguracionModem o = (ConfiguracionModem) obj;

            // Parametros configurados
            if (this.parametros != o.getParametros()) {
                // The mask decides first: masks 0x48 and 0x40 are unequal even when every field
                // value is the same.
                return false;
            }

            //Número de serie
            if (this.tieneParametro(ParamNumSerie)
                    && this.numSerie != o.getNumSerie()) {
                return false;
            }

            //Ciclo de seguimiento con contacto
            if (this.tieneParametro(ParamCicloSeguimientoContacto)
                    && this.cicloSeguimientoContacto != o.getCicloSeguimientoContacto()) {
                return false;
            }

            //Ciclo de seguimiento sin contacto
            if (this.tieneParametro(ParamCicloSeguimientoSinContacto)
                    && this.cicloSeguimientoSinContacto != o.getCicloSeguimientoSinContacto()) {
                return false;
            }

            //Servidor primario de GPRS
            if (this.tieneParametro(ParamServidorPrimarioGPRS)
                    && (this.servidorPrincipalGPRS.compareTo(o.getServidorPrincipalGPRS()) != 0
                    || this.puertoPrincipalGPRS != o.getPuertoPrincipalGPRS())) {
                // The host is compared with String.compareTo, an exact, case-sensitive character
                // match, and the port must match too; a difference in either one fails the group.
                return false;
            }

            //Servidor secundario de GPRS
            if (this.tieneParametro(ParamServidorSecundarioGPRS)
                    && (this.servidorSecundarioGPRS.compareTo(o.getServidorSecundarioGPRS()) != 0
                    || this.puertoSecundarioGPRS != o.getPuertoSecundarioGPRS())) {
                return false;
            }

            //Servidor de GSM
            if (this.tieneParametro(ParamServidorGSM)
                    && this.servidorGSM.compareTo(o.getServidorGSM()) != 0) {
                return false;
            }

            //APN
            if (this.tieneParametro(ParamAPN)
                    && (this.servidorAPN.compareTo(o.getServidorAPN()) != 0
                    || this.usuarioAPN.compareTo(o.getUsuarioAPN()) != 0
                    || this.contrasenaAPN.compareTo(o.getContrasenaAPN()) != 0)) {
                return false;
            }

            //FTP
            if (this.tieneParametro(ParamFTP)
                    && (this.servidorFTP.compareTo(o.getServidorFTP()) != 0
                    || this.usuarioFTP.compareTo(o.getUsuarioFTP()) != 0
                    || this.contrasenaFTP.compareTo(o.getContrasenaFTP()) != 0)) {
                return false;
            }

            //Protocolo
            if (this.tieneParametro(ParamProtocolo)
                    && this.protocoloComunicaciones != o.getProtocoloComunicaciones()) {
                return false;
            }

            //Envío de registro de operadora
            if (this.tieneParametro(ParamRegistroRed)
                    && this.envioRegistroRed != o.getEnvioRegistroRed()) {
                return false;
            }

            //Máscara de reporte periódico
            if (this.tieneParametro(ParamMascaraReportePeriodico)
                    && this.mascaraReportePeriodico != o.getMascaraReportePeriodico()) {
                return false;
            }

            //Servidor DNS
            if (this.tieneParametro(ParamDNS)
                    && (this.servidorDNS.compareTo(o.getServidorDNS()) != 0)) {
                return false;
            }

            //Clave GPRS o GSM
            if (this.tieneParametro(ParamClaveGPRSGSM)
                    && (this.claveGPRSGSSM.compareTo(o.getClaveGPRSGSSM()) != 0)) {
                return false;
            }

            //Máscara de alarma
            if (this.tieneParametro(ParamMascaraAlarmas)
                    && this.mascaraAlarmas != o.getMascaraAlarmas()) {
                return false;
            }

            //SIM activa
            if (this.tieneParametro(ParamSimActiva)
                    && this.simActiva != o.getSimActiva()) {
                return false;
            }

            //Ángulo de giro
            if (this.tieneParametro(ParamAnguloGiro)
                    && this.anguloGiro != o.getAnguloGiro()) {
                return false;
            }

            //IMEI
            if (this.tieneParametro(ParamImei)
                    && !Objects.equals(this.imei, o.getImei())) {
                // Objects.equals lets a null IMEI on both sides pass, and a null on one side fails
                // without throwing.
                return false;
            }

            //APN secundario
            if (this.tieneParametro(ParamSecundarioAPN)
                    && (this.servidorSecundarioAPN.compareTo(o.getServidorSecundarioAPN()) != 0
                    || this.usuarioSecundarioAPN.compareTo(o.getUsuarioSecundarioAPN()) != 0
                    || this.contrasenaSecundarioAPN.compareTo(o.getContrasenaSecundarioAPN()) != 0
                    || this.seleccionProtocoloSecundarioAPN != o.seleccionProtocoloSecundarioAPN)) {
                return false;
            }

            //Filtro
            if (this.tieneParametro(ParamFiltro)
                    && !Objects.equals(this.filtro, o.getFiltro())) {
                return false;
            }
            //Consumo de datos
            if (this.tieneParametro(ParamConsumoDatos)
                    && !Objects.equals(this.consumoDatos, o.getConsumoDatos())) {
                return false;
            }
            //Tiempo de espera por ACK
            if (this.tieneParametro(ParamTiempoEsperaACK)
                    && this.tiempoEsperaACK != o.getTiempoEsperaACK()) {
                return false;
            }
            // Reached only when every set group matched. Example: two instances with mask 0x0001
            // and the same numSerie are equal even if every other field differs.
            return true;
        }

        // Null or any object that is not a ConfiguracionModem.
        return false;
    }

    /**
     * Every configuration with the same mask gets the same hash, so configurations that differ
     * only in their field values share a bucket, and lookups fall back on equals to tell them
     * apart.
     */
    @Override
    public int hashCode() {
        // Only the mask is hashed, since equal objects always share it.
        return Integer.hashCode(parametros);
    }
}
