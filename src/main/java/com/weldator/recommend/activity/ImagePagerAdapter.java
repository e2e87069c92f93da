/*
 * Feeds a ViewPager with one page per image URL. The constructor builds one DisplayImageOptions
 * that every page shares. instantiateItem inflates a page layout found by name through
 * ResourceIdResolver and starts an asynchronous image request into its ImageView, with an
 * ImageLoadListener driving the page's progress bar. The page view itself is returned as the page
 * key, which is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.recommend.resource.ResourceIdResolver;

public final class ImagePagerAdapter extends PagerAdapter
{
  private ImageLoader loader;
  private LayoutInflater inflater;
  Context context;
  DisplayImageOptions options;
  String[] urls;
  
  /**
   * Resolves a string resource id by name, re-initialising the resolver with the application
   * context before each lookup.
   */
  private static int getStringIdByName(Context context,String resourceName)
  {
		ResourceIdResolver.init(context.getApplicationContext());
		return ResourceIdResolver.getResourceId(ResourceIdResolver.STRING_TYPE, resourceName);
  }

  public ImagePagerAdapter(Context viewContext, String[] imageUrls, ImageLoader imageLoader)
  {
    this.context = viewContext;
    this.urls = imageUrls;
    this.loader = imageLoader;
    this.inflater = LayoutInflater.from(viewContext);
    Builder builder = new Builder();
    builder.showImageForEmptyUri(getStringIdByName(viewContext,"ku_recommend_no_internet"));
    builder.showImageOnFail(getStringIdByName(viewContext,"ku_recommend_detail_load_failed"));
    // Clears a reused ImageView before each load, so the page does not show the previous image
    // while the new one loads.
    builder.resetViewBeforeLoading(true);
    builder.cacheOnDisk(true);
    // Decodes with a power-of-two sample size (1, 2, 4, ...), which is cheaper than scaling to an
    // exact size.
    builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2);
    // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so a 1000x500 image takes about
    // 1 MB rather than 2 MB.
    Builder configuredBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
    com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer displayer = new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer();
    configuredBuilder.displayer(displayer);
    DisplayImageOptions builtOptions = configuredBuilder.build();
    this.options = builtOptions;
  }

  public final int getCount()
  {
    return this.urls.length;
  }

  public final boolean isViewFromObject(View pageView, Object pageObject)
  {
    return pageView == pageObject;
  }

  private int getIdByName(String resourceName)
  {
		ResourceIdResolver.init(context.getApplicationContext());
		return ResourceIdResolver.getResourceId(ResourceIdResolver.ID_TYPE, resourceName);
  }

  public final Object instantiateItem(ViewGroup container, int position)
  {
        ResourceIdResolver.init(context.getApplicationContext());
        int layoutId = ResourceIdResolver.getResourceId(ResourceIdResolver.LAYOUT_TYPE, "ku_recommend_item_pager_image"); 
    // Inflated without attaching (false), because the page is added to the pager explicitly below.
    View itemView = inflater.inflate(layoutId, container, false);
    ImageView imageView = (ImageView)itemView.findViewById(getIdByName("recommend_logo_image"));
    ProgressBar progressBar = (ProgressBar)itemView.findViewById(getIdByName("recommend_logo_loading"));
    String url = this.urls[position];
    ImageLoadListener loadListener = new ImageLoadListener(this,progressBar);
    // The request runs asynchronously, and the listener hides the progress bar when it completes
    // or fails.
    loader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView), options, loadListener);
    ((ViewPager)container).addView(itemView, 0);
    return itemView;
  }

  public final void destroyItem(ViewGroup container, int position, Object pageObject)
  {
    // With an empty URL array there are no pages, so nothing is removed.
    if (this.urls.length > 0)
    {
      ((ViewPager)container).removeView((View)pageObject);
    }
  }
}
