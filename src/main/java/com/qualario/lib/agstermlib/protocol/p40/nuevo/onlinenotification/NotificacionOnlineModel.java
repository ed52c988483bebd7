/*
 * Collects the results of parsing one online notification: the GPS, CAN bus, EBS, TPMS and cooler
 * models plus the GSM signal byte, each set on its own through a plain setter. A subframe type
 * that was absent from the frame leaves its model null, and its getter then returns null.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification;

import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.canbus.CANBusModel;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models.CoolerInfoModel;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.ebs.EBSModel;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.gpsinfo.GPSInfoModel;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.tpms.TPMSModel;

public class NotificacionOnlineModel {

  private GPSInfoModel gpsInfoModel;
  private CANBusModel canBusInfoModel;
  private EBSModel ebsModelInfo;
  private TPMSModel tpmsModelInfo;

  private CoolerInfoModel coolerInfoModel;
  /**
   * Stays 0 when no GSM subframe was parsed, which is the same value a received 0 gives; being a
   * signed byte, a raw 0xC8 reads as -56.
   */
  private byte gsmSignalLevel;

  public GPSInfoModel getGpsInfoModel() {
    return gpsInfoModel;
  }

  public CANBusModel getCanBusInfoModel() {
    return canBusInfoModel;
  }

  public EBSModel getEBSModelInfo() {
    return ebsModelInfo;
  }

  public TPMSModel getTPMSModelInfo() {
    return tpmsModelInfo;
  }

  public void setGpsInfoModel(GPSInfoModel gpsInfoModel) {
    this.gpsInfoModel = gpsInfoModel;
  }

  public void setCanBusInfoModel(CANBusModel canBusInfoModel) {
    this.canBusInfoModel = canBusInfoModel;
  }

  public void setEBSModelInfo(EBSModel ebsModelInfo) {
    this.ebsModelInfo = ebsModelInfo;
  }

  public void setTPMSModelInfo(TPMSModel tpmsModelInfo) {
    this.tpmsModelInfo = tpmsModelInfo;
  }

  public CoolerInfoModel getCoolerInfoModel() {
    return coolerInfoModel;
  }

  public void setCoolerInfoModel(CoolerInfoModel coolerInfoModel) {
    this.coolerInfoModel = coolerInfoModel;
  }

  public byte getGsmSignalLevel() {
    return gsmSignalLevel;
  }

  public void setGsmSignalLevel(byte gsmSignalLevel) {
    this.gsmSignalLevel = gsmSignalLevel;
  }


  @Override
  public String toString() {
    // Prints the GPS, cooler, GSM and CAN bus entries only; the EBS and TPMS models are not
    // included, and unset models print as null.
    return "NotificacionOnlineModel{" + "gpsInfoModel=" + gpsInfoModel + ", coolerInfoModel=" + coolerInfoModel
            + ", gsmSignalLevel=" + gsmSignalLevel + ", canBusInfoModel=" + canBusInfoModel + '}';
  }
}
