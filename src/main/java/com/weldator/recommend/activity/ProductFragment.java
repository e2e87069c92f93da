/*
 * Shows one recommended app in a detail panel: an image pager sized from the app's icon url, a
 * title, a description block with a buy button, and a close button. The lifecycle steps must run
 * in this order. onCreate sets up the shared image loader if it is not already set up.
 * onCreateView builds the views from the parcelled App argument. onStart schedules AutoSlideTask
 * every five seconds after a one-second delay. onResume adds to the host activity's listeners an
 * interceptor that feeds touch events to this fragment's gesture detector. onPause and onStop undo
 * the last two steps. Buy and close clicks, and a downward fling, go to actionListener.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.recommend.App;
import com.weldator.recommend.resource.ResourceIdResolver;
import com.weldator.recommend.activity.view.DotPagerView;
import com.weldator.recommend.activity.view.PagerScroller;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ProductFragment extends Fragment implements View.OnClickListener { 
  DotPagerView dotsView; 
  public ImageLoader imageLoader;
  ViewPager pager;
  /**
   * Never assigned in this class, so the host must set it before a buy or close click or a
   * downward fling, or the call throws a NullPointerException.
   */
  DetailCallback actionListener;
  Context context; 
  TouchInterceptor touchInterceptor;
  /**
   * Always 1 after onCreateView, since the url array is built with exactly one slot.
   */
  int imageCount = 0;
  private App app;
  private String imageUrls[];
  private ImagePagerAdapter imageAdapter;
  private ScheduledExecutorService scheduler;
  int currentPage = 0;
  Handler autoScrollHandler;
  private LinearLayout buyButton;
  private ImageView closeButton;
  private TextView titleView;
  private RelativeLayout topContainer;
  private LinearLayout descriptionContainer;
  GestureDetector gestureDetector;
  
  public ProductFragment()
  { 
    // getActivity() returns null during construction because the fragment is not attached yet, so
    // the detector is built without the activity as context.
    gestureDetector = new GestureDetector(getActivity(), new ProductGestureListener(this));
    autoScrollHandler =new PageSwitchHandler(this);
   }
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    context = getActivity(); 
    imageLoader = ImageLoader.getInstance(); 
    // The loader is a process-wide singleton; it is configured here only if no earlier caller has
    // initialised it, so a first configuration made elsewhere wins.
    if (!imageLoader.isInited()) {
      // Lowered thread priority, one cached size per image in memory, md5-named disk cache files,
      // and last-in-first-out task order so the newest request is served first.
      ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2);
      builder.denyCacheImageMultipleSizesInMemory();
      ImageLoaderConfiguration.Builder configuredBuilder = builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
      configuredBuilder.writeDebugLogs();
      ImageLoaderConfiguration config = configuredBuilder.build();
      ImageLoader.getInstance().init(config);
    }  
  }
  public final void onResume() { 
    super.onResume();
    // Each call registers a new interceptor and onPause() removes only the latest one, so onResume() and onPause()
    // must be paired.
    touchInterceptor = new ProductTouchInterceptor(this);
    RecommendActivity recommendActivity =(RecommendActivity) this.getActivity();
    recommendActivity.listeners.add(touchInterceptor);
  }
  
  /**
   * Resolves a view id by resource name. The resolver is initialised on every call, and the call
   * needs an attached activity because it reads getActivity().
   */
  private int getIdRes(String name) { 
    ResourceIdResolver.init(getActivity().getApplicationContext()); 
    return ResourceIdResolver.getResourceId(ResourceIdResolver.ID_TYPE, name);
  }
  private int getLayoutRes(String name) {
    ResourceIdResolver.init(getActivity().getApplicationContext());
    return ResourceIdResolver.getResourceId(ResourceIdResolver.LAYOUT_TYPE, name); 
  } 
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     
    final int productLayout = getLayoutRes("ku_recommend_product_activity_new");
    View rootView = inflater.inflate(productLayout, container, false); 
    // app may be null; then the title, description and icon keep their layout values and the buy button does nothing.
    app = (App) this.getArguments().getParcelable("recommend_product_app");
    // A one-element array, holding null when there is no app.
    imageUrls = new String[] { app != null ? app.iconUrl : null };
    // The app's image is its icon; the length sizes both the dots and the pager adapter.
    imageCount = imageUrls.length;
    dotsView= (DotPagerView) rootView.findViewById(getIdRes("image_pager_dots_container"));
    dotsView.setTotalCount(imageCount);
    imageAdapter = new ImagePagerAdapter(getActivity(), this.imageUrls, this.imageLoader);
    topContainer =(RelativeLayout)rootView.findViewById(getIdRes("product_top_container")); 
    pager = (ViewPager) rootView.findViewById(getIdRes("product_image_pager")); 
    
    ViewPager viewpager = pager;
    // Swap the pager's scroller for a slower one
    try
    {
        Field mScroller = null;
        // Reflection on ViewPager's private mScroller field; if the field is missing or
        // inaccessible, the exception is printed and the pager keeps its own scroller.
        mScroller = ViewPager.class.getDeclaredField("mScroller");
        mScroller.setAccessible(true);
        PagerScroller scroller = new PagerScroller(viewpager.getContext(), new AccelerateInterpolator());
        // The duration is stored on the custom scroller, which replaces the pager's built-in one.
        scroller.duration = 400;
        mScroller.set(viewpager, scroller);
    }
    catch (Exception e)  
    {  
        e.printStackTrace();  
    } 
    
    pager.setAdapter(imageAdapter); 
    pager.setOnPageChangeListener(new PageChangeListener(this));
    titleView = (TextView)rootView.findViewById(getIdRes("product_title"));
    closeButton= (ImageView) rootView.findViewById(getIdRes("recommend_fragment_close"));
    descriptionContainer =(LinearLayout) rootView.findViewById(getIdRes("product_description_container"));
    int descriptionLayout = getLayoutRes("ku_recommend_product_popup_description_partial");
    final View descriptionItem=inflater.inflate(descriptionLayout, null);
    // Clearing first makes sure the container holds exactly one description block, even when the
    // view is created again.
    descriptionContainer.removeAllViews();
    descriptionContainer.addView(descriptionItem);
    
    if (app != null) { 
      titleView.setText(app.name);
      TextView headlineView=(TextView)descriptionContainer.findViewById(getIdRes("headline"));
      TextView bodyView=(TextView)descriptionContainer.findViewById(getIdRes("body"));
      ImageView photoView=(ImageView)descriptionContainer.findViewById(getIdRes("photo"));
      buyButton =(LinearLayout)descriptionContainer.findViewById(getIdRes("buy_button"));
      headlineView.setText(app.name);
      SpannableString highlighted = new SpannableString("介绍： ");
      // The span covers indexes 0 to 2 exclusive, so only the two-character label is blue and the
      // colon and space keep the default colour.
      highlighted.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // An empty description shows a fixed placeholder text instead; a null description would
      // throw a NullPointerException here.
      if (!app.description.equals("")) {
        bodyView.setText(TextUtils.concat(highlighted, app.description));
      }
      else {
        bodyView.setText("暂无简介");
      }
      
      Bitmap bitmap = app.getIcon(getActivity().getApplicationContext());
      
      // With no icon bitmap, a bundled default drawable is decoded so the photo slot is never left
      // blank.
      if(bitmap == null)
      {
        Resources r = getResources();
        ResourceIdResolver.init(getActivity().getApplicationContext());
        bitmap = BitmapFactory.decodeResource(r, ResourceIdResolver.getResourceId(ResourceIdResolver.DRAWABLE_TYPE, "ku_ic_app_item_default") );
      }
      photoView.setImageBitmap(bitmap);
      buyButton.setOnClickListener(this); 
      }
    closeButton.setOnClickListener(this); 
    return rootView;
  }
  
  /**
   * Both ids are resolved by name on each click and compared with the clicked view's id; any other
   * view is ignored.
   */
  public final void onClick(View v) { 
    if (v.getId() == this.getIdRes("buy_button")) {
      actionListener.onDownload(app);
    } else if (v.getId() == this.getIdRes("recommend_fragment_close")) {
      actionListener.onClose();
    }
  }
  @Override
  public final void onStart() {  
    // A new executor is made on every call and onStop() shuts down only the latest one, so onStart() and onStop()
    // must be paired, with onStart() first.
    this.scheduler = Executors.newSingleThreadScheduledExecutor();
    // The first run comes after one second, then runs follow every five seconds at a fixed rate,
    // on the scheduler's own thread rather than the UI thread.
    this.scheduler.scheduleAtFixedRate(new AutoSlideTask(this, (byte) 0), 1, 5, TimeUnit.SECONDS);
    super.onStart();
  }
  @Override
  public final void onStop() {
    // shutdown stops new runs from starting but does not interrupt a run already in progress.
    this.scheduler.shutdown();
    super.onStop();
  } 
  
  @Override
  public final void onPause() { 
    super.onPause();
    currentPage=0;
    RecommendActivity recommendActivity =(RecommendActivity) this.getActivity(); 
    recommendActivity.listeners.remove(touchInterceptor);
  }
}
