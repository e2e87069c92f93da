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

import com.e.a.b.f_2;
import com.e.a.b.g_2;
import com.weldator.recommend.App;
import com.weldator.recommend.resource.ResourceIdResolver;
import com.weldator.recommend.activity.view.DotPagerView;
import com.weldator.recommend.activity.view.PagerScroller;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shows one app's details: an auto-sliding image pager with dots, the name, description and icon,
 * plus buy and close buttons reported to actionListener.
 */
public final class ProductFragment extends Fragment implements View.OnClickListener { 
  DotPagerView dotsView; 
  public f_2 imageLoader;
  ViewPager pager;
  ProductActionListener actionListener;
  Context context; 
  TouchInterceptor touchInterceptor;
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
    gestureDetector = new GestureDetector(t, new ProductGestureListener(this));
    autoScrollHandler =new PageSwitchHandler(this);
   }
  public final void a(Bundle bundle)
  {
    super.a(bundle);
    context = t; 
    imageLoader = f_2.a(); 
    if (!imageLoader.b()) {
      Context context = this.context;
      com.e.a.b.i builder = new com.e.a.b.i(context).a();
      builder.b = true;
      com.e.a.b.i configuredBuilder = builder.a(new com.e.a.a.a.b.c()).a(com.e.a.b.a.h.b);
      configuredBuilder.c = true;
      g_2 config = configuredBuilder.b();
      f_2.a().a(config);
    }  
  }
  public final void g() { 
    super.g();
    // Each call registers a new interceptor and h() removes only the latest one, so g() and h()
    // must be paired.
    touchInterceptor = new ProductTouchInterceptor(this);
    RecommendActivity recommendActivity =(RecommendActivity) this.t;
    recommendActivity.listeners.add(touchInterceptor);
  }
  
  private int getIdRes(String name) { 
    ResourceIdResolver.init(t.getApplicationContext()); 
    return ResourceIdResolver.getResId(ResourceIdResolver.idType, name);
  }
  private int getLayoutRes(String name) {
    ResourceIdResolver.init(t.getApplicationContext());
    return ResourceIdResolver.getResId(ResourceIdResolver.layoutType, name); 
  } 
  @Override
  public final View a(LayoutInflater inflater, ViewGroup container) {
     
    final int layout1 = getLayoutRes("ku_recommend_product_activity_new");
    View f = inflater.inflate(layout1, container, false); 
    // app may be null; then the title, description and icon keep their layout values.
    app = (App) this.h_3.getParcelable("recommend_product_app");
    // imageUrls must be set before this runs; its length sizes both the dots and the pager
    // adapter.
    imageCount = imageUrls.length;
    dotsView= (DotPagerView) f.findViewById(getIdRes("image_pager_dots_container"));
    dotsView.setTotalCount(imageCount);
    imageAdapter = new ImagePagerAdapter(t, this.imageUrls, this.imageLoader);
    topContainer =(RelativeLayout)f.findViewById(getIdRes("product_top_container")); 
    pager = (ViewPager) f.findViewById(getIdRes("product_image_pager")); 
    
    ViewPager viewpager = pager;
    // Swap the pager's scroller for a slower one
    try
    {
        Field mScroller = null;
        mScroller = ViewPager.class.getDeclaredField("a");
        mScroller.setAccessible(true);
        PagerScroller scroller = new PagerScroller(viewpager.getContext(), new AccelerateInterpolator());
        // A page change takes 400 ms.
        scroller.duration = 400;
        mScroller.set(viewpager, scroller);
    }
    catch (Exception e)  
    {  
        e.printStackTrace();  
    } 
    
    pager.setAdapter(imageAdapter); 
    pager.setOnPageChangeListener(new PageChangeListener(this));
    titleView = (TextView)f.findViewById(getIdRes("product_title"));
    closeButton= (ImageView) f.findViewById(getIdRes("recommend_fragment_close"));
    descriptionContainer =(LinearLayout) f.findViewById(getIdRes("product_description_container"));
    LayoutInflater layoutinflate = inflater;
    int layout2 = getLayoutRes("ku_recommend_product_popup_description_partial");
    final View descriptionItem=layoutinflate.inflate(layout2, null);
    // Cleared first so the container holds exactly one description item.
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
      // Colours the first two characters of the label blue.
      highlighted.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // A blank description shows fixed placeholder text.
      if (!app.description.equals("")) {
        bodyView.setText(highlighted+app.description);
      }
      else {
        bodyView.setText("暂无简介");
      }
      
      Bitmap bitmap = app.getIcon(t.getApplicationContext());
      
      // Falls back to the default icon when the app has none.
      if(bitmap == null)
      {
        Resources r = a();
        ResourceIdResolver.init(t.getApplicationContext());
        bitmap = BitmapFactory.decodeResource(r, ResourceIdResolver.getResId(ResourceIdResolver.drawableType, "ku_ic_app_item_default") );
      }
      photoView.setImageBitmap(bitmap);
      }
    buyButton.setOnClickListener(this); 
    closeButton.setOnClickListener(this); 
    return f;
  }
  
  public final void onClick(View v) { 
    // Ids are resolved by name on each click, and actionListener must be set before either button
    // is clicked.
    if (v.getId() == this.getIdRes("buy_button")) {
      actionListener.onBuyClicked(app);
    } else if (v.getId() == this.getIdRes("recommend_fragment_close")) {
      actionListener.onClose();
    }
  }
  @Override
  public final void f() {  
    // A new executor is made on every call and i() shuts down only the latest one, so f() and i()
    // must be paired, with f() first.
    this.scheduler = Executors.newSingleThreadScheduledExecutor();
    // The first slide comes after 1 s, then one every 5 s; AutoSlideTask runs on the executor's
    // thread, not the UI thread.
    this.scheduler.scheduleAtFixedRate(new AutoSlideTask(this, (byte) 0), 1, 5, TimeUnit.SECONDS);
    super.f();
  }
  @Override
  public final void i() {
    this.scheduler.shutdown();
    super.i();
  } 
  
  @Override
  public final void h() { 
    super.h();
    // Resets paging to the first page and stops routing activity touches to this fragment.
    currentPage=0;
    RecommendActivity recommendActivity =(RecommendActivity) this.t; 
    recommendActivity.listeners.remove(touchInterceptor);
  }
}
