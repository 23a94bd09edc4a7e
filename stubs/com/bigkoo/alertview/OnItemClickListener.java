// Stand-in for com.bigkoo:alertview (not served): the click callback of an AlertView.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
