package me.nereo.multi_image_selector;

import android.support.v4.app.Fragment;

/**
 * Stand-in for MultiImageSelector's picker fragment; the app names only its class.
 */
public class MultiImageSelectorFragment extends Fragment {
}
