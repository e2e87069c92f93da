/*
 * Lists the themes present on the device: this app first as the default theme, then every
 * installed package whose name starts with one of the theme prefixes. The list is built when the
 * view is created and again in onResume, and the adapter keeps it; a tap opens the local preview
 * screen with the chosen Theme. Each entry names drawables inside its own package, which
 * LocalPreviewFragment later decodes.
 */
package com.weldator.themestore.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weldator.themestore.R;
import com.weldator.themestore.ThemePackageNames;
import com.weldator.themestore.activity.LocalPreviewActivity;
import com.weldator.themestore.adapter.ThemeCatalogAdapter;
import com.weldator.themestore.model.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Local tab: the app's own default theme and the installed theme packages.
 */
public class LocalFragment extends Fragment {

  /**
   * Set in onCreateView and used by onResume, which relies on the view being created before the
   * fragment resumes.
   */
  private ThemeCatalogAdapter adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.theme_grid_fragment, container, false);
    GridView grid = (GridView) view.findViewById(R.id.theme_grid);
    adapter = new ThemeCatalogAdapter(getActivity(), loadLocalThemes(getActivity()));
    // Integer division of the screen width, so a 1080-pixel-wide screen gives 360 pixels per item.
    adapter.itemWidth = getResources().getDisplayMetrics().widthPixels / 3;
    grid.setAdapter(adapter);
    grid.setOnItemClickListener(new ThemeItemClickListener(this, LocalPreviewActivity.class));
    return view;
  }

  /**
   * Re-lists on return, so an applied or removed theme shows at once.
   */
  @Override
  public void onResume() {
    super.onResume();
    adapter.setThemes(loadLocalThemes(getActivity()));
  }

  static List loadLocalThemes(Context context) {
    List themes = new ArrayList();
    // The app's own package always comes first, titled by the default_theme string.
    themes.add(newTheme(context.getPackageName(), context.getString(R.string.default_theme)));
    PackageManager pm = context.getPackageManager();
    // Flags 0 is enough, since only the package name and application info are read.
    for (PackageInfo info : pm.getInstalledPackages(0)) {
      for (String prefix : ThemePackageNames.allPackages) {
        if (info.packageName.startsWith(prefix)) {
          themes.add(newTheme(info.packageName, String.valueOf(info.applicationInfo.loadLabel(pm))));
          // Stops at the first matching prefix, so a package matching several prefixes is listed
          // once.
          break;
        }
      }
    }
    return themes;
  }

  private static Theme newTheme(String packageName, String title) {
    Theme theme = new Theme();
    theme.packageName = packageName;
    theme.title = title;
    // Every entry, the default one included, uses these fixed drawable names, so a theme package
    // shows images only if it ships drawables named theme_thumbnail and theme_preview.
    theme.thumbnailName = "theme_thumbnail";
    theme.localPreviews = new String[] {"theme_preview"};
    return theme;
  }
}
