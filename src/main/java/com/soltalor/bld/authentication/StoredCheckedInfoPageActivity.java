/*
 * An activity subclass that only calls the base constructor and overrides no lifecycle methods.
 */
package com.soltalor.bld.authentication;

import android.support.v7.app.AppCompatActivity;

public class StoredCheckedInfoPageActivity extends AppCompatActivity {

    public StoredCheckedInfoPageActivity() {
        super();
    }
}
