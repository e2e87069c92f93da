/*
 * Exercises the theme store's three tabs and their preview screens. installTheme registers one
 * theme package with the package manager, so the Local tab shows it after the built-in Default.
 * grid switches the pager to a tab and returns that tab's GridView, and openPreview taps a cell
 * and returns the Theme passed to the preview that was started. Each test then builds that preview
 * activity with the same Theme extra, clicks its buttons and checks the started intents, the
 * broadcasts, the preferences and whether the activity finishes. There is no shared setup, so each
 * test creates its own store activity.
 */
package com.weldator.themestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weldator.launcher.pro.guide.start.StartGuideActivity;
import com.weldator.themestore.R;
import com.weldator.themestore.model.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

  private static final String OCEAN = "com.op.one.launchertheme.ocean";

  /**
   * Installs a package with the label "Ocean" through Robolectric's package manager. Only tests
   * that read the Local tab need it.
   */
  private static void installTheme() {
    PackageInfo info = new PackageInfo();
    info.packageName = OCEAN;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = OCEAN;
    info.applicationInfo.nonLocalizedLabel = "Ocean";
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /**
   * Main-looper idling after setCurrentItem lets the pager attach the tab's fragment. getItem(tab)
   * is called only to learn the fragment's class, so tabs are told apart by class, and the first
   * attached fragment of that class is returned.
   */
  private static GridView grid(ThemeActivity activity, int tab) {
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    pager.setCurrentItem(tab);
    ShadowLooper.idleMainLooper();
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    for (Fragment f : fragments) {
      if (f != null && f.getClass() == ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
          .getItem(tab).getClass()) {
        return (GridView) f.getView().findViewById(R.id.theme_grid);
      }
    }
    throw new AssertionError("tab " + tab);
  }

  private static Theme openPreview(Class<?> expected, ThemeActivity store, int tab, int position) {
    GridView grid = grid(store, tab);
    // The click passes a null view, so the store's listener must rely only on the position and id.
    grid.performItemClick(null, position, position);
    Intent started = Shadows.shadowOf(store).getNextStartedActivity();
    assertEquals(expected.getName(), started.getComponent().getClassName());
    // The preview receives the chosen Theme as the Serializable extra "theme", and tests pass it
    // on unchanged when building the preview.
    return (Theme) started.getSerializableExtra("theme");
  }

  @Test
  public void browseShowsTabsCatalogueAndLocalThemes() {
    installTheme();
    ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
    ViewPager pager = (ViewPager) store.findViewById(R.id.pager);
    assertEquals("Featured", pager.getAdapter().getPageTitle(0));
    assertEquals("Local", pager.getAdapter().getPageTitle(2));

    // Featured has two entries. The second, "Sunset", is locked and shows the tag_iamge marker.
    ListAdapter featured = grid(store, 0).getAdapter();
    assertEquals(2, featured.getCount());
    View sunset = featured.getView(1, null, null);
    assertEquals("Sunset", ((TextView) sunset.findViewById(R.id.title)).getText().toString());
    assertEquals(View.VISIBLE, sunset.findViewById(R.id.tag_iamge).getVisibility());
    // a recycled row of an unlocked theme hides the locked tag again
    assertEquals(View.GONE, featured.getView(0, sunset, null).findViewById(R.id.tag_iamge).getVisibility());

    ListAdapter local = grid(store, 2).getAdapter();
    assertEquals(2, local.getCount());
    // The built-in Default comes first, and the installed package follows. With no theme applied
    // in this test, only Default shows applying_now.
    assertEquals("Default", ((Theme) local.getItem(0)).title);
    assertEquals(OCEAN, ((Theme) local.getItem(1)).packageName);
    assertEquals(View.VISIBLE, local.getView(0, null, null).findViewById(R.id.applying_now).getVisibility());
    assertEquals(View.GONE, local.getView(1, null, null).findViewById(R.id.applying_now).getVisibility());
  }

  @Test
  public void previewShowsThePagesOfTheTappedTheme() {
    ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
    Theme forest = openPreview(HotPreviewActivity.class, store, 1, 0);
    assertEquals("Forest", forest.title);
    HotPreviewActivity preview = Robolectric.buildActivity(HotPreviewActivity.class,
        new Intent().putExtra("theme", forest)).setup().get();
    assertEquals(1, ((ViewPager) preview.findViewById(R.id.pager)).getAdapter().getCount());
  }

  @Test
  public void downloadOpensTheAddressAndALockedThemeLeadsToTheGuide() {
    ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
    // The first Featured entry is the theme with the Ocean package. Its preview has two pages, and
    // download opens its downloadUrl with ACTION_VIEW and closes the preview.
    Theme ocean = openPreview(FeaturedPreviewActivity.class, store, 0, 0);
    FeaturedPreviewActivity preview = Robolectric.buildActivity(FeaturedPreviewActivity.class,
        new Intent().putExtra("theme", ocean)).setup().get();
    assertEquals(2, ((ViewPager) preview.findViewById(R.id.pager)).getAdapter().getCount());
    preview.findViewById(R.id.download).performClick();
    Intent view = Shadows.shadowOf(preview).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse(ocean.downloadUrl), view.getData());
    assertTrue(preview.isFinishing());

    // The locked Sunset entry does not download. Its button opens StartGuideActivity, and the
    // preview stays open.
    Theme sunset = openPreview(FeaturedPreviewActivity.class, store, 0, 1);
    FeaturedPreviewActivity locked = Robolectric.buildActivity(FeaturedPreviewActivity.class,
        new Intent().putExtra("theme", sunset)).setup().get();
    locked.findViewById(R.id.download).performClick();
    assertEquals(StartGuideActivity.class.getName(),
        Shadows.shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
    assertFalse(locked.isFinishing());
  }

  @Test
  public void applySendsTheChangeAndDeleteClosesWhenThePackageIsGone() {
    installTheme();
    ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
    // Position 1 of the Local tab is the installed Ocean package, because position 0 is Default.
    Theme ocean = openPreview(LocalPreviewActivity.class, store, 2, 1);
    Intent extra = new Intent().putExtra("theme", ocean);

    LocalPreviewActivity apply = Robolectric.buildActivity(LocalPreviewActivity.class, extra).setup().get();
    apply.findViewById(R.id.apply).performClick();
    // The newest broadcast is taken, since Robolectric keeps every intent sent in this test.
    List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    Intent change = sent.get(sent.size() - 1);
    assertEquals("com_weldator_action_themecenter_themechange_launcher", change.getAction());
    assertEquals(OCEAN, change.getStringExtra("key_change_theme_pkg_name"));
    // Applying also stores the package under applying_now in the default preferences, then returns
    // to the launcher's Home and finishes.
    assertEquals(OCEAN, PreferenceManager.getDefaultSharedPreferences(apply).getString("applying_now", null));
    assertEquals("com.weldator.iosapp.kulauncher.Home",
        Shadows.shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    assertTrue(apply.isFinishing());

    // A second preview is built with the same intent, because the apply click has already finished
    // the first one.
    LocalPreviewActivity delete = Robolectric.buildActivity(LocalPreviewActivity.class, extra).setup().get();
    delete.findViewById(R.id.delete).performClick();
    Intent uninstall = Shadows.shadowOf(delete).getNextStartedActivity();
    assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
    assertEquals("package:" + OCEAN, uninstall.getDataString());
    assertFalse(delete.isFinishing());
    // The uninstall screen is only started, so the preview stays open until ACTION_PACKAGE_REMOVED
    // for this package is delivered by idling the main looper.
    delete.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + OCEAN)));
    ShadowLooper.idleMainLooper();
    assertTrue(delete.isFinishing());
  }
}
