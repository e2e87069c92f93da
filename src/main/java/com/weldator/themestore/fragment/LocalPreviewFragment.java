/*
 * Shows one preview image of an installed theme, decoded at full size from the named drawable of
 * the theme's package and fitted into the view. newInstance writes the image name and package
 * straight into fields, not into arguments.
 */
package com.weldator.themestore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldator.themestore.util.ThemeUtils;

/**
 * One preview image of an installed theme: a drawable of the theme package.
 */
public class LocalPreviewFragment extends Fragment {

  // kept in fields: the pager adapter replaces the arguments after newInstance
  String preview;
  String packageName;

  public static LocalPreviewFragment newInstance(String preview, String packageName) {
    LocalPreviewFragment fragment = new LocalPreviewFragment();
    fragment.preview = preview;
    fragment.packageName = packageName;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ImageView image = new ImageView(getActivity());
    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // Width 0 keeps the bitmap unscaled. A missing package or drawable gives null, which leaves
    // the view empty.
    image.setImageBitmap(ThemeUtils.loadThumbnail(getActivity(), packageName, preview, 0));
    return image;
  }
}
