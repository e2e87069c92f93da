/*
 * Shows one preview image of an online theme. newInstance stores the URL in the fragment
 * arguments, and onCreateView reads it back and gives it to the shared image loader, which fills
 * the view once the image is loaded.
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
 * One preview image of an online theme, loaded from its address.
 */
public class PreviewImageFragment extends Fragment {

  public static PreviewImageFragment newInstance(String url) {
    PreviewImageFragment fragment = new PreviewImageFragment();
    Bundle args = new Bundle();
    args.putString("url", url);
    // Kept in the arguments bundle, which the framework restores when it re-creates the fragment.
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ImageView image = new ImageView(getActivity());
    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    ThemeUtils.displayImage(image, getArguments().getString("url"));
    return image;
  }
}
