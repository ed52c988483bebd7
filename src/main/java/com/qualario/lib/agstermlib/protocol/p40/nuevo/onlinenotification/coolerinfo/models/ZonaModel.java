/*
 * Holds one decoded zone: its number, six temperatures, a Modo and an Alarma, as filled by
 * Zona.crearZonaModel. Zona sets only the fields whose mask bit was present, so the rest stay
 * null. The nested Alarma gets its values once through its constructor, while Modo starts with
 * every flag false and has flags switched on one by one.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models;

public class ZonaModel {
    /**
     * Zona sets this from its constructor argument before reading any byte, so it is non-null even
     * for a zone with mask 0x00.
     */
    private Integer zoneNumber;
    /**
     * Degrees after Zona's offset-and-scale conversion, between -50.0 and 605.35 when filled by
     * Zona, and null when the matching mask bit was clear.
     */
    private Float tempRetorno1;
    private Float tempSalida1;
    private Float tempConsigna;
    private Float tempEvaporador1;
    private Float tempRetorno2;
    private Float tempSalida2;
    private Modo modo;
    private Alarma alarma;

    public Integer getZoneNumber() {
        return zoneNumber;
    }

    public void setZoneNumber(Integer zoneNumber) {
        this.zoneNumber = zoneNumber;
    }

    public Float getTempRetorno1() {
        return tempRetorno1;
    }

    public void setTempRetorno1(Float tempRetorno1) {
        this.tempRetorno1 = tempRetorno1;
    }

    public Float getTempSalida1() {
        return tempSalida1;
    }

    public void setTempSalida1(Float tempSalida1) {
        this.tempSalida1 = tempSalida1;
    }

    public Float getTempConsigna() {
        return tempConsigna;
    }

    public void setTempConsigna(Float tempConsigna) {
        this.tempConsigna = tempConsigna;
    }

    public Float getTempEvaporador1() {
        return tempEvaporador1;
    }

    public void setTempEvaporador1(Float tempEvaporador1) {
        this.tempEvaporador1 = tempEvaporador1;
    }

    public Float getTempRetorno2() {
        return tempRetorno2;
    }

    public void setTempRetorno2(Float tempRetorno2) {
        this.tempRetorno2 = tempRetorno2;
    }

    public Float getTempSalida2() {
        return tempSalida2;
    }

    public void setTempSalida2(Float tempSalida2) {
        this.tempSalida2 = tempSalida2;
    }

    public Modo getModo() {
        return modo;
    }

    public void setModo(Modo modo) {
        this.modo = modo;
    }

    public Alarma getAlarma() {
        return alarma;
    }

    public void setAlarma(Alarma alarma) {
        this.alarma = alarma;
    }

    /**
     * zoneNumber is left out of this output, so two zones holding equal data print identically.
     */
    @Override
    public String toString() {
        return "ZonaModel{" +
                "tempRetorno1=" + tempRetorno1 +
                ", tempSalida1=" + tempSalida1 +
                ", tempConsigna=" + tempConsigna +
                ", tempEvaporador1=" + tempEvaporador1 +
                ", tempRetorno2=" + tempRetorno2 +
                ", tempSalida2=" + tempSalida2 +
                ", modo=" + modo +
                ", alarma=" + alarma +
                '}';
    }

    /**
     * An alarm pair set once in the constructor; Zona fills both from unsigned bytes, so each lies
     * in 0 to 255. The fields have package access, so code in this package can still change them.
     */
    public static final class Alarma
    {
        int nivel;
        int codigo;

        public Alarma(int nivel, int codigo)
        {
            this.nivel = nivel;
            this.codigo = codigo;
        }

        public int getNivel() {
            return nivel;
        }

        public int getCodigo() {
            return codigo;
        }

        @Override
        public String toString() {
            return "Alarma{" +
                    "nivel=" + nivel +
                    ", codigo=" + codigo +
                    '}';
        }
    }

    /**
     * Booleans default to false. When built by Zona, at most one of apagado, enfriando,
     * calentando, defrost, pretrip and sleep is true, chosen from bits 5 to 7, and all six stay
     * false for states 0x04 and 0x07. modoContinuo, velocidadAlta and puertaAbierta are
     * independent bits, and diesel is always the opposite of electric.
     */
    public static final class Modo {
        private boolean apagado;
        private boolean enfriando;
        private boolean calentando;
        private boolean defrost;
        private boolean pretrip;
        private boolean sleep;
        private boolean modoContinuo;
        private boolean velocidadAlta;
        private boolean puertaAbierta;
        /**
         * Kept alongside electric, so a Modo not built by Zona may hold both true or both false.
         */
        private boolean diesel;
        private boolean electric;

        public boolean isApagado() {
            return apagado;
        }

        public void setApagado(boolean apagado) {
            this.apagado = apagado;
        }

        public boolean isEnfriando() {
            return enfriando;
        }

        public void setEnfriando(boolean enfriando) {
            this.enfriando = enfriando;
        }

        public boolean isCalentando() {
            return calentando;
        }

        public void setCalentando(boolean calentando) {
            this.calentando = calentando;
        }

        public boolean isDefrost() {
            return defrost;
        }

        public void setDefrost(boolean defrost) {
            this.defrost = defrost;
        }

        public boolean isPretrip() {
            return pretrip;
        }

        public void setPretrip(boolean pretrip) {
            this.pretrip = pretrip;
        }

        public boolean isSleep() {
            return sleep;
        }

        public void setSleep(boolean sleep) {
            this.sleep = sleep;
        }

        public boolean isModoContinuo() {
            return modoContinuo;
        }

        public void setModoContinuo(boolean modoContinuo) {
            this.modoContinuo = modoContinuo;
        }

        public boolean isVelocidadAlta() {
            return velocidadAlta;
        }

        public void setVelocidadAlta(boolean velocidadAlta) {
            this.velocidadAlta = velocidadAlta;
        }

        public boolean isPuertaAbierta() {
            return puertaAbierta;
        }

        public void setPuertaAbierta(boolean puertaAbierta) {
            this.puertaAbierta = puertaAbierta;
        }

        public boolean isDiesel() {
            return diesel;
        }

        public void setDiesel(boolean diesel) {
            this.diesel = diesel;
        }

        public boolean isElectric() {
            return electric;
        }

        public void setElectric(boolean electric) {
            this.electric = electric;
        }

        /**
         * Prints under the label Mode with every flag shown; when built by Zona, a Modo whose six
         * state flags all print false came from state 0x04 or 0x07.
         */
        @Override
        public String toString() {
            return "Mode{" +
                    "apagado=" + apagado +
                    ", enfriando=" + enfriando +
                    ", calentando=" + calentando +
                    ", defrost=" + defrost +
                    ", pretrip=" + pretrip +
                    ", sleep=" + sleep +
                    ", modoContinuo=" + modoContinuo +
                    ", velocidadAlta=" + velocidadAlta +
                    ", puertaAbierta=" + puertaAbierta +
                    ", diesel=" + diesel +
                    ", electric=" + electric +
                    '}';
        }
    }
}
