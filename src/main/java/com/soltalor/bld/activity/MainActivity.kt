/*
 * Hosts the app's main tabbed screen. It builds one fragment for each tag in
 * FlavorConfig.MAIN_TABS.TAGS, shows them in a ViewPager linked to a TabLayout with custom
 * icon-and-title tab views, and keeps a count badge on the third tab in step with
 * ResBl.getGoodsReceiveCount. A MainReceiver is registered in onCreate and unregistered in
 * onDestroy; it reacts to app broadcasts asking for login, reporting login success, reloading the
 * user or exiting the app. On start the activity also opens any pending push message and checks
 * store real-name authentication, warning only once until that flag is reset. Results from child
 * activities, including QR scans started from the toolbar, are forwarded to the Me fragment.
 */
package com.soltalor.bld.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Process.killProcess
import android.os.Process.myPid
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.amulyakhare.textdrawable.TextDrawable
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.tencent.bugly.beta.Beta
import com.soltalor.bld.FlavorConfig
import com.soltalor.bld.MySharedPrefence
import com.soltalor.bld.R
import com.soltalor.bld.XdData
import com.soltalor.bld.XdSession
import com.soltalor.bld.activity.me.LoginActivity
import com.soltalor.bld.activity.z.message.MessageListActivity
import com.soltalor.bld.authentication.AuthenticationRepository
import com.soltalor.bld.authentication.SoltalorAPI
import com.soltalor.bld.authentication.ui.StartAuthenticationActivity
import com.soltalor.bld.base.BaseActivity
import com.soltalor.bld.bean.me.UserWrap
import com.soltalor.bld.bean.z.message.PushMessageBean
import com.soltalor.bld.bean.z.useralloc.GoodsReceiveCountBean
import com.soltalor.bld.bl.CommonBl
import com.soltalor.bld.bl.ResBl
import com.soltalor.bld.bl.XdRequest
import com.soltalor.bld.fragment.jd.JdIndexFragment
import com.soltalor.bld.fragment.me.MeFragment
import com.soltalor.bld.fragment.wallet.WalletFragment
import com.soltalor.bld.network.Network
import com.soltalor.bld.util.JStatusBarUtil
import com.viewpagerindicator.IconPagerAdapter
import com.raldazo.jnlibs.single.JnRequest

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_main_bld.*

class MainActivity : BaseActivity() {
    companion object {
        private val TAG = "MainActivity"
    }

    // Created in onCreate only after fragments is filled, because getItem reads that list by
    // position.
    protected lateinit var pagerAdapter: TabPagerAdapter
    // Filled in the order of FlavorConfig.MAIN_TABS.TAGS. A tag other than "Home", "Wallet" or
    // "Me" adds nothing, so each tag must add exactly one fragment for the adapter positions to
    // line up.
    protected var fragments: MutableList<Fragment> = mutableListOf()
    protected lateinit var mainReceiver: MainReceiver
    // Starts as a fresh instance. onCreate replaces it with a MeFragment restored by the
    // FragmentManager, if one exists, so refresh and onActivityResult reach the fragment that is
    // actually shown.
    private var meFragment : MeFragment = MeFragment.newInstance()

    // setLogo and setTitle touch these views only when they are non-null; otherwise only the base
    // Activity title changes.
    private var ivAbLogo: ImageView? = null
    private var tvAbTitle: TextView? = null
    private var ivCount :ImageView? = null
    // Kept so onDestroy can dispose the real-name check if it is still running.
    private var realNameDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JStatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.c_main_bar))
        setContentView(R.layout.activity_main_bld)
        Beta.checkUpgrade(false , false)
        mainReceiver = MainReceiver()
        val filter = IntentFilter()
        filter.addAction("com.soltalor.jdtx.user.login.successed")
        filter.addAction("com.soltalor.jdtx.user_need_login")
        filter.addAction("com.soltalor.jdtx.user_reload")
        filter.addAction("com.soltalor.jdtx.exit.app")
        // Only the app sends these actions: from Android 13 on the receiver is kept from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mainReceiver, filter)
        }
        // With need_login set, the activity re-broadcasts the login request so MainReceiver,
        // registered just above, clears the session and opens LoginActivity.
        if (intent.getBooleanExtra("need_login", false)) {
            sendBroadcast(Intent("com.soltalor.jdtx.user_need_login"))
        } else {
            // A pending push is consumed once. After opening MessageListActivity, or when the JSON
            // fails to parse, it is overwritten with an empty string, so the isEmpty check skips
            // it next time.
            var push =  XdData.getInstance().getPushData()
            if(!TextUtils.isEmpty(push)){
                try {
                    var bean = Gson().fromJson(push,PushMessageBean::class.java)
                    MessageListActivity.goThis(this@MainActivity,bean.getMessageKind(),bean.getLogo())
                    XdData.getInstance().putPushData("")
                }catch (e:Exception){
                    XdData.getInstance().putPushData("")
                }
            }
        }
        initToolbar(tool_bar)
        var authenticationRepository = AuthenticationRepository.getInstance(Network.create(SoltalorAPI::class.java))
        realNameDisposable = authenticationRepository.checkStoreRealName().subscribe(
                Consumer {
                    // Warn once about real-name authentication while the store requires it
                    if(it.isData && it.isRealNameConfig) {
                        // The dialog appears only while the warned flag is false, and the flag is
                        // set right after it is shown. The flag goes back to false when the store
                        // no longer requires authentication or the check fails, so a later
                        // requirement triggers the warning again.
                        if(!MySharedPrefence.getInstance(this@MainActivity).authenticationWarned) {
                            AlertDialog.Builder(this@MainActivity)
                                    .setTitle("认证通知")
                                    .setMessage(if (TextUtils.isEmpty(it.message)) "需要实名认证以保证业务畅通" else it.message)
                                    .setPositiveButton("立刻认证", object:DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface?, i: Int) {
                                            StartAuthenticationActivity.goThis(this@MainActivity)
                                        }
                                    })
                                    .setNegativeButton("稍后再说", null)
                                    .create()
                                    .show()
                            MySharedPrefence.getInstance(this@MainActivity).setAuthenticationHadWarned(true)
                        }
                    } else {
                        MySharedPrefence.getInstance(this@MainActivity).setAuthenticationHadWarned(false)
                    }

                }, Consumer<Throwable> {
                    // A failed check resets the warned flag and shows the error message as a
                    // toast.
                    MySharedPrefence.getInstance(this@MainActivity).setAuthenticationHadWarned(false)
                    Toast.makeText(this@MainActivity, it.message, Toast.LENGTH_SHORT).show()
        })
        for(tag in FlavorConfig.MAIN_TABS.TAGS) {
            when(tag) {
                "Home" -> {
                    fragments.add(JdIndexFragment.newInstance())
                }
                "Wallet" -> {
                    fragments.add(WalletFragment.newInstance())
                }
                "Me" -> {
                    // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item
                    // id>", and the item id defaults to the position. fragments.size is the
                    // position this tab is about to take. For example, with Home, Wallet and Me,
                    // the lookup uses position 2 and finds the MeFragment recreated after a
                    // configuration change.
                    val restored = supportFragmentManager.findFragmentByTag("android:switcher:" + pager.id + ":" + fragments.size)
                    if (restored is MeFragment) {
                        meFragment = restored
                    }
                    fragments.add(meFragment)
                }
            }
        }
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        // Setting the limit to the number of tabs keeps every page alive, so no fragment is
        // destroyed when switching tabs.
        pager.offscreenPageLimit = FlavorConfig.MAIN_TABS.TAGS.size
        pager.adapter = pagerAdapter
        tab_layout.setupWithViewPager(pager)
        // Selecting or reselecting any tab reruns refresh, so the badge count is fetched again.
        tab_layout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                refresh()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
            override fun onTabReselected(tab: TabLayout.Tab) {
                refresh()
            }
        })
        // Give every tab a custom view with its icon and title
        val tabIcons = intArrayOf(R.drawable.selector_tab_home, R.drawable.selector_tab_wallet, R.drawable.selector_tab_me)
        // Tab i gets TITLES[i] and tabIcons[i]. The icon array holds three selectors in Home,
        // Wallet, Me order.
        for(i in 0..(fragments.size-1)) {
            val tab = tab_layout.getTabAt(i)
            val v = LayoutInflater.from(this).inflate(R.layout.item_main_tab,null)
            val iv = v.findViewById<ImageView>(R.id.iv_logo)
            val tv = v.findViewById<TextView>(R.id.tv_tab_name)
            tv.text = FlavorConfig.MAIN_TABS.TITLES[i]
            iv.setImageResource(tabIcons[i])
            tab!!.customView = v
        }
        // Fetches the first badge count. onResume calls refresh again each time the screen comes
        // back to the foreground.
        refresh()

    }
    private fun refresh(){
        ResBl.getGoodsReceiveCount(object: JnRequest.BaseCallBack<GoodsReceiveCountBean>{
            override fun onSuccess(data: GoodsReceiveCountBean) {
                // The badge lives in the custom view inflated in onCreate for the tab at index 2.
                // For example, allocationCount 2 plus orderCount 3 gives 5, so the badge shows a
                // round "5". A sum of 0 hides the badge and passes 0 to meFragment.
                var tab = tab_layout.getTabAt(2)
                var v = tab!!.customView
                var ivCount = v!!.findViewById<ImageView>(R.id.iv_count)
                var count: Int = data.allocationCount+ data.orderCount
                if(count>0){
                    ivCount.visibility = View.VISIBLE
                    var  drawable = TextDrawable.builder().buildRound(count.toString(),Color.parseColor("#FF3B30"))
                    ivCount.setImageDrawable(drawable)
                    if(meFragment!=null) {
                        meFragment.getGoodsReceiveCount(count)
                    }
                }else{
                    ivCount.visibility = View.GONE
                    if(meFragment!=null) {
                        meFragment.getGoodsReceiveCount(0)
                    }
                }
            }
            // On failure the badge keeps its last state, while meFragment is told 0.
            override fun onFailure(desc: String) {
                if(meFragment!=null) {
                    meFragment.getGoodsReceiveCount(0)
                }
            }
        })
    }


    override fun onBackPressed() {
       super.onBackPressed()
    }

    // Uses the activity title as the toolbar title and turns the navigation icon into a scan
    // button. IntentIntegrator starts ToolbarCaptureActivity for a result, and that result returns
    // through onActivityResult.
    override fun initToolbar(toolbar: Toolbar?) {
        toolbar!!.title = (title)
        toolbar!!.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        toolbar!!.setNavigationIcon(R.mipmap.iv_qrcode_scan)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                IntentIntegrator(this@MainActivity)
                        .setPrompt("请将二维码放入框中")
                        .setCaptureActivity(ToolbarCaptureActivity::class.java)
                        .initiateScan()
            }

        })
    }

    // getCount uses the size of TAGS while getItem indexes fragments, so both rely on one fragment
    // per tag. Titles and icons come from the same position in FlavorConfig.MAIN_TABS.
    inner class TabPagerAdapter(fm:FragmentManager):FragmentPagerAdapter(fm),IconPagerAdapter {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return FlavorConfig.MAIN_TABS.TITLES[position]
        }

        override fun getIconResId(index: Int): Int {
            return FlavorConfig.MAIN_TABS.ICONS[index]
        }

        override fun getCount(): Int {
            return FlavorConfig.MAIN_TABS.TAGS.size
        }

    }
    // Cancels pending XdRequest calls for this context, stops the real-name subscription and
    // unregisters the receiver added in onCreate, so no callback reaches a destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        XdRequest.cancel(context)
        realNameDisposable?.dispose()
        unregisterReceiver(mainReceiver)
    }

    inner class MainReceiver :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "com.soltalor.jdtx.user_need_login" -> {
                    // The session is cleared before LoginActivity opens, and this activity
                    // finishes so it does not stay on the back stack.
                    XdSession.getInstance().clear()
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                    this@MainActivity.finish()
                }
                "com.soltalor.jdtx.user.login.successed" -> {
                    // After login the pager returns to the first tab, and any stored push is
                    // consumed the same way as in onCreate.
                    pager.currentItem = 0
                    var push =  XdData.getInstance().getPushData()
                    if(!TextUtils.isEmpty(push)){
                        try {
                            var bean = Gson().fromJson(push,PushMessageBean::class.java)
                            MessageListActivity.goThis(this@MainActivity,bean.getMessageKind(),bean.getLogo())
                            XdData.getInstance().putPushData("")
                        }catch (e:Exception){
                            XdData.getInstance().putPushData("")
                        }

                    }
                }
                "com.soltalor.jdtx.user_reload" -> {
                    // Reloads the user. On success it stores the session and sets
                    // able_to_edit_address, which is true only when user is non-null and its
                    // province code equals "230000". It then broadcasts user.info.changed. Both
                    // success and failure hide the loading indicator.
                    CommonBl.getUser(context, object : JnRequest.BaseCallBack<UserWrap> {
                        override fun onSuccess(wrapBean: UserWrap) {
                            XdSession.getInstance().setSession(wrapBean)
                            val intent = Intent()
                            intent.action = ("com.soltalor.jdtx.user.info.changed")
                            var able_to_edit_address = wrapBean.user != null && "230000" == wrapBean.user?.getProvinceCode()
                            XdData.getInstance().putBoolean("able_to_edit_address", able_to_edit_address)
                            sendBroadcast(intent)
                            this@MainActivity.hideLoading()
                        }
                        override fun onFailure(desc: String) {
                            this@MainActivity.hideLoading()
                            this@MainActivity.showToast(desc)
                        }
                    })
                }
                "com.soltalor.jdtx.exit.app" -> {
                    // Kills this process by its own pid. The System.exit call follows it.
                    killProcess(myPid())
                    System.exit(0)
                }
            }
        }

    }
    fun setLogo(resId : Int) {
        ivAbLogo?.setImageResource(resId)
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        tvAbTitle?.text = title
    }
    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        tvAbTitle?.setText(titleId)
    }
    // Forwards every result to meFragment, including the QR scan started from the toolbar.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        meFragment.onActivityResult(requestCode, resultCode, data)
    }
    override fun onResume() {
        super.onResume()
        refresh()
    }
}
