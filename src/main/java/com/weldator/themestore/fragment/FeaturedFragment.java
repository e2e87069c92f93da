/*
 * Shows the featured themes in a grid. When the view is built, the catalogue JSON is read from the
 * assets, parsed by Gson into Theme objects and handed to the grid's adapter; a tap opens the
 * featured preview screen with the chosen theme. HotFragment calls the same static loader with its
 * own asset path.
 */
package com.weldator.themestore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.weldator.themestore.R;
import com.weldator.themestore.activity.FeaturedPreviewActivity;
import com.weldator.themestore.adapter.ThemeGridAdapter;
import com.weldator.themestore.model.Theme;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Featured tab: the themes of the catalogue shipped in assets/themestore/featured.json.
 */
public class FeaturedFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.theme_grid_fragment, container, false);
    GridView grid = (GridView) view.findViewById(R.id.theme_grid);
    // The asset is read and parsed on the main thread every time the view is created.
    grid.setAdapter(new ThemeGridAdapter(getActivity(), loadCatalogue(getActivity(), "themestore/featured.json")));
    grid.setOnItemClickListener(new ThemeItemClickListener(this, FeaturedPreviewActivity.class));
    return view;
  }

  /**
   * Reads a catalogue file of the app's assets: a JSON array of themes; empty when unreadable.
   */
  static List loadCatalogue(Context context, String asset) {
    try {
      InputStream in = context.getAssets().open(asset);
      // The buffer is sized by available(). The loop keeps reading because a single read may
      // return fewer bytes than requested.
      byte[] data = new byte[in.available()];
      int read = 0;
      while (read < data.length) {
        read += in.read(data, read, data.length - read);
      }
      in.close();
      // Gson parses the whole text as an array of Theme. Arrays.asList gives a fixed-size list, so
      // it is copied into an ArrayList.
      return new ArrayList(Arrays.asList(new Gson().fromJson(new String(data, "UTF-8"), Theme[].class)));
    } catch (IOException e) {
      // A missing or unreadable asset gives an empty grid instead of an error.
      return new ArrayList();
    }
  }
}
