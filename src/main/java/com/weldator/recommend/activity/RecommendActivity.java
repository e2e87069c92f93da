/*
 * Shows recommended apps in a shelf grid. onCreate builds the views and starts
 * RecommendUtils.loadApps, whose background result comes back through handler into apps.
 * replaceItem treats entries beyond maxItems (9) as a queue of replacements for grid slots.
 * Tapping an app opens a ProductFragment popup over the grid; its onDownload and onClose callbacks
 * fade the popup out, and a download also schedules DownloadFlyAnimator after 500 ms. Shake
 * detection, a delayed resume task and a broadcast receiver are started and stopped in the
 * lifecycle callbacks.
 */
package com.weldator.recommend.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.weldator.recommend.resource.ResourceIdResolver;
import com.weldator.recommend.activity.view.DownLoadFinishView;
import com.weldator.recommend.activity.view.RecommendShelfGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

@SuppressLint("NewApi")
public class RecommendActivity extends android.support.v4.app.FragmentActivity
  implements DetailCallback 
{
  public static String recommendAction = "com.weldator.iosapp.action.RECOMMEND";
  /**
   * Optional bitmaps shared across instances: onCreate copies element 0 into firstBitmap and the
   * rest into bitmapList, and onDestroy recycles all of them and clears the field.
   */
  private static Bitmap[] sharedBitmaps = null;
  private RelativeLayout moreLayout;
  /**
   * Number of grid slots. It caps bitmapList and marks where replaceItem's queue of extra apps
   * begins.
   */
  private final int maxItems = 9;
  boolean shakeGuideShown;
  /**
   * Set when a download animation is scheduled; clearPendingLaunch resets it.
   */
  boolean pendingLaunch;
  boolean isPaused;
  boolean isDetailShown;
  LayoutInflater inflater;
  private Bitmap firstBitmap;
  ShakeDetector shakeDetector;
  ArrayList bitmapList;
  int bitmapCount;
  /**
   * Holds TouchInterceptor objects, and each of them sees every touch before normal dispatch.
   */
  ArrayList listeners;
  /**
   * Loaded apps in display order; replaceItem takes entries past maxItems from the end.
   */
  Vector apps;
  Runnable resumeTask;
  Runnable reloadTask;
  Handler handler;
  View loadingLayout;
  RelativeLayout rootLayout;
  RecommendShelfGridView shelfGrid;
  View emptyView;
  AppGridAdapter gridAdapter;
  RecommendUtils appLoader;
  DownLoadFinishView finishView;
  ImageView downloadFolderView;
  ProductFragment detailFragment;
  int selectedIndex;
  boolean noMoreChecked;
  private NoopReceiver updateReceiver;
  View detailBackground;
  View detailView;

  static void hideIconShadow(RecommendActivity activity, int position)
  {
    // getChildAt returns null when the grid has no child view at this index, and then nothing is
    // updated.
    View childAt = activity.shelfGrid.getChildAt(position);
    if (childAt != null)
    {
      ImageView shadowView = (ImageView)childAt.findViewById(activity.getViewId("item_icon_shadow"));
      if (shadowView.getVisibility() == View.VISIBLE)
      {
        shadowView.setVisibility(View.GONE);
      }
      childAt.invalidate();
    }
  }

  // Fills the given slot with the last queued app, or drops the slot when no app is left in the queue.
  static void replaceItem(RecommendActivity activity, int position, View view)
  {
    // Example: with 11 apps and position 2, the app at index 10 is removed (leaving 10) and
    // written into index 2, replacing the app there. With 9 or fewer apps, the slot's app is
    // removed instead and later apps shift left.
    if (activity.apps.size() > activity.maxItems)
    {
      App app = (App)activity.apps.lastElement();
      activity.apps.remove(app);
      activity.apps.set(position, app);
      TextView nameView = (TextView)view.findViewById(activity.getViewId("item_name"));
      ImageView iconView = (ImageView)view.findViewById(activity.getViewId("item_icon"));
      ImageView iconBgView = (ImageView)view.findViewById(activity.getViewId("item_icon_bg"));
      if (app != null)
      {
        // Names longer than 5 characters are cut, so "Calculator" becomes "Calcu...".
        String label = app.name.length() > 5 ? app.name.substring(0, 5) + "..." : app.name;
        iconBgView.setVisibility(View.INVISIBLE);
        nameView.setText(label);
        Bitmap icon = app.getIcon(activity);
        // An app without an icon bitmap gets a placeholder drawable.
        if (icon != null)
        {
          iconView.setImageBitmap(DisplayUtils.createIconBitmap(icon));
        }
        else
        {
          Resources resources = activity.getResources();
          ResourceIdResolver.init(activity.getApplicationContext());
          iconView.setImageDrawable(resources.getDrawable(ResourceIdResolver.getResourceId(ResourceIdResolver.DRAWABLE_TYPE,
              "ku_ic_app_item_null")));
        }
        // Attaches a new AppStateListener for this activity to the app that now fills the slot.
        app.stateListener = new AppStateListener(activity);
      }
      view.invalidate();
      // Shows the slot's child again and plays an overshooting scale animation on its icon and a
      // fade animation on its name.
      View childAt = activity.shelfGrid.getChildAt(position);
      childAt.setVisibility(View.VISIBLE);
      ImageView childIcon = (ImageView)childAt.findViewById(activity.getViewId("item_icon"));
      Animation scaleAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
          activity.getAnimId("ku_recommend_scale"));
      scaleAnimation.setInterpolator(new OvershootInterpolator());
      ((TextView)childAt.findViewById(activity.getViewId("item_name")))
          .startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(),
          activity.getAnimId("ku_recommend_alpha")));
      childIcon.startAnimation(scaleAnimation);
    }
    else
    {
      activity.apps.remove(position);
      view.setVisibility(View.VISIBLE);
      activity.gridAdapter.notifyDataSetChanged();
    }
    // Runs after either branch, so removing the last app switches the grid to its empty view.
    if (activity.apps.size() == 0)
    {
      Log.e("recommend", "v.size() == 0 ");
      activity.showEmptyView();
    }
  }

  /**
   * Returns false and ignores the bitmap once bitmapList holds maxItems (9) entries; bitmapCount
   * goes up by one for each accepted bitmap.
   */
  static boolean addBitmap(RecommendActivity activity, Bitmap bitmap)
  {
    boolean added = false;
    if (activity.bitmapList.size() < activity.maxItems)
    {
      activity.bitmapList.add(bitmap);
      activity.bitmapCount++;
      added = true;
    }
    return added;
  }

  static void setNoMoreShow(RecommendActivity activity, boolean noMoreShow)
  {
    // commit writes synchronously, and the flag is kept across launches in a private preferences
    // file.
    SharedPreferences.Editor editor = activity.getSharedPreferences("recommend_no_more_show", Context.MODE_PRIVATE).edit();
    editor.putBoolean("RECOMMEND_NO_MORE_SHOW", noMoreShow);
    editor.commit();
  }

  /**
   * Linear scan that returns the index of the first app whose package name equals packageName, or
   * -1; every stored app needs a non-null packageName.
   */
  static int indexOfPackage(RecommendActivity activity, String packageName)
  {
    for (int i = 0; i < activity.apps.size(); i++)
    {
      if (((App)activity.apps.get(i)).packageName.equals(packageName))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Shows the detail popup of app over the grid; its buttons report back to the activity.
   */
  static void showDetailFragment(RecommendActivity activity, App app)
  {
    Bundle args = new Bundle();
    args.putParcelable("recommend_product_app", app);
    activity.detailFragment = new ProductFragment();
    activity.detailFragment.setArguments(args);
    activity.detailFragment.actionListener = activity;
    // The background is added before the detail view, so the detail view is stacked on top of it.
    activity.rootLayout.addView(activity.detailBackground);
    activity.rootLayout.addView(activity.detailView);
    // The transaction commit is asynchronous, but isDetailShown is set at once, so back presses
    // and the popup's callbacks hide it from this point on.
    activity.getSupportFragmentManager().beginTransaction()
        .add(activity.getViewId("recommend_detail_container"), activity.detailFragment).commit();
    activity.isDetailShown = true;
  }

  /**
   * Leaves isDetailShown unchanged; startHideAnimation clears it before the fade-out.
   */
  static void removeDetailFragment(RecommendActivity activity)
  {
    android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    transaction.remove(activity.detailFragment);
    transaction.commit();
    activity.rootLayout.removeView(activity.detailView);
    activity.rootLayout.removeView(activity.detailBackground);
  }

  /**
   * Always returns false after clearing the flag.
   */
  static boolean clearPendingLaunch(RecommendActivity activity)
  {
    activity.pendingLaunch = false;
    return false;
  }

  /**
   * Picks the first app, in list order, that the package manager reports as installed and
   * schedules its animation. A null or empty list, or a list with no installed app, does nothing.
   */
  static void showFirstInstalledApp(RecommendActivity activity)
  {
    if ((activity.apps != null) && (activity.apps.size() != 0))
    {
      for (int i = 0; i < activity.apps.size(); i++)
      {
        App app = (App)activity.apps.get(i);
        if (RecommendUtils.isInstalled(activity, app.packageName))
        {
          activity.pendingLaunch = true;
          activity.showAppDelayed(app);
          return;
        }
      }
    }
  }

  /**
   * The empty view is inflated once, added to the grid's parent and wired to a
   * ReloadClickListener; later calls only make it visible again. setEmptyView lets the grid show
   * it whenever its adapter is empty.
   */
  final void showEmptyView()
  {
    if (this.emptyView == null)
    {
      this.emptyView = this.inflater.inflate(getLayoutId("ku_recommend_grid_empty_view"), null);
      this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.emptyView.setVisibility(View.VISIBLE);
      ((ViewGroup)this.shelfGrid.getParent()).addView(this.emptyView);
      Button reloadButton = (Button)this.emptyView.findViewById(getViewId("recommend_grid_load_failed_btn"));
      reloadButton.setOnClickListener(new ReloadClickListener(this));
    }
    else
    {
      this.emptyView.setVisibility(View.VISIBLE);
    }
    this.shelfGrid.setEmptyView(this.emptyView);
  }

  public RecommendActivity()
  {
    this.shakeGuideShown = false;
    this.pendingLaunch = false;
    this.isPaused = false;
    this.isDetailShown = false;
    this.firstBitmap = null;
    this.bitmapList = new ArrayList();
    this.bitmapCount = 0;
    this.apps = new Vector();
    this.reloadTask = new ReloadTask(this);
    this.handler = new RecommendHandler(this);
    this.selectedIndex = -1;
    this.noMoreChecked = true;
    this.detailBackground = null;
    this.detailView = null;
    // 10 is only the initial capacity; more interceptors can be added.
    this.listeners = new ArrayList(10);
    this.resumeTask = new ResumeTask(this);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ResourceIdResolver.init(getApplicationContext());
    setContentView(ResourceIdResolver.getResourceId(ResourceIdResolver.LAYOUT_TYPE, "ku_activity_recommend"));
    this.inflater = LayoutInflater.from(getApplicationContext());
    this.detailBackground = this.inflater.inflate(getLayoutId("ku_recommend_detile_bg"), null);
    this.detailView = this.inflater.inflate(getLayoutId("ku_recommend_detile_view"), null);
    this.loadingLayout = findViewById(getViewId("recommend_loading_layout"));
    this.rootLayout = ((RelativeLayout)findViewById(getViewId("recommend_layout")));
    this.shelfGrid = ((RecommendShelfGridView)findViewById(getViewId("recommend_grid")));
    this.gridAdapter = new AppGridAdapter(this, (byte) 0);
    this.shelfGrid.setAdapter(this.gridAdapter);
    this.shelfGrid.setOnItemClickListener(new AppItemClickListener(this));
    this.detailFragment = new ProductFragment();
    this.finishView = ((DownLoadFinishView)findViewById(getViewId("finish_view")));
    this.downloadFolderView = ((ImageView)findViewById(getViewId("download_folder")));
    this.downloadFolderView.setVisibility(View.INVISIBLE);
    this.moreLayout = ((RelativeLayout)findViewById(getViewId("btn_more_layout")));
    this.moreLayout.setOnClickListener(new NextAppsClickListener(this));
    this.appLoader = new RecommendUtils();
    // Loading runs on a background thread, and the result arrives later through handler as message
    // what=1 while the loading layout is shown.
    this.appLoader.loadApps(this, this.handler, getIntent());
    this.loadingLayout.setVisibility(View.VISIBLE);
    // Registers for accelerometer events immediately; onPause unregisters it.
    this.shakeDetector = new ShakeDetector(this);
    this.shakeDetector.listener = new ShakeShuffleListener(this, (byte) 0);
    getIntent();
    // Element 0 becomes firstBitmap and elements 1 to n-1 go to bitmapList, so 4 shared bitmaps
    // give bitmapCount 3.
    if (sharedBitmaps != null)
    {
      this.firstBitmap = sharedBitmaps[0];
      this.bitmapCount = (-1 + sharedBitmaps.length);
      for (int i = 0; i <bitmapCount; i++)
      {
        this.bitmapList.add(sharedBitmaps[(i + 1)]);
      }
    }
    this.updateReceiver = new NoopReceiver(this, (byte) 0);
    IntentFilter updateFilter = new IntentFilter();
    updateFilter.addAction("update_action");
    // Registered here and unregistered in onDestroy, so these two calls must stay paired in these
    // callbacks.
    registerReceiver(this.updateReceiver, updateFilter);
  }

  protected void onResume()
  {
    super.onResume();
    // resumeTask runs one second after each resume unless onPause removes it first.
    this.handler.postDelayed(this.resumeTask, 1000L);
  }

  /**
   * These lookups resolve resources by name through ResourceIdResolver, re-initialising it with
   * the application context on every call.
   */
  final int getViewId(String resourceName)
  {
    ResourceIdResolver.init(getApplicationContext());
    return ResourceIdResolver.getResourceId(ResourceIdResolver.ID_TYPE, resourceName);
  }

  final int getAnimId(String resourceName)
  {
    ResourceIdResolver.init(getApplicationContext());
    return ResourceIdResolver.getResourceId(ResourceIdResolver.ANIM_TYPE, resourceName);
  }

  final int getLayoutId(String resourceName)
  {
    ResourceIdResolver.init(getApplicationContext());
    return ResourceIdResolver.getResourceId(ResourceIdResolver.LAYOUT_TYPE, resourceName);
  }

  private void startHideAnimation()
  {
    // Cleared before the fade starts, so a second back press during the animation leaves the
    // activity instead of hiding the popup again.
    this.isDetailShown = false;
    Animation fadeOut = AnimationUtils.loadAnimation(this, getAnimId("ku_view_fade_out"));
    fadeOut.setAnimationListener(new FadeOutListener(this));
    this.detailView.startAnimation(fadeOut);
  }

  protected void onPause()
  {
    super.onPause();
    ShakeDetector detector = this.shakeDetector;
    detector.sensorManager.unregisterListener(detector);
    // The list is saved only when moreUrl is set and non-empty.
    if ((this.apps != null) && (RecommendUtils.moreUrl != null) && (!RecommendUtils.moreUrl.equals("")))
    {
      RecommendUtils.saveJsonFile(this.apps);
    }
    this.handler.removeCallbacks(this.resumeTask);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.updateReceiver);
    this.handler.removeCallbacks(this.resumeTask);
    if (sharedBitmaps != null)
    {
      // Recycles every shared bitmap and then nulls the array, so a later onCreate finds none.
      Bitmap[] oldBitmaps = sharedBitmaps;
      int i = oldBitmaps.length;
      for (int j = 0; j < i; j++)
      {
        oldBitmaps[j].recycle();
      }
    }
    sharedBitmaps = null;
  }

  public void onBackPressed()
  {
    // While the popup is open, back fades it out instead of leaving the activity.
    if (this.isDetailShown)
    {
      startHideAnimation();
    }
    else
    {
      RecommendManager.markBusy();
      super.onBackPressed();
    }
  }

  private void showAppDelayed(App app)
  {
    // DownloadFlyAnimator runs 500 ms later on handler.
    this.handler.postDelayed(new DownloadFlyAnimator(this,app), 500L);
  }

  @Override
  public final void onDownload(App app)
  {
    // Ignored unless the popup is open. Otherwise it hides the popup, marks a pending launch and
    // schedules the download animation.
    if (this.isDetailShown)
    {
      startHideAnimation();
      this.pendingLaunch = true;
      showAppDelayed(app);
    }
  }

  @Override
  public final void onClose()
  {
    if (this.isDetailShown)
    {
      startHideAnimation();
    }
  }

  public boolean dispatchTouchEvent(MotionEvent touchEvent)
  {
    // Every TouchInterceptor sees the event first; their results are ignored and normal dispatch
    // always follows.
    Iterator interceptors = this.listeners.iterator();
    while (interceptors.hasNext())
    {
      ((TouchInterceptor)interceptors.next()).handleTouch(touchEvent);
    }
    return super.dispatchTouchEvent(touchEvent);
  }
}
