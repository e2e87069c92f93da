package com.weldator.iosapp.kulauncher.hiddenapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.R;

/**
 * Adapter showing the apps that can be hidden, and the hidden ones that can be shown again.
 */
final class HiddenAppsAdapter extends BaseAdapter {

    /** The enclosing AppsToHidden object . */
    final AppsToHidden owner;

    /**
     * Instantiates a new hidden apps adapter.
     *
     * @param parent the parent
     */
    private HiddenAppsAdapter(AppsToHidden parent) {
        super();
        owner = parent;
    }

    /**
     * Constructor used by the package; the byte argument is ignored.
     */
    HiddenAppsAdapter(AppsToHidden parent, byte unused) {
        this(parent);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return owner.hiddenApps.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        return owner.hiddenApps.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        // Ids are positions, so they are not stable when hiddenApps changes.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        HiddenAppViewHolder holder;
        // Inflates and looks up the children once per new row; the holder kept as the tag avoids
        // repeated findViewById on recycled rows.
        if (convertView == null) {
            holder = new HiddenAppViewHolder(this, (byte) 0);
            convertView = owner.inflater.inflate(R.layout.activity_filter_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_appname);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.imageview_appicon);
            convertView.setTag(holder);
        } else {
            holder = (HiddenAppViewHolder) convertView.getTag();
        }
        AppItem appInfo = (AppItem) owner.hiddenApps.get(position);
        holder.iconImage.setImageBitmap(appInfo.bitmap);
        holder.nameText.setText(appInfo.getTitle());
        return convertView;
    }

}
