/*
 * Checks an online report sent with source type 0x0D and command 0x4E. ResponseFactory returns a
 * ReporteOnlineResponseIcan, and the parse writes into the shared objects TPMSModel,
 * IcanStatusModel and EBSModel. Their state outlives a single test, so the test clears or resets
 * the fields it reads before sending each report.
 */
package com.qualario.itslib

import com.qualario.itslib.mdt3.request.Frame40Request
import com.qualario.itslib.mdt3.response.FakeDecrypter
import com.qualario.itslib.mdt3.response.ResponseFactory
import com.qualario.itslib.mdt3.response.ican.ReporteOnlineResponseIcan
import com.qualario.itslib.mdt3.response.ican.ebs.EBSModel
import com.qualario.itslib.mdt3.response.ican.status.IcanStatusModel
import com.qualario.itslib.mdt3.response.ican.tpms.TPMSModel
import org.junit.Assert.assertEquals
import org.junit.Test

class ReporteOnlineTest {

    private fun report(vararg data: Int) = Frame40Request().apply {
        setSourceType(0x0D)
        setCmd(0x4E)
        setData(data.map { it.toByte() }.toByteArray())
        compose()
    }.raw()

    @Test
    fun theOnlineReportIsSplitIntoItsSubFramesAndATruncatedOneEndsTheParse() {
        val factory = ResponseFactory(FakeLogger(), FakeDecrypter())
        // dataForEje persists between reports, so it is emptied before the entries are counted.
        TPMSModel.dataForEje.clear()
        // This sub-frame starts with id 16 and length 11, followed by 11 bytes covering two tyres.
        val tpms = intArrayOf(16, 11, 0, 0x21, 200, 0x01, 0x2C, 1, 0x12, 150, 0x01, 0x22, 0x11)
        // Id 22 with length 3 is the status sub-frame that follows directly.
        val status = intArrayOf(22, 3, 1, 4, 60)
        assert(factory.make(report(*tpms, *status)) is ReporteOnlineResponseIcan)

        // numNeumaticos counts the tyre entries parsed from the 16 sub-frame, here 2.
        assertEquals(2, TPMSModel.numNeumaticos)
        assertEquals("1", TPMSModel.dataForEje[1]!![0])
        assertEquals("27.0", TPMSModel.dataForEje[1]!![4])
        // the state byte: sensor in bits 0-1, supply 2-3, leaks 4-5, pressure 6-7
        assertEquals("16", TPMSModel.dataForEje[2]!![7])
        assertEquals("Cargando Bateria", IcanStatusModel.estado)

        // The speed is set to zero first, so a later zero shows the EBS sub-frame was not applied.
        EBSModel.velocidad = 0
        // The status sub-frame is complete. Sub-frame 19 then claims 40 bytes when only 2 remain,
        // so parsing stops there and leaves EBSModel untouched.
        factory.make(report(*status, 19, 40, 1, 90))
        assertEquals(0, EBSModel.velocidad)
    }
}
