package com.qualario.lib.agstermlib.protocol.p40;

import com.qualario.lib.agstermlib.model.Incidencia;

import java.util.Date;

/**
 * Incident type for the 0x40 protocol. The type number is the index into descripcionTipos, so
 * existing entries must keep their order and new types go at the end.
 */
public class IncidenciaT40 extends Incidencia
{

    /**
     * Descripción de los tipos de incidencia
     */
    private static final String[] descripcionTipos = new String[]
            {
                    "Todas",
                    "Sabotaje / Acceso indebido",
                    "Encendido",
                    "Apagado",
                    "Alta de Sonda",
                    "Baja de Sonda",
                    "Baja de Sonda Automático",
                    "Configuración de Reloj",
                    "Entrada en Modo Laboratorio",
                    "Salida de Modo Laboratorio",
                    "Configuración de Identificador de Ubicación",
                    "Configuración de Descripción de Alias de Sonda",
                    "Fallo de Comunicación Sonda",
                    "Restauración de Comunicación Sonda",
                    "Expiración de Certificado Sonda",
                    "Certificado de Sonda Renovado",
                    "Parámetros de Ajuste de Sonda Diferentes a los de su Certificado",
                    "Alimentado solo por Batería",
                    "Detección de Conexión de Suministro Externo de Alimentación"

            };

    /**
     * Constructor
     *
     * @param tipo  incidencia
     * @param fecha incidencia
     */
    public IncidenciaT40(int tipo, Date fecha)
    {
        super(tipo, fecha);
    }

    /**
     * Obtiene el número de tipos de incidencia
     *
     * @return int número de tipos
     */
    @Override public int getNumTipos()
    {

        return descripcionTipos.length;
    }

    @Override
    public String[] getDescripcionTipos()
    {
        // Returns the shared static array itself, so a caller writing into it changes the
        // descriptions seen by every instance.
        return descripcionTipos;
    }

    /**
     * Obtiene el número del tipo de incidencia a través de la descripción del mismo
     *
     * @param descripcion del tipo de incidencia
     * @return número de tipo de incidencia, -1 si no existe
     */
    @Override public int getTipo(String descripcion)
    {

        for (int tipo = 0; tipo < descripcionTipos.length; tipo++)
        {
            // Exact, case-sensitive match on the description. A null descripcion makes compareTo
            // throw NullPointerException.
            if (descripcionTipos[tipo].compareTo(descripcion) == 0)
            {
                return tipo;
            }
        }
        return -1;
    }

    /**
     * Obtiene el tipo de incidencia
     *
     * @return int tipo de incidencia
     */
    @Override public int getTipo()
    {
        // A type at or beyond the table length is reported as 0, "Todas".
        return tipo < descripcionTipos.length ? tipo : 0;
    }

    /**
     * Obtiene la descripción del tipo de incidencia
     *
     * @return String descripción del tipo de incidencia
     */
    @Override public String getDescripcionTipo()
    {

        // Uses the same bound as getTipo(), but an unknown type yields an empty string rather than
        // the description of type 0.
        if (tipo < descripcionTipos.length)
        {
            return descripcionTipos[tipo];
        }
        return "";
    }
}
