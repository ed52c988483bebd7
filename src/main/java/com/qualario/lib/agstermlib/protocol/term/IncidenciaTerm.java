/*
 * Defines the incidence kinds of this terminal protocol as integer type codes paired by index with
 * Spanish descriptions in descripTipos, so a type code doubles as an array index. The lookups
 * convert in both directions: code to text by indexing, and text to code by a linear search. They
 * return -1 or an empty string when nothing matches.
 */
package com.qualario.lib.agstermlib.protocol.term;

import com.qualario.lib.agstermlib.model.Incidencia;

import java.util.Date;

public class IncidenciaTerm extends Incidencia {

    public static final int TIPO_GENERICO = 0;
    public static final int TIPO_SABOTAJE = 1;
    public static final int TIPO_ASIGNAR_MATRICULA = 2;
    public static final int TIPO_DESASIGNAR_MATRICULA = 3;
    public static final int TIPO_ASIGNAR_SONDA = 4;
    public static final int TIPO_DESASIGNAR_SONDA = 5;
    public static final int TIPO_CALIBRACION_SONDA = 6;
    public static final int TIPO_CONFIUGRAR_RELOJ = 7;
    public static final int TIPO_POSIBLE_FALLO_SONDA = 8;
    public static final int TIPO_RESTAURACION_COMUNICACION_SONDA = 9;
    public static final int TIPO_INICIALIZACION_DISPOSITIVO = 10;
    public static final int TIPO_APAGADO_DISPOSITIVO = 11;
    public static final int TIPO_MODO_LABORATORIO_ON = 12;
    public static final int TIPO_MODO_LABORATORIO_OFF = 13;
    public static final int TIPO_CAMBIO_DESCRIPCION_ALIAS = 14;
    /**
     * TermIncidencesOperation uses this as the number of answers it expects per day when type 0 is
     * requested; it is set by hand, not taken from descripTipos.
     */
    public static final int NUM_TIPOS = 14;

    /**
     * Index i holds the description of type code i, and entry 0 ("Todas") pairs with
     * TIPO_GENERICO, so the order here must follow the constants above.
     */
    private static final String[] descripTipos = {
            "Todas",
            "Sabotaje / Acceso indebido",
            "Asignar Matrícula",
            "Desasignar Matrícula",
            "Asignar Sonda",
            "Desasignar Sonda",
            "Calibración de Sonda",
            "Configurar Reloj",
            "Posible fallo de Sonda",
            "Restauración comunicación sonda",
            "Inicialización del dispositivo",
            "Apagado del dispositivo",
            "Entrada en modo laboratorio",
            "Salida de modo laboratorio",
            "Cambio de descripción de alias"
    };

    public IncidenciaTerm(int tipo, Date fecha) {
        super(tipo, fecha);
    }

    @Override
    public int getNumTipos() {
        // Taken from the array length, so it counts every description including index 0.
        return descripTipos.length;
    }

    @Override
    public String[] getDescripcionTipos() {
        return descripTipos;
    }

    @Override
    public int getTipo(String descripcion) {
        for (int i = 0; i < descripTipos.length; i++) {
            // Exact, case-sensitive match; for example, "Asignar Sonda" returns 4 and "asignar
            // sonda" falls through to -1.
            if (descripTipos[i].compareTo(descripcion) == 0) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getTipo() {
        return tipo;
    }

    @Override
    public String getDescripcionTipo() {
        // Codes at or past the array length give an empty string rather than an exception.
        if (tipo < descripTipos.length) {
            return descripTipos[tipo];
        }
        return "";
    }
}
