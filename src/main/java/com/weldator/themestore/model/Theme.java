/*
 * Plain serializable data for one theme. Gson fills it from the catalogue JSON, whose keys must
 * match these field names, and LocalFragment fills it for installed packages. Online themes use
 * the URL fields, installed ones the drawable names.
 */
package com.weldator.themestore.model;

import java.io.Serializable;

/**
 * One theme of the store: an online one from the shipped catalogue or an installed theme package.
 */
public class Theme implements Serializable {

  private static final long serialVersionUID = 1L;

  public boolean locked;
  public String title;
  public String packageName;
  public String downloadUrl;
  public String thumbnailUrl;
  // drawable name of the thumbnail inside the theme package
  public String thumbnailName;
  public String[] previewUrls;
  // drawable names of the previews inside the theme package
  public String[] localPreviews;
}
