/*
 * Used by all three theme tabs. On a tap it takes the Theme at that position from the grid's
 * adapter and starts the preview activity the tab passed in, with the Theme as the extra named
 * theme.
 */
package com.weldator.themestore.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.themestore.model.Theme;

/**
 * Opens the preview screen of the tapped theme.
 */
final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

  private final Fragment fragment;
  private final Class previewActivity;

  ThemeItemClickListener(Fragment fragment, Class previewActivity) {
    this.fragment = fragment;
    this.previewActivity = previewActivity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    Intent intent = new Intent(fragment.getActivity(), previewActivity);
    // The cast requires the adapter's items to be Theme objects; Theme is Serializable, so
    // putExtra stores it as a Serializable.
    intent.putExtra("theme", (Theme) parent.getItemAtPosition(position));
    fragment.startActivity(intent);
  }
}
