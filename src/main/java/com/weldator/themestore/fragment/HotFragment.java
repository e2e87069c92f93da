/*
 * Shows the hot themes with the same layout, grid and adapter as the featured tab, filled by
 * FeaturedFragment's loader from themestore/hot.json. A tap opens the hot preview screen instead.
 * Only the asset path and the preview activity differ between the two tabs.
 */
package com.weldator.themestore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weldator.themestore.R;
import com.weldator.themestore.activity.HotPreviewActivity;
import com.weldator.themestore.adapter.ThemeGridAdapter;

/**
 * Hot tab: the themes of the catalogue shipped in assets/themestore/hot.json.
 */
public class HotFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.theme_grid_fragment, container, false);
    GridView grid = (GridView) view.findViewById(R.id.theme_grid);
    grid.setAdapter(new ThemeGridAdapter(getActivity(),
        FeaturedFragment.loadCatalogue(getActivity(), "themestore/hot.json")));
    grid.setOnItemClickListener(new ThemeItemClickListener(this, HotPreviewActivity.class));
    return view;
  }
}
