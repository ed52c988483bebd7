/*
 * Builds MTi reply frames by hand, computing the length and CRC the same way the library does, and
 * feeds them to a Trama40RespuestaBuffer. The tests check that a firmware query serialises to the
 * expected header and CRC. They also check that a reply split across two add calls is still
 * delivered as one typed response. Frames with a bad CRC or from another origin type produce
 * nothing, and a good frame that follows them is still decoded.
 */
package com.qualario.lib.agstermlib;

import com.qualario.lib.agstermlib.protocol.p40.Trama40;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionConsultaFirmwareMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40RespuestaBuffer;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaFirmwareMTi;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Trama40Test {

    /** A reply frame as a device sends it: origin type, serial 0x000102, to the app, with the payload. */
    static byte[] frame(int origen, int comando, byte[] payload) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(origen);
        // Origin serial 0,1,2, then destination type 5 with serial 0,0,1 (the request's origin),
        // sequence 0x33 and the command.
        data.write(new byte[]{0, 1, 2, 5, 0, 0, 1, 0x33, (byte) comando}, 0, 9);
        data.write(payload, 0, payload.length);
        byte[] body = data.toByteArray();
        // The CRC covers the body only, without the start byte or the length.
        short crc = new Trama40().crc16(body, body.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Trama40.InicioTrama);
        // The length field counts the body plus the two CRC bytes, high byte first. With an
        // 11-byte payload the body is 21 bytes, giving 0x00 then 0x17.
        out.write((body.length + 2) >> 8);
        out.write(body.length + 2);
        out.write(body, 0, body.length);
        // OutputStream.write keeps only the low 8 bits, so this writes the high CRC byte and the
        // next line the low one.
        out.write(crc >> 8);
        out.write(crc);
        return out.toByteArray();
    }

    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     */
    private final List<Trama40Respuesta> received = new ArrayList<>();

    private Trama40RespuestaBuffer buffer() {
        Trama40RespuestaBuffer buffer = new Trama40RespuestaBuffer();
        buffer.setListener(new Trama40RespuestaBuffer.OnTrama40RespuestaRecibidaListener() {
            @Override
            public void onTrama40RespuestaRecibida(Trama40Respuesta trama40Respuesta) {
                received.add(trama40Respuesta);
            }

            @Override
            public void onTrama40TramaNoValida() {
            }
        });
        return buffer;
    }

    @Test
    public void mtiRequestBytesAndItsReplyThroughTheBuffer() {
        PeticionConsultaFirmwareMTi peticion = new PeticionConsultaFirmwareMTi();
        byte[] bytes = peticion.getBytes();

        // STX, LEN 12, origin 5 serial 1, destination 0 (MTi) serial 0, sequence, command 9, CRC
        assertArrayEquals(new byte[]{0x40, 0, 12, 5, 0, 0, 1, 0, 0, 0, 0}, Arrays.copyOf(bytes, 11));
        assertEquals(9, bytes[12]);
        // The CRC covers the ten body bytes at indices 3 to 12 and is stored big-endian at indices
        // 13 and 14.
        assertEquals(new Trama40().crc16(Arrays.copyOfRange(bytes, 3, 13), 10), (short) ((bytes[13] << 8) | (bytes[14] & 0xFF)));

        byte[] reply = frame(0, 9, new byte[]{4, 1, 2, 3, 0, 1, 12, 0, 2, 5, 0});
        Trama40RespuestaBuffer buffer = buffer();
        // The first 8 bytes are not a whole frame, so the buffer must hold them and report nothing
        // yet.
        buffer.add(Arrays.copyOfRange(reply, 0, 8));
        assertTrue(received.isEmpty());
        buffer.add(Arrays.copyOfRange(reply, 8, reply.length));

        RespuestaConsultaFirmwareMTi firmware = (RespuestaConsultaFirmwareMTi) received.get(0);
        // The payload byte pairs 2,3, 1,12 and 2,5 become the bootloader, application and library
        // versions.
        assertEquals("2.3", firmware.getVersionBootloader());
        assertEquals("1.12", firmware.getVersionAplicacion());
        assertEquals("2.5", firmware.getVersionLibreria());
        assertTrue(peticion.esRespuesta(firmware));
    }

    @Test
    public void badCrcAndOtherOriginsAreNotMappedToMtiReplies() {
        byte[] bad = frame(0, 9, new byte[11]);
        // Bumping the last byte breaks the CRC.
        bad[bad.length - 1]++;
        // Origin type 3 with the same command must not be taken for an MTi reply.
        byte[] fromOther = frame(3, 9, new byte[11]);

        Trama40RespuestaBuffer buffer = buffer();
        buffer.add(bad);
        buffer.add(fromOther);
        assertTrue(received.isEmpty());

        // After the two rejected frames, a good one is still decoded as an MTi firmware reply.
        buffer.add(frame(0, 9, new byte[11]));
        assertEquals(RespuestaConsultaFirmwareMTi.class, received.get(0).getClass());
    }
}
