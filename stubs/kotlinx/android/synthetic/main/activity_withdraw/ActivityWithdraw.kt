// Stand-in for the kotlin-android-extensions synthetic views of layout activity_withdraw (the compiler
// plugin can't run with Kotlin 2): each property looks its view up by id in the activity.
package kotlinx.android.synthetic.main.activity_withdraw

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.soltalor.bld.R

val Activity.btn_top_left: Button
    get() = findViewById(R.id.btn_top_left)

val Activity.submit: Button
    get() = findViewById(R.id.submit)

val Activity.input_count: EditText
    get() = findViewById(R.id.input_count)

val Activity.all_in: TextView
    get() = findViewById(R.id.all_in)

val Activity.balance: TextView
    get() = findViewById(R.id.balance)

val Activity.select_bank: View
    get() = findViewById(R.id.select_bank)

val Activity.bank_icon: ImageView
    get() = findViewById(R.id.bank_icon)

val Activity.default_bank_name: TextView
    get() = findViewById(R.id.default_bank_name)

val Activity.default_bank_desc: TextView
    get() = findViewById(R.id.default_bank_desc)

val Activity.action_bank: TextView
    get() = findViewById(R.id.action_bank)
