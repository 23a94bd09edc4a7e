// Stand-in for the kotlin-android-extensions synthetic views of layout activity_new_ (the compiler
// plugin can't run with Kotlin 2): each property looks its view up by id in the activity.
package kotlinx.android.synthetic.main.activity_new_

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.soltalor.bld.R
import com.soltalor.bld.widget.AmountView

val Activity.tool_bar: Toolbar
    get() = findViewById(R.id.tool_bar)

val Activity.amount_view: AmountView
    get() = findViewById(R.id.amount_view)

val Activity.totalValue: TextView
    get() = findViewById(R.id.totalValue)

val Activity.btn_submit: Button
    get() = findViewById(R.id.btn_submit)

val Activity.checkIfPost: CheckBox
    get() = findViewById(R.id.checkIfPost)

val Activity.result_post: TextView
    get() = findViewById(R.id.result_post)

val Activity.edtTxt_1: EditText
    get() = findViewById(R.id.edtTxt_1)

val Activity.edtTxt_2: EditText
    get() = findViewById(R.id.edtTxt_2)
