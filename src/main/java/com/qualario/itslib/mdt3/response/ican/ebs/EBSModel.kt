/*
 * Holds the single shared set of decoded EBS values that EbsInfo writes into on each parse; fields
 * a frame does not carry keep whatever the previous parse stored.
 */
package com.qualario.itslib.mdt3.response.ican.ebs

object EBSModel {
    var longitud = 0
    var voltaje: Double = 0.0
    var sumaCargaEjes: Double = 0.0
    var freno  = 0
    var potenciaAplicadaLuzStop = 0
    var luzAvisoRojoRemolque = 0
    var luzAvisoAmbar = 0
    var peticionServicio = 0
    var luzAvisoAmbarRemolque = 0
    var potenciaAplicadaLuz = 0
    var odometro: Double = 0.0
    var velocidad = 0
    var isoStatus: Double = 0.0
    var tvDemanda_data: Double = 0.0
    var tvSuspension_data: Double = 0.0
    var tvCalderin_data: Double = 0.0
    var tvEntrega_data: Double = 0.0
    var tvEntregaDer_data: Double = 0.0
}
