/*
 * Holds the settings of a low-power mode as seven plain numeric fields, each with a getter and
 * setter. equals compares all seven values one by one, with no mask choosing which of them count.
 */
package com.qualario.lib.agstermlib.model;

public class ConfiguracionModoBajoConsumo {

    //Modo del modem
    private byte modo = 0;

    //Horas encendido antes de modo bajo consumo tipo I
    private byte horasSinBateriaAntesMBCTipo1 = 0;

    //Minutos entre reportes periodicos tipo I
    private short minutosReportesPeriodicosTipo1 = 0;

    //Horas encendido antes de modo bajo consumo tipo II
    private byte horasSinBateriaAntesMBCTipo2 = 0;

    //Minutos entre reportes periodicos tipo II
    private short minutosReportesPeriodicosTipo2 = 0;

    //Segundos de abandono previo a reporte periodico
    private byte segundosAbandonoPrevioReportePeriodico = 0;

    //Segundos que permanecer despierto después del reporte periodico
    private byte segundosDespiertoDespuesReportePeriodico = 0;

    /**
     * All fields start at zero, so two freshly built instances are equal.
     */
    public ConfiguracionModoBajoConsumo() {

    }

    public byte getModo() {
        return modo;
    }

    public void setModo(byte modo) {
        this.modo = modo;
    }

    /**
     * The hour and second fields are Java bytes ranging from -128 to 127, so a value passed in as
     * (byte) 200 is stored and returned as -56.
     */
    public byte getHorasSinBateriaAntesMBCTipo1() {
        return horasSinBateriaAntesMBCTipo1;
    }

    public void setHorasSinBateriaAntesMBCTipo1(byte horasSinBateriaAntesMBCTipo1) {
        this.horasSinBateriaAntesMBCTipo1 = horasSinBateriaAntesMBCTipo1;
    }

    /**
     * The minute fields are shorts ranging from -32768 to 32767.
     */
    public short getMinutosReportesPeriodicosTipo1() {
        return minutosReportesPeriodicosTipo1;
    }

    public void setMinutosReportesPeriodicosTipo1(short minutosReportesPeriodicosTipo1) {
        this.minutosReportesPeriodicosTipo1 = minutosReportesPeriodicosTipo1;
    }

    public byte getHorasSinBateriaAntesMBCTipo2() {
        return horasSinBateriaAntesMBCTipo2;
    }

    public void setHorasSinBateriaAntesMBCTipo2(byte horasSinBateriaAntesMBCTipo2) {
        this.horasSinBateriaAntesMBCTipo2 = horasSinBateriaAntesMBCTipo2;
    }

    public short getMinutosReportesPeriodicosTipo2() {
        return minutosReportesPeriodicosTipo2;
    }

    public void setMinutosReportesPeriodicosTipo2(short minutosReportesPeriodicosTipo2) {
        this.minutosReportesPeriodicosTipo2 = minutosReportesPeriodicosTipo2;
    }

    public byte getSegundosAbandonoPrevioReportePeriodico() {
        return segundosAbandonoPrevioReportePeriodico;
    }

    public void setSegundosAbandonoPrevioReportePeriodico(byte segundosAbandonoPrevioReportePeriodico) {
        this.segundosAbandonoPrevioReportePeriodico = segundosAbandonoPrevioReportePeriodico;
    }

    public byte getSegundosDespiertoDespuesReportePeriodico() {
        return segundosDespiertoDespuesReportePeriodico;
    }

    public void setSegundosDespiertoDespuesReportePeriodico(byte segundosDespiertoDespuesReportePeriodico) {
        this.segundosDespiertoDespuesReportePeriodico = segundosDespiertoDespuesReportePeriodico;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the argument is a ConfiguracionModoBajoConsumo and all seven fields
        // match; the first differing field returns false.
        if (obj != null && obj instanceof ConfiguracionModoBajoConsumo) {
            ConfiguracionModoBajoConsumo o = (ConfiguracionModoBajoConsumo) obj;

            // Valores configurados
            if (this.modo != o.getModo()) {
                // The mode is checked first, so a different mode ends the comparison before any
                // timing value is read.
                return false;
            }
            if (this.horasSinBateriaAntesMBCTipo1 != o.getHorasSinBateriaAntesMBCTipo1()) {
                return false;
            }
            if (this.minutosReportesPeriodicosTipo1 != o.getMinutosReportesPeriodicosTipo1()) {
                return false;
            }
            if (this.horasSinBateriaAntesMBCTipo2 != o.getHorasSinBateriaAntesMBCTipo2()) {
                return false;
            }
            if (this.minutosReportesPeriodicosTipo2 != o.getMinutosReportesPeriodicosTipo2()) {
                return false;
            }
            if (this.segundosAbandonoPrevioReportePeriodico != o.getSegundosAbandonoPrevioReportePeriodico()) {
                return false;
            }
            if (this.segundosDespiertoDespuesReportePeriodico != o.getSegundosDespiertoDespuesReportePeriodico()) {
                return false;
            }
            // Reached only after all seven fields matched, for example two instances that both
            // differ from the defaults only in the same modo value.
            return true;
        }

        // Null or an object of another type is never equal.
        return false;
    }
}
