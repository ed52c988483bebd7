/*
 * Sends one MTi identity query over a TermotelConnection and reports the result to a single
 * ResponseListener. setConnection and addListener must be called before execute, because execute
 * and every callback dereference both with !!. execute registers a fresh connection listener and
 * then sends the request. A matching response, a connecting error, a disconnect or this request's
 * timeout detaches that listener before the outcome is reported, with codes -100, -101 and -102
 * for the errors.
 */
package com.qualario.iconnected.repository.mti

import com.qualario.iconnected.repository.mti.model.MTiIdModel
import com.qualario.lib.agstermlib.connection.TermotelConnection
import com.qualario.lib.agstermlib.connection.TermotelConnectionListener
import com.qualario.lib.agstermlib.protocol.Trama
import com.qualario.lib.agstermlib.protocol.p40.Trama40
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaIdentidadMTi
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi

class MTiIdCommand:ICommand<MTiIdCommand, MTiIdCommand.ResponseListener> {

    interface ResponseListener : ICommand.ResponseListener<MTiIdModel>{}

    private var termotelConnection: TermotelConnection? = null
    private var listener: ResponseListener? = null
    private var termotelConnectionListener: TermotelConnectionListener? = null
    private var petition: PeticionConsultaIdentidadMTi? = null


    override fun setConnection(termotelConnection: TermotelConnection): MTiIdCommand {
        this.termotelConnection = termotelConnection
        return this
    }

    override fun addListener(listener: ResponseListener): MTiIdCommand {
        this.listener = listener
        return this
    }

    override fun execute() {
        termotelConnection!!.addListener(createTermotelConnectionListener())
        petition = PeticionConsultaIdentidadMTi()
        termotelConnection!!.send(petition)
    }

    override fun abort() {
        removeConnectionLisntener()
    }

    private fun createTermotelConnectionListener() : TermotelConnectionListener {
        // Drops a listener left over from an earlier execute so callbacks don't pile up; on the
        // first call the field is still null.
        removeConnectionLisntener();
        this.termotelConnectionListener = object : TermotelConnectionListener {
            override fun onRespuestaRecibida(respuesta: Trama) {
                // Other frame types arriving on the shared connection are ignored.
                if (respuesta is RespuestaConsultaIdentidadMTi) {
                    manageResponse(respuesta)
                }
            }

            override fun onConnectingError(termotelConnection: TermotelConnection) {
                manageError(null, -100)
            }

            override fun onConnected() {}
            override fun onDisconnected(termotelConnection: TermotelConnection) {
                manageError(null, -101)
            }

            override fun onPeticionTimeout(peticion: Trama) {
                // Only a timeout of the request this command sent counts, so timeouts of other
                // requests on the same connection are ignored.
                if (peticion==petition) {
                    manageError(null,-102)
                }
            }
        }
        return this.termotelConnectionListener as TermotelConnectionListener
    }

    private fun manageError(response:Trama40?, codeError: Int) {
        removeConnectionLisntener()
        // The error carries the sent petition and a null response for all three codes, so the
        // receiver can tell which request failed.
        val e = CommandError<MTiIdCommand>(petition, response, codeError)
        e.setCommand(this)
        listener!!.onError(e)
    }

    private fun manageResponse(respuesta: RespuestaConsultaIdentidadMTi) {
        removeConnectionLisntener()
        listener!!.onReceive(MTiIdModel().fromResponse(respuesta))
    }

    private fun removeConnectionLisntener() {
        termotelConnection!!.removeListener(termotelConnectionListener)
    }

}
