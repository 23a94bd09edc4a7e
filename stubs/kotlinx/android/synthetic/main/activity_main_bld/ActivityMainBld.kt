// Stand-in for the kotlin-android-extensions synthetic views of layout activity_main_bld (the compiler
// plugin can't run with Kotlin 2): each property looks its view up by id in the activity.
package kotlinx.android.synthetic.main.activity_main_bld

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import com.soltalor.bld.R

val Activity.tool_bar: Toolbar
    get() = findViewById(R.id.tool_bar)

val Activity.pager: ViewPager
    get() = findViewById(R.id.pager)

val Activity.tab_layout: TabLayout
    get() = findViewById(R.id.tab_layout)
