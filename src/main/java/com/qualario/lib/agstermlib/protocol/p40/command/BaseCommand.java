package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener;
import com.qualario.lib.agstermlib.util.GenericRunnable;

/**
 * Base for multi-step commands. It stores the callbacks and listens on the connection while the
 * command runs.
 */
public abstract class BaseCommand implements TermotelConnectionListener
{

    protected TermotelConnection termotelConnection;

    /**
     * Metodo que se ejecuta al finalizar el comando
     */
    protected Runnable onOkRunnable;

    /**
     * Método que se ejecuta si se produce un error.
     * <p/>
     * 1 = Error de conexión
     * 2 = timeout de comando
     */
    protected GenericRunnable<Integer> onErrorRunnable;

    /**
     * Constructor
     *
     * @param termotelConnection conexión a utilizar
     */
    public BaseCommand(TermotelConnection termotelConnection)
    {
        this.termotelConnection = termotelConnection;
    }


    /**
     * Ejecución del comando
     *
     * @param onOkRunnable     método a ejecutar si el comando ha finalizado correctamente
     * @param onErrorRunnable método a ejecutar si se produce un error
     */
    public void exec(Runnable onOkRunnable, GenericRunnable<Integer> onErrorRunnable)
    {
        this.onOkRunnable = onOkRunnable;
        this.onErrorRunnable = onErrorRunnable;

        // With a null connection the callbacks are stored, but no events will ever arrive.
        if (termotelConnection != null)
        {
            // Removing before adding makes a repeated exec() re-register this command rather than
            // add a second entry.
            termotelConnection.removeListener(this);
            termotelConnection.addListener(this);
        }

    }
}
