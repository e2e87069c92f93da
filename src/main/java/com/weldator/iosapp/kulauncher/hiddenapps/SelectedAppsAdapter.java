/*
 * Backs a list view with the owner's selectedApps, reading the list afresh on every call, so the
 * view reflects changes once it is notified. Each row shows the app's icon and title, plus a check
 * image shown only when the app's visible flag is set. Rows are recycled: a new row's child views
 * are looked up once and kept in a view holder stored as the row's tag.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.R;

final class SelectedAppsAdapter extends BaseAdapter {

    /** The enclosing AppsToHidden object . */
    final AppsToHidden owner;

    /**
     * Instantiates a new selected apps adapter.
     *
     * @param parent the parent
     */
    private SelectedAppsAdapter(AppsToHidden parent) {
        super();
        owner = parent;
    }

    /**
     * Package-level constructor; the byte argument is ignored and only selects this overload over
     * the private one.
     */
    SelectedAppsAdapter(AppsToHidden parent, byte unused) {
        this(parent);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return owner.selectedApps.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        return owner.selectedApps.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        // The position serves as the id; no per-app id is kept.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        SelectedAppViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // cached in a holder, letting later binds skip findViewById.
        if (convertView == null) {
            holder = new SelectedAppViewHolder(this, (byte) 0);
            convertView = owner.inflater.inflate(R.layout.activity_filter_item2, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_appname2);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.imageview_appicon2);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.button_delete_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (SelectedAppViewHolder)convertView.getTag();
        }
        AppItem appInfo = (AppItem)owner.selectedApps.get(position);
        // GONE rather than INVISIBLE also takes the check image out of the row's layout for apps
        // that are not visible.
        if(appInfo.visible){
        	holder.checkImage.setVisibility(View.VISIBLE);
        }else{
        	holder.checkImage.setVisibility(View.GONE);
        }
        holder.iconImage.setImageBitmap(appInfo.bitmap);
        holder.nameText.setText(appInfo.getTitle());
        return convertView;
    }

}
