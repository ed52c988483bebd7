/*
 * Uploads a firmware file to the device as a sequence of request/reply steps driven by
 * onRespuestaRecibida. The steps are a firmware query, a definition of the upload, the data in
 * blocks of up to blockSize bytes, a verification, an apply step and a final validation. Each
 * block starts at the offset the device reports having received, so the device's count drives both
 * progress and the next block position. The ACK to the validation request ends the upload with
 * onOkRunnable. Any NACK (100 plus its code), a block error (200 plus its code) or any timeout
 * (300) ends it with onErrorRunnable, and every one of these endings unregisters first.
 */
package com.qualario.lib.agstermlib.protocol.p40.command;

import com.qualario.lib.agstermlib.connection.TermotelConnection;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.peticion.Trama40Peticion;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionAplicarTelecargaMTi;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaFirmwareMTi;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionDefinirTelecargaMTi;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnviarBloqueTelecargaMTi;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionValidarTelecargaMTi;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionVerificarFicheroTelecargaMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaBloqueRecibidoMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaFirmwareMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaValidacionPendienteMTi;
import com.qualario.lib.agstermlib.util.GenericRunnable;

public class UploadFirmwareCommand extends BaseCommand
{
    /**
     * Maximum payload per block in bytes; the final block carries only what remains.
     */
    private final int blockSize = 1000;
    private int offset = 0;
    private byte[] file;
    private int transfered = 0;

    private byte idFile;
    private int retries = 3;
    private int timeToRetry = 5000;
    /**
     * Last step request sent; exec() sends the firmware query stored by the constructor.
     */
    private Trama40Peticion command;
    /**
     * Called with 0 when the upload definition is acknowledged, then with the device's reported
     * offset after each block, up to file.length.
     */
    private GenericRunnable<Integer> onTransferedRunnable;

    public UploadFirmwareCommand(TermotelConnection termotelConnection, byte idFile, byte[] file)
    {
        super(termotelConnection);
        this.file = file;
        this.idFile = idFile;

        command = new PeticionConsultaFirmwareMTi();
    }

    @Override
    public void exec(Runnable onOkRunnable, GenericRunnable<Integer> onErrorRunnable)
    {
        super.exec(onOkRunnable, onErrorRunnable);
        termotelConnection.send(command);
    }

    public void setOnTransferedRunnable(GenericRunnable<Integer> onTransferedRunnable)
    {
        this.onTransferedRunnable = onTransferedRunnable;
    }

    public int getFileBytes()
    {
        return file.length;
    }

    /**
     * Equals the offset last reported by the device, so the fraction done is getTransferedBytes()
     * / getFileBytes().
     */
    public int getTransferedBytes()
    {
        return transfered;
    }

    @Override
    public void onPeticionTimeout(Trama trama)
    {
        // Any timeout the connection reports ends the upload, whichever frame it concerns.
        termotelConnection.removeListener(this);
        if (onErrorRunnable != null) {
            onErrorRunnable.run(300);
        }
    }

    /**
     * Connection events are not acted on; only a timeout or a reply moves or ends the upload.
     */
    @Override
    public void onConnected()
    {

    }

    @Override
    public void onConnectingError(TermotelConnection termotelConnection)
    {

    }

    @Override
    public void onDisconnected(TermotelConnection termotelConnection)
    {

    }

    @Override
    public void onRespuestaRecibida(Trama trama)
    {
        if (trama instanceof RespuestaConsultaFirmwareMTi) {
            // The definition request carries the file id and the whole file, and it is not stored
            // in command.
            termotelConnection.send(new PeticionDefinirTelecargaMTi(idFile, file));
        } else if (trama instanceof ACK_MTi) {
            ACK_MTi ack = (ACK_MTi) trama;
            // Each acknowledged step is recognised by comparing its echoed code with the code of a
            // freshly built request of each type.
            if (ack.getRespuestaComando() == new PeticionDefinirTelecargaMTi().getComando()) {
                if (onTransferedRunnable != null) {
                    onTransferedRunnable.run(0);
                }

                command = new PeticionEnviarBloqueTelecargaMTi(idFile, file, 0, blockSize);
                termotelConnection.send(command);
            } else if (ack.getRespuestaComando() == new PeticionVerificarFicheroTelecargaMTi().getComando()) {
                command = new PeticionAplicarTelecargaMTi(idFile, file);
                termotelConnection.send(command);
            } else if (ack.getRespuestaComando() == new PeticionAplicarTelecargaMTi().getComando()) {

            } else if (ack.getRespuestaComando() == new PeticionValidarTelecargaMTi().getComando()) {
                termotelConnection.removeListener(this);
                if (onOkRunnable != null) {
                    onOkRunnable.run();
                }
            }
        } else if (trama instanceof NACK_MTi) {
            NACK_MTi nack = (NACK_MTi) trama;
            termotelConnection.removeListener(this);
            if (onErrorRunnable != null) {
                // A NACK to any step aborts the upload; for example, error code 5 is reported as
                // 105.
                onErrorRunnable.run(100 + (int)nack.getCodigoError());
            }
        } else if (trama instanceof RespuestaBloqueRecibidoMTi) {
            RespuestaBloqueRecibidoMTi recibido = (RespuestaBloqueRecibidoMTi) trama;
            if (recibido.isError()) {
                termotelConnection.removeListener(this);
                if (onErrorRunnable != null) {
                    onErrorRunnable.run(200 + recibido.getCodigoError());
                }
            } else {
                // The device's offset, not a local count, is taken as the number of bytes
                // transferred and as the start of the next block.
                transfered = recibido.getOffset();
                if (onTransferedRunnable != null) {
                    onTransferedRunnable.run(transfered);
                }
                offset = recibido.getOffset();

                // For a 2500-byte file, replies with offsets 1000 and 2000 lead to blocks of 1000
                // and then 500 bytes, since 2500 − 2000 ≤ 1000. The reply with offset 2500 is not
                // below the length, so the verification request follows.
                if (offset < file.length) {
                    int size = blockSize;
                    if ((file.length - offset) <= blockSize) {
                        size = file.length - offset;
                    }

                    command = new PeticionEnviarBloqueTelecargaMTi(idFile, file, offset, size);
                    termotelConnection.send(command);
                } else {
                    command = new PeticionVerificarFicheroTelecargaMTi(idFile, file);
                    termotelConnection.send(command);
                }
            }
        } else if (trama instanceof RespuestaValidacionPendienteMTi) {
            // The validation request's ACK is what finally reports success.
            command = new PeticionValidarTelecargaMTi();
            termotelConnection.send(command);
        }
    }
}
