/*
 * Holds one tunneled cold-engine command reply exactly as given to the constructor: a protocol
 * byte, a command byte, a payload array and a NACK flag, with no setters afterwards. The payload
 * array is stored and returned by reference, so the caller and this object see the same bytes.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.model;

import java.util.Arrays;

public class ComandoTuneladoMotorFrioModel {

  private byte protocoloMotorFrio;
  private byte comandoRespuesta;
  private byte[] payload;
  private boolean isNack;

  public ComandoTuneladoMotorFrioModel(byte protocoloMotorFrio, byte comandoRespuesta, byte[] payload, boolean isNack) {
    this.protocoloMotorFrio = protocoloMotorFrio;
    this.comandoRespuesta = comandoRespuesta;
    this.payload = payload;
    this.isNack = isNack;
  }

  public byte getProtocoloMotorFrio() {
    return protocoloMotorFrio;
  }

  public byte getComandoRespuesta() {
    return comandoRespuesta;
  }

  public byte[] getPayload() {
    return payload;
  }

  public boolean isNack() {
    return isNack;
  }

  /**
   * True only when the protocol byte equals 1; isThermoking checks for 2, so any other value makes
   * both checks false.
   */
  public boolean isCarrierDirecto() {
    return protocoloMotorFrio == ProtocoloMotorFrio.CARRIER_DIRECTO;
  }

  public boolean isThermoking() {
    return protocoloMotorFrio == ProtocoloMotorFrio.THERMOKING;
  }

  @Override
  public String toString() {
    return "ComandoTuneladoMotorFrioModel{" + "protocoloMotorFrio=" + protocoloMotorFrio + ", comandoRespuesta="
        + comandoRespuesta + ", payload=" + Arrays.toString(payload) + '}';
  }

  public static final class ProtocoloMotorFrio {
    public static final byte CARRIER_DIRECTO = 1, THERMOKING = 2;
  }
}
