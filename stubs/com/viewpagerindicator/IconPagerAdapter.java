// Stand-in for JakeWharton's ViewPagerIndicator (not on Central): a pager adapter with an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
