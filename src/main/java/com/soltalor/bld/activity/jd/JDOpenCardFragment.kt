/*
 * Runs a card-opening form in which the user picks a product, then a phone number, then supplies
 * identity data, and finally submits. Each picker is a child activity, and its result comes back
 * through onActivityResult, keyed by request code. The product is stored in openBean, the number
 * in numberBean, and identity fields are filled from an IdCardBean read over Bluetooth or NFC, or
 * typed by hand. Submit has two modes: while simCard is empty it validates the form and opens
 * JDOpenDialog; once a SIMCARD_LIST result has set simCard and tradeNo, it calls
 * JdBl.submitJFKExpress instead.
 */
package com.soltalor.bld.activity.jd

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.soltalor.bld.Constants
import com.soltalor.bld.R
import com.soltalor.bld.activity.common.SelectProductActivity
import com.soltalor.bld.base.BaseFragment
import com.soltalor.bld.bean.BaseBean
import com.soltalor.bld.bean.business.PreOpenBean
import com.soltalor.bld.bean.home.common.ProductBean
import com.soltalor.bld.bean.jd.JdPhoneNumListBean
import com.soltalor.bld.bl.JdBl
import com.soltalor.bld.dialogfragment.JDOpenDialog
import com.soltalor.bld.dialogfragment.SubmitOrderDiglog
import com.soltalor.xhjx.XhUtils
import com.soltalor.xhjx.senter.IdCardBean
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity
import com.soltalor.xhjx.senter.nfc.NFCReadActivity
import com.raldazo.jnlibs.single.JnRequest

class JDOpenCardFragment : BaseFragment() {

    companion object {

        /**
         * Takes no arguments, so every instance starts with an empty form.
         */
        @JvmStatic
        fun newInstance(): JDOpenCardFragment {
            val fragment = JDOpenCardFragment()
            return fragment
        }
    }

    /**
     * The selected product is kept in productBean; the number picker and the submit check both
     * read it.
     */
    internal val openBean: PreOpenBean = PreOpenBean()
    internal var numberBean: JdPhoneNumListBean.ListBean? = null
    /**
     * Whether this is empty decides which submit path runs; only a SIMCARD_LIST result sets it,
     * together with tradeNo.
     */
    internal var simCard: String?= null
    internal var tradeNo: String?= null

    private var idCardBean: IdCardBean?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_jd_open_card, container, false)
    }

    /**
     * Called with the view already created, so the view!! lookups in the helpers below can
     * resolve.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Identity fields start editable, so manual entry works before any card is read.
        setIdCardEdit(true)

        view.findViewById<Button>(R.id.bSelectProduct).setOnClickListener {
            //选择套餐
            val intent = Intent(context, SelectProductActivity::class.java)
            startActivityForResult(intent, Constants.REQUEST.PROD_LIST)
        }

        // The number list depends on the product, so a product with a non-empty PRODUCT_CODE must
        // be chosen first.
        view.findViewById<Button>(R.id.bSelectNumber).setOnClickListener {
            //选择号码
            if (openBean?.productBean == null || "" == openBean?.productBean?.PRODUCT_CODE){
                showToast("请先选择套餐")
                return@setOnClickListener
            }

            val intent = Intent(context, JDSelectNumberActivity::class.java)
            // Both extras come from the stored product, so the picker lists numbers for that
            // product's trade type and code.
            intent.putExtra("trade_type",openBean!!.productBean!!.TRADE_TYPE)
            intent.putExtra("product_id",openBean!!.productBean!!.PRODUCT_CODE)
            startActivityForResult(intent, Constants.REQUEST.NUM_LIST)
        }

        view.findViewById<TextView>(R.id.bReadIdCardAgain).setOnClickListener {
            showIdDiglog()
        }

        view.findViewById<Button>(R.id.bReadIdCard).setOnClickListener {
            showIdDiglog()
        }

        // Checks run in a fixed order (product, then number, then name and ID number), and the
        // first failure shows its message and stops.
        view.findViewById<Button>(R.id.bSubmit).setOnClickListener {
            if (TextUtils.isEmpty(simCard)) {
                val name = view.findViewById<EditText>(R.id.IdCardName).text.toString()
                val cardNo = view.findViewById<EditText>(R.id.IdCardNum).text.toString()
                val remark = view.findViewById<EditText>(R.id.etRemark).text.toString()

                if (openBean?.productBean == null || "" == openBean?.productBean?.PRODUCT_CODE) {
                    this@JDOpenCardFragment.showToast("请先选择套餐")
                    return@setOnClickListener
                }
                if (null == numberBean) {
                    this@JDOpenCardFragment.showToast("请先选择号码")
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNo)) {
                    this@JDOpenCardFragment.showToast("请输入身份信息")
                    return@setOnClickListener
                }

                // The remark is optional and passed as typed, while name and card number must be
                // non-empty.
                JDOpenDialog(activity!!, name, cardNo, numberBean!!.SERIAL_NUMBER, openBean!!.productBean!!.PRODUCT_CODE, remark).show()
            }else{
               showLoading()
                // Sends the stored trade number and SIM card; a loading indicator is shown until
                // either callback hides it.
                JdBl.submitJFKExpress(context,tradeNo,simCard, object : JnRequest.BaseCallBack<BaseBean>{
                    override fun onSuccess(data: BaseBean?) {
                        hideLoading()
                        // A result counts as success only when non-null with err equal to 0; any
                        // other reply shows its desc.
                        if (data != null && data.err == 0){
                            SubmitOrderDiglog(activity!!, "",numberBean!!.SERIAL_NUMBER).show()
                        }else {
                            showToast(data!!.desc)
                        }
                    }
                    override fun onFailure(desc: String) {
                        showToast(desc)
                        hideLoading()
                    }

                })
            }
        }

    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled picker leaves the earlier selection
     * in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constants.REQUEST.PROD_LIST -> {
                    val productBean = data?.getSerializableExtra("product") as ProductBean
                    if (null != productBean) {
                        // Replaces any earlier product; a number already chosen is kept.
                        openBean!!.productBean = productBean
                        XhUtils.setButtonInfo(view!!.findViewById<Button>(R.id.bSelectProduct), productBean.PRODUCT_NAME, "套")
                    }
                }

                Constants.REQUEST.NUM_LIST -> {
                    //选择号码
                    numberBean = data?.getSerializableExtra("number") as JdPhoneNumListBean.ListBean
                    if (null != numberBean) {
                        // The button shows the number as formatted by XhUtils.getSerialNumber, not
                        // the raw SERIAL_NUMBER.
                        XhUtils.setButtonInfo(view!!.findViewById<Button>(R.id.bSelectNumber), XhUtils.getSerialNumber(numberBean!!.SERIAL_NUMBER), "号")
                    }
                }

                Constants.REQUEST.ID_APPLY->{
                    idCardBean = data?.getSerializableExtra("idcard") as IdCardBean
                    // A read counts as failed unless it returns a card number; the name alone is
                    // not enough.
                    if (null != idCardBean && !TextUtils.isEmpty(idCardBean!!.cardNo)) {
                        setCardBean(idCardBean!!)
                    }else{
                        showToast("认证失败")
                    }
                }

                // Receiving a SIM card locks the identity fields, relabels submit and shows the
                // card on IdCardBt, which switches submit to the express path.
                Constants.REQUEST.SIMCARD_LIST->{
                    simCard = data?.getStringExtra("simcard")
                    tradeNo = data?.getStringExtra("tradeNo")
                    setIdCardEdit(false)
                    view!!.findViewById<Button>(R.id.bSubmit).text = "提交"
                    view!!.findViewById<Button>(R.id.IdCardBt).visibility = View.VISIBLE
                    XhUtils.setButtonInfo(view!!.findViewById<Button>(R.id.IdCardBt), simCard, "卡")
                }

            }
        }
    }

    /**
     * Hides the read button and shows the identity layout with the read name and number.
     */
    private fun setCardBean(cardBean: IdCardBean){
        view!!.findViewById<Button>(R.id.bReadIdCard).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.IdCardLayout).visibility = View.VISIBLE

        view!!.findViewById<EditText>(R.id.IdCardName).setText(cardBean.name)
        view!!.findViewById<EditText>(R.id.IdCardNum).setText(cardBean.cardNo)
    }

    /**
     * Both the read and read-again buttons open this chooser, so the user can switch method at any
     * time.
     */
    fun showIdDiglog(){
        AlertDialog.Builder(context)
                .setTitle("请选择身份证读取方式")
                .setItems(arrayOf("蓝牙","NFC","手动输入"), DialogInterface.OnClickListener { di, i ->
                    val intent = Intent()
                    // Fields are locked before a Bluetooth or NFC read, so the values shown come
                    // from the card result.
                    if (i == 0) {
                        setIdCardEdit(false)
                        intent.setClass(context,BTReadActivity::class.java)
                        startActivityForResult(intent,Constants.REQUEST.ID_APPLY)
                    }
                    if (i == 1) {
                        setIdCardEdit(false)
                        intent.setClass(context,NFCReadActivity::class.java)
                        startActivityForResult(intent,Constants.REQUEST.ID_APPLY)
                    }
                    // Manual entry opens the same layout as a card read but leaves the fields
                    // editable.
                    if (i == 2) {
                        view!!.findViewById<Button>(R.id.bReadIdCard).visibility = View.GONE
                        view!!.findViewById<LinearLayout>(R.id.IdCardLayout).visibility = View.VISIBLE
                        setIdCardEdit(true)
                    }
                })
                .show()
    }

    /**
     * Sets name and ID number together, so both are always editable or both locked.
     */
    private fun setIdCardEdit(isEnable : Boolean){
        view!!.findViewById<EditText>(R.id.IdCardNum).isEnabled = isEnable
        view!!.findViewById<EditText>(R.id.IdCardName).isEnabled = isEnable
    }
}
