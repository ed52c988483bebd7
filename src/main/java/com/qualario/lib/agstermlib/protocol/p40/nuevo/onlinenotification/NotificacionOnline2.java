/*
 * Parses an online notification reply (command 0x20) into a NotificacionOnlineModel by walking the
 * payload as a chain of subframes, each opened by a type byte. The raw constructor creates the
 * empty model before calling init, because the setters write into it. init dispatches on the type:
 * GPS, CAN bus, cooler, EBS and TPMS subframes are copied out and passed to their own parsers, the
 * GSM byte is stored directly, and the other types are only skipped. Most types have a one-byte
 * unsigned length after the type byte; a few have fixed sizes.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification;

import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.canbus.CANBus;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.CoolerInfo;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.ebs.EBS;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.gpsinfo.GPSInfo;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.tpms.TPMS;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Arrays;

public class NotificacionOnline2 extends Trama40Respuesta {

  /**
   * The type byte of the first subframe is read at this offset in raw.
   */
  private static final int INDEX_COMIENZO_PAYLOAD = 13;

  protected NotificacionOnlineModel notificacionOnlineModel;

  /**
   * Sets only the command byte and parses nothing; notificacionOnlineModel stays null here, while
   * fromRaw returns parsed instances.
   */
  public NotificacionOnline2() {
    super();
    this.comando = (byte) 0x20;
  }

  public NotificacionOnline2(byte[] raw) throws TramaNoValidaException {
    super(raw);

    notificacionOnlineModel = new NotificacionOnlineModel();
    init();
  }

  @Override
  public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
    return new NotificacionOnline2(raw);
  }

  protected void init() throws TramaNoValidaException, TramaDescartableException {
    int indexTrama = INDEX_COMIENZO_PAYLOAD;
    int indexFrame;

    short longitud = getLongitud();
    // Uses the smaller of the declared length and the bytes actually received, so a declared
    // length larger than the buffer cannot make the type read run past the array.
    final int limite = Math.min(longitud, raw.length);

    while (indexTrama < limite) {
      indexFrame = indexTrama;
      final byte tipoTrama = raw[indexFrame++];
      LogHelper.d("+FrameType " + String.format("0x%02X", tipoTrama));
      // The type byte may be the last byte of raw; with nothing after it there is no length or
      // value to read, so parsing stops.
      if (indexFrame >= raw.length) {
        LogHelper.w("FrameType without data at end of frame");
        break;
      }
      switch (tipoTrama) {
        case TramaTipo.GPS_INFO:
          LogHelper.d("FrameType.GPS_INFO");
          setGPSInfo(getSubFrame(indexFrame));
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.CAN_BUS_INFO:
          LogHelper.w("FrameType.CAN_BUS_INFO  ");
          setCanBusModelInfo(getSubFrame(indexFrame));
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.TERMOTEL_INFO:
          indexTrama = indiceSiguienteTrama(indexFrame);
          LogHelper.w("FrameType.TERMOTEL_INFO is not implemented");
          break;
        case TramaTipo.ICOLD_INFO:
          LogHelper.w("FrameType.ICOLD_INFO is not implemented");
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.OBD_INFO:
          LogHelper.w("FrameType.OBD_INFO is not implemented");
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.IO_STATUS_INFO:
          LogHelper.w("FrameType.IO_STATUS_INFO is not implemented");
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.MTI_ID_INFO:
          LogHelper.w("FrameType.MTI_ID_INFO is not implemented");
          // No length byte here: the three bytes after the type are skipped, so the next type byte
          // is read at the type index plus 4.
          indexTrama = indexFrame + 3; // subtrama de 3 bytes fijos
          break;
        case TramaTipo.LOGGER_ID_INFO:
          LogHelper.w("FrameType.LOGGER_ID_INFO is not implemented");
          indexTrama = indexFrame + 3; // subtrama de 3 bytes fijos
          break;
        case TramaTipo.GSM_INFO:
          LogHelper.d("FrameType.GSM_INFO");
          // GSM carries a single value byte with no length prefix; it is kept as a signed byte, so
          // 0xC8 arrives as -56.
          setGSMInfo(raw[indexFrame]);
          indexTrama = indexFrame + 1;
          break;
        case TramaTipo.FREE_COMMAND_INFO:
          LogHelper.w("FrameType.FREE_COMMAND_INFO is not implemented");
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.NOTIFY_EVENT_INFO:
          LogHelper.w(
              "****FrameType.NOTIFY_EVENT_INFO is not implemented\n*****" + "Length unknow *** NextFrame unknown");
          // The index moves only past the type byte, so the next pass reads the following byte as
          // a new type; the default branch works the same way.
          indexTrama = indexFrame;
          break;
        case TramaTipo.MASTER_MTI_ID_INFO:
          LogHelper.w("FrameType.MASTER_MTI_ID_INFO is not implemented");
          indexTrama = indexFrame + 3; // subtrama de 3 bytes fijos
          break;
        case TramaTipo.COOLER_INFO:
          LogHelper.d("FrameType.COOLER_INFO");
          setCoolerInfo(getSubFrame(indexFrame));
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.EBS:
          LogHelper.w("FrameType.EBS is not implemented");
          setEBSModelInfo(getSubFrame(indexFrame));
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        case TramaTipo.TPMS:
          LogHelper.w("FrameType.TPMS is not implemented");
          setTPMSModelInfo(getSubFrame(indexFrame));
          indexTrama = indiceSiguienteTrama(indexFrame);
          break;
        default:
          LogHelper.w("FrameType.UNKNOWN");
          indexTrama = indexFrame;
          break;
      }
    }
  }

  /**
   * Skips a length-prefixed subframe: with the length byte at 14 holding 5, data spans 15..19 and
   * the next type byte is at 14 + 5 + 1 = 20. The length is read unsigned, so 0xFF skips 255 bytes
   * rather than -1.
   */
  private int indiceSiguienteTrama(int indexFrame) {
    return indexFrame + integerSinSigno(raw[indexFrame]) + 1;
  }

  /**
   * Returns a copy of the bytes after the length byte; if the declared length runs past the end of
   * raw, Arrays.copyOfRange fills the missing bytes with zeros instead of throwing.
   */
  private byte[] getSubFrame(int indexFrame) {
    int length = integerSinSigno(raw[indexFrame]);
    indexFrame = indexFrame + 1;
    return Arrays.copyOfRange(raw, indexFrame, indexFrame + length);
  }

  private void setGPSInfo(byte[] data) {
    notificacionOnlineModel.setGpsInfoModel(GPSInfo.crearGPSInfoModel(data));
  }

  private void setCanBusModelInfo(byte[] data) {
    notificacionOnlineModel.setCanBusInfoModel(CANBus.crearCANBusInfoModel(data));
  }

  private void setTPMSModelInfo(byte[] data) {
    notificacionOnlineModel.setTPMSModelInfo(TPMS.crearTPMSInfoModel(data));
  }

  private void setEBSModelInfo(byte[] data) {
    notificacionOnlineModel.setEBSModelInfo(EBS.crearEBSInfoModel(data));
  }

  private void setCoolerInfo(byte[] data) {
    notificacionOnlineModel.setCoolerInfoModel(CoolerInfo.crearCoolerInfoModel(data));
  }

  private void setGSMInfo(byte value) {
    LogHelper.d("setGSMInfo " + value);
    notificacionOnlineModel.setGsmSignalLevel(value);
  }

  public NotificacionOnlineModel getNotificacionOnlineModel() {
    return notificacionOnlineModel;
  }

  /**
   * Masks to 0..255 so that lengths of 128 or more are not read as negative.
   */
  private int integerSinSigno(byte value) {
    return value & 0xff;
  }

  /**
   * Type codes compared with the first byte of each subframe; codes not listed here fall into the
   * default branch of init.
   */
  public static final class TramaTipo {
    public static final byte GPS_INFO = 0,
        CAN_BUS_INFO = 1,
        TERMOTEL_INFO = 2,
        ICOLD_INFO = 3,
        OBD_INFO = 4,
        IO_STATUS_INFO = 5,
        MTI_ID_INFO = 6,
        LOGGER_ID_INFO = 7,
        GSM_INFO = 8,
        FREE_COMMAND_INFO = 9,
        NOTIFY_EVENT_INFO = 10,
        COOLER_INFO = 11,
        MASTER_MTI_ID_INFO = 12,
        TPMS = 16,
        EBS = 19;
  }
}
