/*
 * Wraps an OTGReadCardAPI as an OtgReader. The constructor sets the API up from the first server
 * address and port. read() checks the USB connection, reads a card, builds an IdCard with
 * toIdCard, runs the IdCardConfirm check and maps failure codes with getError.
 */
package com.melvera.sdkx.vendor.ys

import android.content.Context

import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader
import com.melvera.driver.idcard.OtgReader
import com.lanvovel.idcard.OTGReadCardAPI

import java.io.File

class OtgReaderYishu(
    context: Context,
    onProgress: (Int) -> Unit,
    serverIp: String,
    serverPort: String,
    private val idCardConfirm: IdCardConfirm
) : OtgReader {

    private val api: OTGReadCardAPI

    init {
        // Several addresses may be given separated by '|'; only the first is used
        val serverIps = serverIp.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray<String>()
        val serverPorts = serverPort.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray<String>()
        // Construction throws NumberFormatException if the first port entry is not an integer.
        api = OTGReadCardAPI(
            context,
            serverIps[0],
            Integer.parseInt(serverPorts[0]),
            IdCardReader.ProgressHandler(onProgress),
            -10000
        )
        val dir = File("/sdcard/yishu")
        if (!dir.exists()) {
            dir.mkdir()
        }
        api.setlogflag(1)
        api.writeFile("yishu")
        api.setwordsport(9809)
    }

    override fun read(): IdCard {
        // Status 0 and 2 end the read early with a failure message; any other value goes on to the
        // card read.
        val status = api.ConnectStatus()
        if (status == 0) {
            return IdCard.failure("未检测到读头，\n请确保手机已连接读头")
        }
        if (status == 2) {
            return IdCard.failure("请在允许应用程序访问USB设备后重试")
        }
        val code = api.OTGReadCard()
        // The finally block calls release() after every card read, even when toIdCard or confirm
        // throws; the early returns above skip it.
        return try {
            if (code == 0x5A) { // 90
                val idCard = toIdCard(api)
                val result = confirm(idCardConfirm, idCard)
                if (!result.isSuccess) {
                    IdCard.failure(result.errorMsg)
                } else {
                    idCard
                }
            } else {
                IdCard.failure(getError(code))
            }
        } finally {
            api.release()
        }
    }

}
