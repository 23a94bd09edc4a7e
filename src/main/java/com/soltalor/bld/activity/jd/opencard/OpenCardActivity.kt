/*
 * Shows a screen with one pager page, a JDOpenCardFragment created in onCreate, and the top bar's
 * left button acting as back. The activity keeps that fragment in a field so results delivered to
 * the activity can be handed on to it.
 */
package com.soltalor.bld.activity.jd.opencard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.soltalor.bld.R
import com.soltalor.bld.activity.jd.JDOpenCardFragment
import com.soltalor.bld.adapter.TabPagerAdapter
import com.soltalor.bld.widget.TopBarLayout

class OpenCardActivity : AppCompatActivity() {

    var jdOpenCardFragment: JDOpenCardFragment? = null

    companion object {
        @JvmStatic
        fun goThis(context: Context) {
            context.startActivity(Intent(context, OpenCardActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The safe call skips forwarding while the field is still null, which is the case for any
        // result that arrives before onCreate assigns it.
        jdOpenCardFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_card)

        findViewById<TopBarLayout>(R.id.top_bar).setOnLeftButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        jdOpenCardFragment = JDOpenCardFragment.newInstance()

        val pager = findViewById<ViewPager>(R.id.pager)
        // The pager gets one fragment and one matching title; the non-null assertion depends on
        // the assignment just above.
        pager.adapter = TabPagerAdapter(supportFragmentManager,
                mutableListOf<Fragment>(jdOpenCardFragment!!),
                arrayOf("中国电信"))
        // Only one tab, so the tab strip stays hidden
        findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
    }
}
