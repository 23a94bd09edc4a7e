/*
 * Reader contract whose read returns an IdCard directly, with no connect or disconnect step.
 */
package com.melvera.driver.idcard

import org.json.JSONException
import java.io.UnsupportedEncodingException

interface OtgReader: IdCardReader {
    companion object

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun read(): IdCard
}
