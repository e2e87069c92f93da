/*
 * A launcher entry for a stored shortcut rather than an installed activity. forType picks
 * CleanMemoryItem, FlipIconDrawer, RecommendItem or this plain class from a type string.
 * initialize then binds the context, model and table, takes the title and icon from
 * LauncherModel's stored shortcut by id, and sets the package. The Home-based fields used by
 * invalidateIcon are set only through bindHome, which initialize calls for a Home context and
 * launch always calls. Equality and hashing use only the shortcut id.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.weldator.iosapp.kulauncher.animation.CleanMemoryItem;
import com.weldator.iosapp.kulauncher.animation.FlipIconDrawer;
import com.weldator.iosapp.kulauncher.animation.RecommendItem;

/**
 * A launcher item backed by a stored shortcut (LauncherModel's shortcuts table) instead of an
 * activity. The intent's "type" extra picks the subclass; a shortcut without a type launches
 * its intent. It is identified by its shortcut id.
 */
public class ActionItem extends AppItem {
    /**
     * Starts at -1 and must be set before initialize, which looks up the stored shortcut by this
     * id.
     */
    public long id = -1;
    public Context context;
    public Bitmap icon;
    public String packageName;
    public String tableName;
    public LauncherModel model;
    public View view;
    protected Home home;

    public static ActionItem forType(String type) {
        // Putting the constant first means a null type falls through to the plain ActionItem.
        if ("cleanMemory".equals(type)) {
            return new CleanMemoryItem();
        } else if ("weather".equals(type)) {
            return new FlipIconDrawer();
        } else if ("recommend".equals(type) || "recommendAlone".equals(type)) {
            return new RecommendItem();
        }
        return new ActionItem();
    }

    public static boolean isActionItem(AppItem item) {
        return item instanceof ActionItem;
    }

    /**
     * Binds the item to its context, model and table. An empty title takes the stored
     * shortcut title. The package is the recommended app's, or the launcher's own.
     */
    public void initialize(Context context, String title, LauncherModel model, String table) {
        this.context = context;
        this.model = model;
        this.tableName = table;
        if (context instanceof Home) {
            bindHome((Home) context);
        }
        // A null or empty title takes the stored shortcut title; if that is also null, the
        // inherited title is left as it was.
        if (title == null || title.length() == 0) {
            title = getLabel();
        }
        if (title != null) {
            this.title = title;
        }
        ShortcutInfo shortcut = model.findShortcut(id);
        if (shortcut != null) {
            icon = shortcut.icon;
        }
        // intent is the inherited field; without a "recommendPackageName" extra the item reports
        // the launcher's own package.
        packageName = intent != null ? intent.getStringExtra("recommendPackageName") : null;
        if (packageName == null) {
            packageName = context.getPackageName();
        }
    }

    public void bindHome(Home home) {
        this.home = home;
        this.context = home;
        this.view = home.pageContainer;
    }

    /** The stored shortcut title. */
    protected String getLabel() {
        return model == null ? null : model.getShortcutTitle(id);
    }

    @Override
    public String loadLabel() {
        return getLabel();
    }

    /** Starts the shortcut's intent. */
    public void launch(Home home, int index, boolean fromDock) {
        bindHome(home);
        // A copy is started, so adding NEW_TASK never changes the stored intent.
        Intent launchIntent = new Intent(intent);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.startActivity(launchIntent);
    }

    /** Redraws the dock and the pages that may show the item. */
    public void invalidateIcon() {
        if (home == null) {
            return;
        }
        home.dockBar.postInvalidate();
        // Only children that are SpringBoardPage are marked dirty; other children are skipped.
        for (int i = 0; i < home.pageContainer.getChildCount(); i++) {
            View child = home.pageContainer.getChildAt(i);
            if (child instanceof SpringBoardPage) {
                ((SpringBoardPage) child).dirty();
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Dropping the icon reference lets the bitmap be reclaimed; initialize loads it again from
        // the shortcut.
        icon = null;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getClassName() {
        // Reports the shortcut table name as the class name.
        return tableName;
    }

    @Override
    public boolean equals(Object object) {
        // Two items with the same id are equal whatever their subclass or title. hashCode folds
        // the 64-bit id as Long.hashCode does, so equal items hash alike; for example, id 5 hashes
        // to 5.
        return object instanceof ActionItem && ((ActionItem) object).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "ActionItem " + id;
    }
}
