/*
 * Accumulates bytes from the terminal, cuts them into CR LF terminated frames, turns each frame
 * into a reply through TramaTermRespuestaFactory and reports it to the listener. add appends the
 * bytes and then runs process under the instance lock. process calls extract, notifies for each
 * recognised frame, then drops everything up to the end of the last recognised one. Bytes after
 * the last CR LF stay until more data arrives.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.protocol.RespuestaBuffer;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GESTOR DE RESPUESTA
 */

public class TramaTermRespuestaBuffer extends RespuestaBuffer {

    public interface OnTramaTermRespuestaRecibidaListener {
        void onTramaTermRespuestaRecibida(TramaTermRespuesta respuesta);
    }

    protected ByteArrayOutputStream buff = new ByteArrayOutputStream();
    private OnTramaTermRespuestaRecibidaListener listener = null;
    private TramaTermRespuestaFactory factory = new TramaTermRespuestaFactory();

    public OnTramaTermRespuestaRecibidaListener getListener() {
        return listener;
    }

    public void setListener(OnTramaTermRespuestaRecibidaListener listener) {
        this.listener = listener;
    }
    /**
     * Null or empty input returns without touching the buffer or running process.
     */
    @Override
    public void add(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        synchronized (this) {
            buff.write(bytes, 0, bytes.length);
            LogHelper.d("add data=" + Trama.array2Hex(bytes) + " buff=" + Trama.array2Hex(buff.toByteArray()));
        }
        process();
    }

    /**
     * data holds the frame bytes. index is a buffer offset: extract sets it to the position just
     * past the frame's CR LF, and extract45 sets it to the frame's start.
     */
    private class Segment {
        private byte[] data;
        private int index;
        public Segment(byte[] data, int index) {
            this.data = data;
            this.index = index;
        }
    }

    /**
     * Rejected frames that come before the last accepted one are dropped along with it. A frame
     * rejected after the last accepted one stays in the buffer and is offered again on every later
     * add.
     */
    protected void process() {
        synchronized (this) {
            LogHelper.d("process buff(" + buff.size() + ") = " + Trama.array2Hex(buff.toByteArray()));
            List<Segment> cadenasValidas = extract();
            Segment utimoAceptado = null;
            for (Segment segment : cadenasValidas) {
                TramaTermRespuesta respuesta = factory.make(segment.data);
                if (respuesta != null) {
                    if (listener != null) {
                        listener.onTramaTermRespuestaRecibida(respuesta);
                    }
                    utimoAceptado = segment;
                }
            }
            // Descarta del buffer todo lo ya procesado
            if (utimoAceptado != null) {
                // For a buffer holding "A\r\nB\r\nC", the segments are A (index 3) and B (index
                // 6). If only A is accepted, the new buffer is "B\r\nC".
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                temp.write(buff.toByteArray(), utimoAceptado.index, buff.size() - utimoAceptado.index);
                try {
                    buff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                buff = temp;
            }
        }
    }

    /**
     * Cuts frames that start at byte 4 and end at the next byte 5, both included, and uses each
     * frame's start offset as its index.
     */
    private List<Segment> extract45() {
        byte[] buffData = buff.toByteArray();
        List<Segment> res = new ArrayList<>();
        for (int i = 0; i < buffData.length - 2; i++) {
            if (buffData[i] == 4) {
                for (int j = i + 1; j < buffData.length; j++) {
                    if (buffData[j] == 5) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        out.write(buffData, i, j - i + 1);
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        res.add(new Segment(out.toByteArray(), i));
                        i = j + 1;
                        break;
                    }
                }
            }
        }
        return res;
    }

    // Separa el buffer en tramas terminadas en CR LF
    private List<Segment> extract() {
        byte[] buffData;
        synchronized (this) {
            buffData = buff.toByteArray();
        }
        List<Segment> res = new ArrayList<>();
        int inicio = 0;
        // Each frame runs from the previous CR LF, or the buffer start, up to the next CR LF,
        // without it. Two CR LF pairs in a row yield an empty frame, and a CR as the last byte
        // waits for its LF.
        for (int i = 0; i < buffData.length - 1; i++) {
            if (buffData[i] == 13 && buffData[i+1] == 10) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(buffData, inicio, i - inicio);
                    out.close();
                    inicio = i + 2;
                    res.add(new Segment(out.toByteArray(), inicio));
                } catch (Exception ex) {
                    LogHelper.e(ex.getMessage(), ex);
                }
            }
        }
        return res;
    }
}
