package com.weldator.recommend.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.e.a.b.d_2;
import com.e.a.b.e_2;
import com.e.a.b.f_2;
import com.weldator.recommend.res.ResourceIdResolver;

/**
 * One page per image URL. Each page shows a progress bar while its image loads.
 */
public final class ImagePagerAdapter extends android.support.v4.view.aa
{
  private f_2 loader;
  private LayoutInflater inflater;
  Context context;
  d_2 options;
  String[] urls;
  
  private static int getStringIdByName(Context context,String paramString)
  {
		ResourceIdResolver.init(context.getApplicationContext());
		return ResourceIdResolver.getResourceId(ResourceIdResolver.STRING_TYPE, paramString);
  }

  public ImagePagerAdapter(Context paramContext, String[] paramArrayOfString, f_2 paramLoader)
  {
    this.context = paramContext;
    this.urls = paramArrayOfString;
    this.loader = paramLoader;
    this.inflater = LayoutInflater.from(paramContext);
    // Display options are built once here and shared by every page.
    e_2 builder = new e_2();
    builder.b = getStringIdByName(paramContext,"ku_recommend_no_internet");
    builder.c = getStringIdByName(paramContext,"ku_recommend_detail_load_failed");
    builder.g = true;
    builder.i = true;
    builder.j = com.e.a.b.a.e.c;
    // RGB_565 uses 2 bytes per pixel with no alpha. A 480x800 image takes about 750 KB instead of
    // about 1.5 MB at ARGB_8888.
    e_2 configuredBuilder = builder.a(Bitmap.Config.RGB_565);
    com.e.a.b.c.b_2 displayer = new com.e.a.b.c.b_2();
    configuredBuilder.q = displayer;
    d_2 builtOptions = configuredBuilder.a();
    this.options = builtOptions;
  }

  public final int b()
  {
    return this.urls.length;
  }

  public final boolean a(View paramView, Object paramObject)
  {
    // The page object is the inflated view itself, so an identity comparison pairs them.
    return paramView == paramObject;
  }

  private int getIdByName(String paramString)
  {
		ResourceIdResolver.init(context.getApplicationContext());
		return ResourceIdResolver.getResourceId(ResourceIdResolver.ID_TYPE, paramString);
  }

  public final Object a(ViewGroup viewgroup, int position)
  {
        ResourceIdResolver.init(context.getApplicationContext());
        int layoutId = ResourceIdResolver.getResourceId(ResourceIdResolver.LAYOUT_TYPE, "ku_recommend_item_pager_image"); 
    View localView = inflater.inflate(layoutId, viewgroup, false);
    ImageView localImageView = (ImageView)localView.findViewById(getIdByName("recommend_logo_image"));
    ProgressBar localProgressBar = (ProgressBar)localView.findViewById(getIdByName("recommend_logo_loading"));
    f_2 localLoader = this.loader;
    // position must lie within urls.
    String str = this.urls[position];
    d_2 localOptions = this.options;
    
    ImageLoadListener loadListener = new ImageLoadListener(this,localProgressBar);
    localLoader.a(str, new com.e.a.b.e.b_2(localImageView), localOptions, loadListener);
    ((ViewPager)viewgroup).addView(localView, 0);
    return localView;
  }

  public final void a(ViewGroup paramViewGroup, Object paramObject)
  {
    // Removal is skipped when urls is empty.
    if (this.urls.length > 0)
    {
      ((ViewPager)paramViewGroup).removeView((View)paramObject);
    }
  }
}
