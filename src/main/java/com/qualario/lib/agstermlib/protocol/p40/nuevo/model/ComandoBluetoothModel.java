package com.qualario.lib.agstermlib.protocol.p40.nuevo.model;

/**
 * Reply to a Bluetooth command: its type byte and its text.
 */
public class ComandoBluetoothModel {

  private byte tipoRespuesta;
  private String mensaje;

  public void setTipoRespuesta(byte tipoRespuesta) {
    this.tipoRespuesta = tipoRespuesta;
  }

  public void setMensaje(String mensaje) {
    this.mensaje = mensaje;
  }
}
