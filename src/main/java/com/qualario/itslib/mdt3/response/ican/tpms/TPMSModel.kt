/*
 * Shared holder for the tyre count and the per-tyre string lists that TpmsInfo stores under
 * 1-based keys.
 */
package com.qualario.itslib.mdt3.response.ican.tpms

import java.util.ArrayList
import java.util.HashMap

object TPMSModel {
    var numNeumaticos = 0
    var dataForEje: HashMap<Int, ArrayList<String>> = HashMap<Int, ArrayList<String>>()
}
