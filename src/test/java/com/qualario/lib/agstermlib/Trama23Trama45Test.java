/*
 * Builds a p23 frame around a payload holding control bytes, checks that the wire form is bounded
 * by 0x02 and 0x03 with no raw control byte between them, and parses it back. Then wraps a p23
 * frame in a p45 frame under a static key, finds that frame inside a byte stream and deciphers it.
 * The key set by setKey is shared by every later Trama45 call, so the rekeyed round trip only
 * works because both sides run after the second setKey.
 */
package com.qualario.lib.agstermlib;

import com.qualario.lib.agstermlib.protocol.p23.Trama23;
import com.qualario.lib.agstermlib.protocol.p45.Trama45;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The p23 frame (built, escaped, read back) and the p45 wrapper that ciphers one. */
public class Trama23Trama45Test {
    /**
     * Includes 0x00, 0x02, 0x03 and 0x0d so that every byte the escaping has to hide is present.
     */
    private static final byte[] PAYLOAD = {(byte) 0xe0, 0x05, 0x02, 0x01, 0x00, 0x0d, 0x03, 0x02, 'A'};

    @Test
    public void aP23FrameEscapesItsControlBytesAndReadsBack() {
        byte[] wire = new Trama23(PAYLOAD).getBytes();
        assertEquals(0x02, wire[0]);
        assertEquals(0x03, wire[wire.length - 1]);
        for (int i = 1; i < wire.length - 1; i++) {
            if (wire[i] == 0x00 || wire[i] == 0x02 || wire[i] == 0x03 || wire[i] == 0x0d) fail("raw control byte at " + i);
        }

        // Three zero bytes after the end byte check that parse stops at 0x03.
        byte[] trailing = Arrays.copyOf(wire, wire.length + 3);
        byte[] read = Trama23.parse(trailing).getData();
        assertEquals(0x00, read[1]);
        assertArrayEquals(PAYLOAD, Arrays.copyOfRange(read, 2, 2 + PAYLOAD.length));
        // The data read back is five bytes longer than the payload, with the payload starting at
        // index 2.
        assertEquals(PAYLOAD.length + 5, read.length);

        // Null when the first byte is not 0x02 or when no 0x03 ends the frame.
        assertNull(Trama23.parse(new byte[]{0x01, 0x03}));
        assertNull(Trama23.parse(new byte[]{0x02, 0x41}));
    }

    @Test
    public void aP45FrameIsFoundInAStreamAndDeciphersToTheP23Frame() throws Exception {
        Trama45.setKey("000102030405060708090a0b0c0d0e0f");
        Trama23 inner = Trama23.get(Trama23.TRAMA_CONSULTA);
        byte[] wire = new Trama45(inner).getBytes();
        assertEquals(0x04, wire[0]);
        assertEquals(0x05, wire[wire.length - 1]);
        // Six bytes of framing around whole 16-byte cipher blocks, with the block count at index
        // 2.
        assertEquals((wire.length - 6) / 16, wire[2]);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(new byte[]{0x55, 0x66}, 0, 2);
        stream.write(wire, 0, wire.length);
        stream.write(new byte[]{0x04, 0x00}, 0, 2);
        // Reading from the stream skips the leading 0x55 0x66 and consumes the frame, leaving only
        // the bytes after it.
        byte[] plain = new Trama45(stream).getBytes();
        byte[] expected = inner.getBytes();
        assertArrayEquals(expected, Arrays.copyOf(plain, expected.length));
        // The deciphered bytes are padded to whole 16-byte blocks, so only the prefix is compared
        // with the inner frame.
        assertEquals(0, plain.length % 16);
        assertArrayEquals(new byte[]{0x04, 0x00}, stream.toByteArray());

        try {
            new Trama45(stream);
            fail("an unfinished frame is not found");
        } catch (Trama45.TramaNoEncontradaException expectedFailure) {
            // A failed search leaves the stream untouched.
            assertArrayEquals(new byte[]{0x04, 0x00}, stream.toByteArray());
        }
        byte[] tampered = wire.clone();
        tampered[tampered.length - 1] = 0x06;
        try {
            new Trama45(tampered);
            fail("a frame without its end byte is refused");
        } catch (Trama45.TramaIncorrectaException refused) {
            // expected
        }

        Trama45.setKey("0f0e0d0c0b0a09080706050403020100");
        byte[] rekeyed = new Trama45(inner).getBytes();
        assertFalse(Arrays.equals(wire, rekeyed));
        assertArrayEquals(expected, Arrays.copyOf(new Trama45(rekeyed).getBytes(), expected.length));
    }
}
