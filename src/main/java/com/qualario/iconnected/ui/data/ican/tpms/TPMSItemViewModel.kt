/*
 * Formats one axle's TPMS records into a title and four wheel slots, exposed as LiveData for the
 * item layout. bind() picks the layout from the record count. With none, every slot is cleared.
 * With one, the reading goes to the side its code names. With two, Izq1 and Dr1 are filled in
 * record order. With three or four, each reading is placed by its code.
 */
package com.qualario.iconnected.ui.data.ican.tpms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TPMSItemViewModel(): ViewModel(){
    val presionIzq0 = MutableLiveData<String>()
    val presionIzq1 = MutableLiveData<String>()
    val presionDr1 = MutableLiveData<String>()
    val presionDr0 = MutableLiveData<String>()
    val eje = MutableLiveData<String>()

    /**
     * In each record, index 1 holds the position code, 3 the pressure and 4 the temperature.
     */
    fun bind(ejesData: HashMap<Int, ArrayList<String>>, position: Int) {
        // position is the adapter's row index, not the parsed axle number, so axle texts 3 and 5
        // show as "Eje 0" and "Eje 1".
        eje.value = "Eje $position"

        if(ejesData.size == 0){
            presionIzq0.value = ""
            presionIzq1.value = ""
            presionDr1.value = ""
            presionDr0.value = ""
        }

        // A single record goes to the left slot for codes 0 and 16 and to the right slot for 32
        // and 64, and the opposite slot shows no data. Its pressure is read from key 0, which is
        // the only key in a map built by the adapter.
        if(ejesData.size == 1){
            ejesData.forEach {
                if (it.value[1] == "0") {
                    presionIzq0.value = ""
                    presionIzq1.value = "${ejesData[0]?.get(3)} bar\n\n ${it.value[4]} ºC"
                    presionDr1.value = ""
                    presionDr0.value = "(Sin\n\ndatos)"
                }
                if (it.value[1] == "16") {
                    presionIzq0.value = ""
                    presionIzq1.value = "${ejesData[0]?.get(3)} bar\n\n ${it.value[4]} ºC"
                    presionDr1.value = ""
                    presionDr0.value = "(Sin\n\ndatos)"
                }
                if (it.value[1] == "32") {
                    presionIzq0.value = ""
                    presionIzq1.value = "(Sin\n\ndatos)"
                    presionDr1.value = "${ejesData[0]?.get(3)} bar\n\n ${it.value[4]} ºC"
                    presionDr0.value = ""
                }
                if (it.value[1] == "64") {
                    presionIzq0.value = ""
                    presionIzq1.value = "(Sin\n\ndatos)"
                    presionDr1.value = "${ejesData[0]?.get(3)} bar\n\n ${it.value[4]} ºC"
                    presionDr0.value = ""
                }
            }
        }

        // Two records ignore their codes: key 0 goes to Izq1 and key 1 goes to Dr1, in the order
        // the adapter met them.
        if(ejesData.size == 2) {
            presionIzq0.value = ""
            presionIzq1.value = "${ejesData[0]?.get(3)} bar\n\n ${ejesData[0]?.get(4)} ºC"
            presionDr1.value = "${ejesData[1]?.get(3)} bar\n\n ${ejesData[1]?.get(4)} ºC"
            presionDr0.value = ""
        }

        // With three or four sensors, slots follow the code: 0→Izq0, 16→Izq1, 32→Dr0, 64→Dr1.
        // Pressure and temperature come from the matched record. A slot that no code fills is
        // emptied, so a reused row does not keep another axle's reading.
        if(ejesData.size == 3 || ejesData.size == 4){
            presionIzq0.value = ""
            presionIzq1.value = ""
            presionDr1.value = ""
            presionDr0.value = ""
            ejesData.forEach {
                if (it.value[1] == "0") {
                    presionIzq0.value = "${it.value[3]} bar\n\n ${it.value[4]} ºC"
                }
                if (it.value[1] == "16") {
                    presionIzq1.value = "${it.value[3]} bar\n\n ${it.value[4]} ºC"
                }
                if (it.value[1] == "32") {
                    presionDr0.value = "${it.value[3]} bar\n\n ${it.value[4]} ºC"
                }
                if (it.value[1] == "64") {
                    presionDr1.value = "${it.value[3]} bar\n\n ${it.value[4]} ºC"
                }
            }
        }
    }
}
