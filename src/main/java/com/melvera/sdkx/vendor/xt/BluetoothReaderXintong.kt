package com.melvera.sdkx.vendor.xt

import android.content.Context
import cn.com.ralvivan.mediator.BluetoothReader as XintongBluetoothReader
import com.melvera.driver.idcard.BluetoothReader
import com.melvera.driver.idcard.IdCard
import com.melvera.driver.idcard.IdCardConfirm
import com.melvera.driver.idcard.IdCardReader

internal class BluetoothReaderXintong(context: Context, onProgress: (Int) -> Unit,
                                      serverIp: String, serverPort: Int,
                                      private val idCardConfirm: IdCardConfirm) : BluetoothReader {

    private val api = XintongBluetoothReader(IdCardReader.ProgressHandler(onProgress), context).also {
        it.setServerAddress(serverIp)
        it.setServerPort(serverPort)
    }

    override fun connect(macAddress: String): Boolean = api.registerBlueCard(macAddress)

    override fun disconnect() {
        api.unRegisterBlueCard()
    }

    override fun read(): IdCard = toXintongCard(this, idCardConfirm, api.readCard_Sync())
}
