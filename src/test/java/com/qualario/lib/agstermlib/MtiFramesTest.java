/*
 * Checks how agstermlib's Trama40RespuestaFactory reads MTi replies built with Trama40Test.frame,
 * and what payloads two MTi link requests produce. The factory picks the response class from the
 * frame, so each make result is cast to the class the test expects.
 */
package com.qualario.lib.agstermlib;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnlazarDispositivos;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionEnlazarDispositivosTerceros;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaBloqueRecibidoMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDispositivosEnlazados;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40RespuestaFactory;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class MtiFramesTest {
    private final Trama40RespuestaFactory factory = new Trama40RespuestaFactory();

    @Test
    public void identityLinkedListsAndBlockOffsetsAreReadFromTheirBytes() throws Exception {
        // The bytes at indices 4 and 5 read as version "2.5", and those at 6 and 7 as "1.9". The
        // last three bytes read big-endian as serial 0x011093, which is 69779.
        RespuestaConsultaIdentidadMTi identity = (RespuestaConsultaIdentidadMTi) factory.make(
                Trama40Test.frame(0, 0, new byte[]{7, 1, 1, 2, 2, 5, 1, 9, 0x01, 0x10, (byte) 0x93}));
        assertEquals("2.5", identity.getVersionAplicacion());
        assertEquals("1.9", identity.getVersionLibreria());
        assertEquals(0x011093, identity.getNumSerTerm());

        // Records are six bytes here: kind, three-byte serial and alias, with no filler between
        // them. Kind 9 with serial 0x012345 reads as iTS 74565.
        RespuestaConsultaDispositivosEnlazados linked = (RespuestaConsultaDispositivosEnlazados) factory.make(
                Trama40Test.frame(0, 87, new byte[]{2, 9, 0x01, 0x23, 0x45, -1, 13, 0, 0, 7, 3}));
        assertEquals("iTS", linked.getListadoDispositivos().get(0).typeDevices);
        assertEquals("74565", linked.getListadoDispositivos().get(0).idDevice);
        assertEquals("7", linked.getListadoDispositivos().get(1).idDevice);

        // The four data bytes read big-endian as the offset 0x00000258, which is 600.
        assertEquals(600, ((RespuestaBloqueRecibidoMTi) factory.make(Trama40Test.frame(0, 64, new byte[]{0, 0, 2, 0x58}))).getOffset());
    }

    @Test
    public void linkPayloadsNameTheOperationTheKindAndTheSerial() {
        // The payload starts at index 13 and stops before the two CRC bytes. It holds operation 1,
        // kind 9, serial 74565 as 01 23 45, and then 0xFF.
        byte[] link = new PeticionEnlazarDispositivos((byte) 1, (byte) 9, 74565).getBytes();
        assertArrayEquals(new byte[]{1, 9, 0x01, 0x23, 0x45, -1}, Arrays.copyOfRange(link, 13, link.length - 2));
        // Here the operation is 2 and the kind 0, then 1 and a length of 6. The 40-bit serial
        // fills six big-endian bytes with a leading zero.
        byte[] third = new PeticionEnlazarDispositivosTerceros((byte) 2, (byte) 0, 0x3456789ABCL).getBytes();
        assertArrayEquals(new byte[]{2, 0, 1, 6, 0, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC}, Arrays.copyOfRange(third, 13, third.length - 2));
    }
}
