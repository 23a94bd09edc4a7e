/*
 * Feeds JnGridLayout with cells built from maps that JnXmlReader reads from an XML resource under
 * the given key. Each map supplies logo, title, badge and tag. getView inflates a new cell for
 * each index, looks up the logo as a mipmap by name, shows a badge on the logo only when the badge
 * value is non-empty and not "0", and stores the tag on the view. An empty map yields a disabled,
 * non-clickable placeholder cell.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.handler.JnXmlReader;
import com.raldazo.jnlibs.view.JnGridLayout;

import java.util.HashMap;
import java.util.List;

public class JnGridLayoutAdapter implements JnGridLayout.DataAdapter {
    private List<HashMap<String, String>> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Layout for each cell. It must contain ivLogo and tvTitle, and setRes only affects cells
     * built after it is called.
     */
    private int cellId = R.layout.jn_item_grid_item;

    public JnGridLayoutAdapter(Context context, int resId, String key) throws Exception {
        this.context = context;
        inflater = LayoutInflater.from(context);

        JnXmlReader<?> reader = new JnXmlReader<>(context, resId, key);

        data = reader.getList();
    }

    public void setRes(int resId) {
        cellId = resId;
    }

    /**
     * Changes the badge text of one cell's map. Removing the map and adding it back at the same
     * index keeps the list order, and the cell only changes when getView is called for it again.
     */
    public void setBadge(String badge, int position) {
        HashMap<String, String> hashMap = data.get(position);
        hashMap.put("badge", badge);

        data.remove(position);
        data.add(position, hashMap);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public View getView(int cellIndex) {
        // No view recycling: every call inflates a new view.
        View view = inflater.inflate(cellId, null);
        HashMap<String, String> hashMap = data.get(cellIndex);

        if (hashMap.size() > 0) {
            ImageView logo = view.findViewById(R.id.ivLogo);
            if (!"".equals(hashMap.get("logo"))) {
                // getIdentifier returns 0 when no mipmap has that name.
                int resID = context.getResources().getIdentifier(hashMap.get("logo"), "mipmap", context.getPackageName());
                logo.setImageResource(resID);
            }

            String badgeTitle = hashMap.get("badge");
            BadgeView badge = new BadgeView(context, logo);
            badge.setBadgePosition(2);
            if (badgeTitle != null && !"".equals(badgeTitle) && !"0".equals(badgeTitle)) {
                badge.setText(hashMap.get("badge"));
                badge.show();
            } else {
                badge.setText("");
                badge.hide();
            }

            ((TextView) view.findViewById(R.id.tvTitle)).setText(hashMap.get("title"));
            view.setTag(hashMap.get("tag"));
        } else {
            view.setClickable(false);
            view.setEnabled(false);
        }

        return view;
    }
}
