/*
 * Builds the launcher's icon bitmaps for app, folder, clock, calendar and action items, each sized
 * to config.screenIconWidth by config.screenIconHeight. For a plain app, loadIconInto first tries
 * a file in the disk cache directory. Otherwise createActivityIcon tries resolveSystemIcon
 * (built-in and themed icons), then loadPackageIcon, then the activity's own drawable passed
 * through renderIcon, which crops and fits it and dresses it with the theme's mask, back and front
 * drawables or with an edge-coloured plate. Icons then go through normalizeIcon (mask, then
 * scaleAndRound) and, when renderTarget is set, are painted onto a pooled buffer. reloadTheme
 * fills the shared maskDrawable, appFilter and hasCustomTheme fields that these steps read; they
 * keep their values until it runs again.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.common.settings.SettingsManager;
import com.weldator.iosapp.kulauncher.animation.ClockItem;
import com.weldator.iosapp.kulauncher.animation.CleanMemoryItem;
import com.weldator.iosapp.kulauncher.animation.FlipIconDrawer;
import com.weldator.iosapp.kulauncher.iconfilter.AppFilterParser;
import com.weldator.iosapp.kulauncher.iconfilter.IconFilterConfig;
import com.weldator.iosapp.kulauncher.loader.IconCallable;
import com.weldator.iosapp.kulauncher.loader.IconExecutor;
import com.weldator.iosapp.kulauncher.loader.IconFutureTask;
import com.weldator.iosapp.kulauncher.utilities.StringUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class IconRenderer {
    private static final int[] ALPHA_LEVELS = { 255, 224 };
    /**
     * Set by reloadTheme, either to the theme's default mask or to one of appFilter.maskNames
     * picked at random. applyMask and the saveLayer path of renderIcon clip icons to it; when it
     * is null, applyMask returns its input unchanged.
     */
    private Drawable maskDrawable;
    /**
     * Icon back picked by reloadTheme: from the theme's resource loader for style 1, from the
     * theme context's resources for any other style.
     */
    private Drawable backDrawable;
    /**
     * Anti-aliased, bitmap-filtering paint that renderIcon uses when an icon is larger than its
     * plate and must be squeezed into it.
     */
    private Paint filterPaint;
    Context context;
    CellInfo config;
    private FontHelper fontHelper;
    private AppFilter appMatcher;
    private LauncherModel launcherModel;
    private int themeStyle;
    private SettingsManager themeResources;

    /**
     * Label paint sized from config.textSize when the renderer is built.
     */
    Paint textPaint;
    /**
     * A snapshot taken right after the text size is set; it does not follow later changes to
     * textPaint.
     */
    Paint.FontMetrics fontMetrics;
    Drawable placeholderDrawable;
    /**
     * Display density picked by the constructor. Large screens step up one level (LOW to MEDIUM,
     * MEDIUM to HIGH, HIGH to XHIGH, XHIGH stays), and other screens raise LOW and MEDIUM to HIGH.
     */
    private int targetDensity;
    
    /**
     * Owns the disk cache directory and the save worker that createActivityIcon queues finished
     * icons on.
     */
    private IconCache iconDiskCache;
    
    /**
     * When not null, createActivityIcon and loadIconInto also paint the icon onto a bitmap from
     * this context's pool through drawIconOnBuffer. When null, loadIconInto stores the plain icon
     * and createActivityIcon returns null.
     */
    DrawContext renderTarget;
    
    public IconRenderer(Activity context, CellInfo config, AppFilter appMatcher, FontHelper fontHelper, LauncherModel launcherModel) {

        // Keeps the application context rather than the Activity, so the renderer does not hold on
        // to the Activity.
        this.context = context.getApplicationContext();
        this.config = config;
        this.appMatcher = appMatcher;
        this.fontHelper = fontHelper;
        this.launcherModel = launcherModel;
        // Must be assigned before reloadTheme runs on the next lines, since reloadTheme reads
        // styleId, the resource loader and the theme package from it.
        this.themeResources = SettingsManager.getInstance();

        Resources resources = this.context.getResources();
        reloadTheme();
        filterPaint = new Paint();
        filterPaint.setAntiAlias(true);
        filterPaint.setFilterBitmap(true);
        textPaint = new Paint();
        textPaint.setTextSize(this.config.textSize);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();

        placeholderDrawable = resources.getDrawable(2130838084);

        // Example: a large screen at DENSITY_HIGH (240 dpi) targets DENSITY_XHIGH (320 dpi), while
        // a normal screen at DENSITY_MEDIUM (160 dpi) targets DENSITY_HIGH (240 dpi).
        int displayDensity = resources.getDisplayMetrics().densityDpi;
        if (Application.isLargeScreen()) {
            // large screens use the next higher density
            if (displayDensity == DisplayMetrics.DENSITY_LOW) {
                targetDensity = DisplayMetrics.DENSITY_MEDIUM;
            } else if (displayDensity == DisplayMetrics.DENSITY_MEDIUM) {
                targetDensity = DisplayMetrics.DENSITY_HIGH;
            } else if (displayDensity == DisplayMetrics.DENSITY_HIGH) {
                targetDensity = DisplayMetrics.DENSITY_XHIGH;
            } else if (displayDensity == DisplayMetrics.DENSITY_XHIGH) {
                targetDensity = DisplayMetrics.DENSITY_XHIGH;
            }
        } else {
            // Normal screens keep their own density unless it is LOW or MEDIUM; both of those are
            // raised to HIGH by the two checks below.
            targetDensity = resources.getDisplayMetrics().densityDpi;
            if (displayDensity == DisplayMetrics.DENSITY_MEDIUM) {
                targetDensity = DisplayMetrics.DENSITY_HIGH;
            }
            if (displayDensity == DisplayMetrics.DENSITY_LOW) {
                targetDensity = DisplayMetrics.DENSITY_HIGH;
            }
        }

        // Created last. The disk cache is needed only once icons are built, not by the theme or
        // paint setup above.
        iconDiskCache = new IconCache(this.context);
        
    }

    /**
     * Theme packages that, when the theme does not support a dynamic calendar, still get the date
     * drawn onto the built-in calendar board using the launcher's own week and day colours.
     */
    String[] themePackages = {
        "com.op.weldator.launchertheme.huawei",
        "com.op.weldator.launchertheme.ios7",
        "com.op.weldator.launchertheme.ios7.rounded",
        "com.op.weldator.launchertheme.vivo",
        "com.op.weldator.launchertheme.xiaomi2",
    };

    boolean isReady = false;
    
    /**
     * Parsed from the theme's appfilter asset on each reloadTheme. Its maskNames choose the mask,
     * its scale resizes icons in renderIcon, and it is the key for the theme's back and front
     * drawables.
     */
    private IconFilterConfig appFilter;
    /**
     * True when the theme provides a back drawable for appFilter. It selects the masking path in
     * renderIcon, and together with a missing front drawable it sends renderIcon to its saveLayer
     * branch.
     */
    private boolean hasCustomTheme;
    
    /**
     * Reloads the icon back, mask and filter of the current theme.
     */
    public final void reloadTheme() {

        // themeStyle is copied before load() runs, while the switch below reads styleId after
        // load(). The themed icon lookups in resolveSystemIcon use this copied value.
        this.themeStyle = this.themeResources.styleId;
        themeResources.load();
        Drawable back;
        // Style 1 asks the theme's resource loader for "iconback" and passes the built-in id as
        // the fallback. Every other style reads the same built-in id from the theme context's
        // resources.
        switch (themeResources.styleId) {
            case 1: {
                back = themeResources.resourceLoader.getDrawable("iconback", 2130837561);
                break;
            }
            default: {
                back = themeResources.themeContext.getResources().getDrawable(2130837561);
                break;
            }
        }
        backDrawable = back;

        // A fresh config for the current theme package is filled by AppFilterParser from the
        // appfilter asset, so nothing carries over from the previous theme.
        appFilter = new IconFilterConfig(themeResources.themePackage);
        AppFilterParser.parse(themeResources.openAsset("appfilter_1_channel.xml"), appFilter);

        themeResources.load();
        Drawable mask;
        if (appFilter == null) {
            mask = themeResources.getDefaultMask();
        } else {
            List maskNames = appFilter.maskNames;
            // With no mask names the theme's default mask is used. Otherwise nextInt(size) picks
            // an index from 0 to size-1; with 3 names any of the three can be chosen, so each
            // reload may change the mask.
            int size = maskNames.size();
            if (size == 0) {
                mask = themeResources.getDefaultMask();
            } else {
                // pick one of the theme's masks at random
                String maskName = (String) maskNames.get(new Random().nextInt(size));
                mask = themeResources.resourceLoader.getDrawable(maskName, 0);
            }
        }
        maskDrawable = mask;

        // Worked out last because it depends on the appFilter built above.
        hasCustomTheme =
                themeResources.getBackDrawable(appFilter) != null;
    }

    /**
     * Deletes every icon stored in the disk cache directory.
     */
    public static void clearDiskCache() {
        // listFiles returns null when the directory does not exist or cannot be listed, which
        // leaves nothing to delete. Only entries directly inside the directory are removed.
        File[] files = new File(IconCache.iconDir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Scales both axes by the same factor with filtering. For example, 192x144 at 0.5 gives 96x72.
     * A null source gives null, so callers can chain it after a step that may fail.
     */
    private static Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Draws the mask at the icon's size, then draws the icon with SRC_IN, so the icon survives
     * only where the mask has alpha. The input bitmap is recycled and replaced, so callers must
     * not use it afterwards. A null or recycled input gives null; a null mask returns the input
     * untouched.
     */
    private Bitmap applyMask(Bitmap bitmapRef) {
        Drawable maskShape = maskDrawable;
        if (maskShape != null) {
            if ((bitmapRef == null) || (bitmapRef.isRecycled())) {
                bitmapRef = null;
            } else {
                int i = bitmapRef.getWidth();
                int j = bitmapRef.getHeight();
                Bitmap masked = BitmapUtils.createBitmap(i, j, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(masked);
                maskShape.setBounds(0, 0, i, j);
                maskShape.draw(maskCanvas);
                Paint srcInPaint = new Paint();
                srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                maskCanvas.drawBitmap(bitmapRef, 0.0F, 0.0F, srcInPaint);
                // The input is owned here and freed at once. This is why callers that must keep
                // their original, such as prepareIcon with a shortcut icon, pass a copy.
                bitmapRef.recycle();
                bitmapRef = masked;
            }
        }
        return bitmapRef;
    }

    /**
     * Draws the weekday name and the day of month onto a board bitmap. A missing board is replaced
     * by a white icon-sized one. Text sizes and baselines are dip values multiplied by boardScale,
     * so a larger board gets larger text. The board itself is only drawn from, never recycled.
     */
    private Bitmap drawCalendarIcon(Bitmap boardSource, int weekdayColor, int dateColor) {
        Bitmap boardBitmap;
        if (boardSource == null) {
            boardBitmap = Bitmap.createBitmap(config.screenIconWidth, config.screenIconHeight, Bitmap.Config.RGB_565);
            new Canvas(boardBitmap).drawColor(Color.WHITE);
        } else {
            boardBitmap = boardSource;
        }
        float boardScale = 1.0F;
        // Guards the division. Example: a 192-pixel-high board for a 96-pixel icon gives
        // boardScale 2, so the weekday text is 18 dip and its baseline sits at 26 dip.
        if ((boardBitmap.getHeight() != 0) && (config.screenIconHeight != 0)) {
            boardScale = (float) boardBitmap.getHeight() / config.screenIconHeight;
        }
        Bitmap calendarIcon;
        Canvas calendarCanvas;
        Date today;
        Paint weekdayPaint;
        int i;
        String day;
        int j;
        calendarIcon = BitmapUtils.createBitmap(boardBitmap.getWidth(), boardBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        calendarCanvas = new Canvas(calendarIcon);
        calendarCanvas.drawBitmap(boardBitmap, 0.0F, 0.0F, null);
        today = new Date();
        // "EEEE" gives the full weekday name in the default locale, drawn centred on the board's
        // middle column.
        day = new SimpleDateFormat("EEEE").format(today);
        weekdayPaint = new Paint();
        weekdayPaint.setTypeface(Typeface.MONOSPACE);
        weekdayPaint.setAntiAlias(true);
        weekdayPaint.setTextSize(config.dipToPixels(9.0F) * boardScale);
        weekdayPaint.setTextAlign(Paint.Align.CENTER);
        weekdayPaint.setColor(weekdayColor);
        i = boardBitmap.getWidth() / 2;
        calendarCanvas.drawText(day, i, config.dipToPixels(13.0F) * boardScale, weekdayPaint);
        Paint datePaint = new Paint();
        datePaint.setTypeface(Typeface.MONOSPACE);
        datePaint.setAntiAlias(true);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextSize(config.dipToPixels(38.0F) * boardScale);
        datePaint.setColor(dateColor);
        // getDate returns the day of the month, 1 to 31, drawn large below the weekday.
        j = today.getDate();
        String dateText = Integer.toString(j);
        calendarCanvas.drawText(dateText, i, boardScale * config.dipToPixels(50.0F), datePaint);
        return calendarIcon;
    }

    /**
     * Builds a framed thumbnail at config.bubbleWidth by config.bubbleHeight. A white rounded
     * rectangle with 4-dip corners is drawn, and the inner area of the source is drawn into it
     * with SRC_IN, so only the rounded shape keeps pixels. That shape is then copied darkened onto
     * a second bitmap and copied again at full brightness, inset by one pixel, leaving a one-pixel
     * darker rim. The first bubble is recycled; the source is not.
     */
    public final Bitmap createRoundedIcon(Bitmap bitmap, IconSource record) {
        Bitmap bubbleBitmap = BitmapUtils.createBitmap(config.bubbleWidth, config.bubbleHeight, Bitmap.Config.ARGB_8888);
        Canvas bubbleCanvas = new Canvas(bubbleBitmap);
        Paint fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        float cornerRadius = config.dipToPixels(4);
        RectF bubbleBounds = new RectF(0, 0, bubbleBitmap.getWidth(), bubbleBitmap.getHeight());
        bubbleCanvas.drawRoundRect(bubbleBounds, cornerRadius, cornerRadius, fillPaint);
        Paint imagePaint = new Paint();
        imagePaint.setFilterBitmap(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source rectangle trims a few density-scaled pixels from each edge of the input
        // (about 1.67 on the left, 1 dip on top, 2.33 on the right and 1 at the bottom) before
        // stretching it over the bubble.
        Rect sourceArea = new Rect((int) (config.density * 1.67F), config.dipToPixels(1), bitmap.getWidth() - (int) (config.density * 2.33F), bitmap.getHeight() - (int) (config.density * 1.0F));// image area
        bubbleCanvas.drawBitmap(bitmap, sourceArea, bubbleBounds, imagePaint);
        Bitmap rimmed = BitmapUtils.createBitmap(bubbleBitmap.getWidth(), bubbleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bubbleCanvas.setBitmap(rimmed);
        Paint rimPaint = new Paint();
        ColorMatrixColorFilter dimFilter;
        // The dimming filter is cached per record behind a SoftReference. It is rebuilt whenever
        // there is no reference yet or the garbage collector has cleared it.
        if (record.colorFilterRef == null) {
            dimFilter = null;
        } else {
            dimFilter = (ColorMatrixColorFilter) record.colorFilterRef.get();
        }
        if (null == dimFilter) {
            // A 4x5 colour matrix whose entries 0, 6 and 12 scale red, green and blue by 0.75,
            // while entry 18 keeps alpha. For example, a pixel (200, 100, 40) becomes (150, 75,
            // 30).
            float[] dimMatrix = new float[20];
            float dimFactor = 0.75F;
            dimMatrix[0] = dimFactor;
            dimMatrix[1] = 0.0F;
            dimMatrix[2] = 0.0F;
            dimMatrix[3] = 0.0F;
            dimMatrix[4] = 0.0F;
            dimMatrix[5] = 0.0F;
            dimMatrix[6] = dimFactor;
            dimMatrix[7] = 0.0F;
            dimMatrix[8] = 0.0F;
            dimMatrix[9] = 0.0F;
            dimMatrix[10] = 0.0F;
            dimMatrix[11] = 0.0F;
            dimMatrix[12] = dimFactor;
            dimMatrix[13] = 0.0F;
            dimMatrix[14] = 0.0F;
            dimMatrix[15] = 0.0F;
            dimMatrix[16] = 0.0F;
            dimMatrix[17] = 0.0F;
            dimMatrix[18] = 1.0F;
            dimMatrix[19] = 0.0F;
            dimFilter = new ColorMatrixColorFilter(dimMatrix);
            record.colorFilterRef = new SoftReference<ColorMatrixColorFilter>(dimFilter);
        }
        rimPaint.setColorFilter(dimFilter);
        bubbleCanvas.drawBitmap(bubbleBitmap, 0.0F, 0.0F, rimPaint);
        rimPaint.setColorFilter(null);
        rimPaint.setFilterBitmap(true);
        // Drawing the undimmed bubble one pixel smaller on every side leaves only the outermost
        // pixel ring showing the darkened copy beneath.
        Rect insetArea = new Rect(1, 1, bubbleBitmap.getWidth() - 1, bubbleBitmap.getHeight() - 1);
        sourceArea = new Rect(0, 0, bubbleBitmap.getWidth(), bubbleBitmap.getHeight());
        bubbleCanvas.drawBitmap(bubbleBitmap, sourceArea, insetArea, rimPaint);
        bubbleBitmap.recycle();
        return rimmed;
    }

    private Bitmap loadResourceIcon(int resId) {

        return BitmapUtils.getBitmapFromResource(context, resId);
    }

    /**
     * Looks for a ready-made icon named after the package. For package com.example.mail and class
     * com.example.mail.Main, it tries app_com_example_mail, then
     * app_com_example_mail__com_example_mail_main, first among the launcher's own drawables. Only
     * if neither exists there does it ask the theme's resource loader for the same two names. The
     * result is null when nothing matches.
     */
    private Bitmap loadPackageIcon(String packageName, String className) {

        Resources res = context.getResources();
        String resId = "app_"+packageName.toLowerCase().replace('.','_');
        int id = res.getIdentifier(resId, "drawable", context.getPackageName());
        if (id == 0 && className != null) {
            id = res.getIdentifier(resId+"__"+className.toLowerCase().replace('.','_'), "drawable",
                    context.getPackageName());
        }
        if (id != 0) {
            return BitmapUtils.getBitmapFromResource(context, id);
        } else {
            Bitmap bitmap = themeResources.resourceLoader.getBitmap(resId, 0);
            if (bitmap == null && className != null) {
                bitmap = themeResources.resourceLoader.getBitmap(
                        resId+"__"+className.toLowerCase().replace('.','_'), 0);
            }
            return bitmap;
        }
    }

    /**
     * For style 1, case 1 has no break: a theme bitmap with the given name is returned when
     * present, and otherwise control falls into default and loads the built-in resource. Every
     * other style uses the built-in resource directly.
     */
    private Bitmap loadThemedIcon(int style, int resId, String name) {
        Bitmap bm = null;
        switch (style) {
            case 1: {
                bm = themeResources.resourceLoader.getBitmap(name, 0);
                if (bm != null) {
                    return bm;
                }
            }
            default: {
                bm = loadResourceIcon(resId);
                break;
            }
        }
        return bm;
    }

    /**
     * Returns a themed or built-in bitmap for items the launcher recognises, such as phone,
     * calendar, clock and well-known apps. A null result lets callers fall back to package icons
     * and then to the activity's own drawable.
     */
    private Bitmap resolveSystemIcon(AppItem desktopItem) {

        String packageName = desktopItem.getPackageName();
        String className = desktopItem.getClassName();
        // builtInKind selects the built-in kinds 1 to 6. After that, the first matching app rule wins,
        // so the order of these checks matters. Null means no rule matched.
        int itemType = desktopItem.builtInKind;

        Bitmap bitmap = null;

        if (itemType == 1) {
            bitmap = loadThemedIcon(themeStyle,2130837536,"phone");
        } else if (itemType == 2) {
            bitmap = loadThemedIcon(themeStyle,2130837546,"messaging");
        } else if (itemType == 3) {
            themeResources.load();
            // Without dynamic calendar support, the date is still drawn onto the built-in board
            // for the themes listed in themePackages, using the launcher's colours. Any other
            // theme gets a static calendar image.
            if (!themeResources.resourceLoader.getBoolean("config_support_dynamic_calendar")) {
                for (String item : themePackages) {
                    if (item.equals(themeResources.themePackage)) {
                        return drawCalendarIcon(
                                BitmapUtils.getBitmapFromResource(context, 2130837585),
                                context.getResources().getColor(R.color.config_calendar_color_week),
                                context.getResources().getColor(R.color.config_calendar_color_day));
                    }
                }
                return loadThemedIcon(themeStyle,2130837584,"calendar");

            }
            // With dynamic calendar support, the board and both text colours come from the theme,
            // each falling back to the launcher's own resources.
            Bitmap bg = loadThemedIcon(themeStyle,2130837585,"calendar_board");
            themeResources.load();
            int weekColor = themeResources.resourceLoader.getColor("config_calendar_color_week",
                    R.color.config_calendar_color_week);
            themeResources.load();
            int dayColor = themeResources.resourceLoader.getColor("config_calendar_color_day",
                    R.color.config_calendar_color_day);
            bitmap = drawCalendarIcon(bg,weekColor,dayColor);
        } else if (itemType == 4) {
            bitmap = loadThemedIcon(themeStyle,2130837530,"browser");
        } else if (itemType == 5) {
            bitmap = loadThemedIcon(themeStyle,2130837535,"contacts");
        } else if (itemType == 6) {
            // Kind 6 always uses the built-in resource and never consults the theme.
            bitmap = loadResourceIcon(2130837782);
        } else if (appMatcher.isGallery(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle,2130837537, "gallery");
        } else if (AppFilter.isMjWeather(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle, 2130837549, "mjweather");
        } else if (desktopItem instanceof ClockItem) {
            int style = themeStyle;
            ClockItem clockItem = (ClockItem) desktopItem;
            if (clockItem == null) {
                bitmap = null;
            } else {
                // As a side effect, this sets showHands and the hand colours on the clock
                // item.
                themeResources.load();
                // With a dynamic clock, only the dial plate is loaded as the icon, and the item is
                // told to show hands in the theme's second-hand and hour/minute colours. Otherwise
                // it gets a static clock image and showHands is cleared.
                if (themeResources.resourceLoader.getBoolean("config_support_dynamic_clock")) {
                    clockItem.showHands = true;
                    bitmap = loadThemedIcon(style,2130837534, "clock_dial_plate");
                    themeResources.load();
                    int color = themeResources.resourceLoader.getColor("config_clock_second_hand_color",
                            R.color.config_clock_second_hand_color);
                    clockItem.secondColor = color;
                    themeResources.load();
                    color = themeResources.resourceLoader.getColor("config_clock_minute_hour_hand_color",
                            R.color.config_clock_minute_hour_hand_color);
                    clockItem.hourMinuteColor = color;
                } else {
                    clockItem.showHands = false;
                    bitmap = loadThemedIcon(style,2130837533, "clock");
                }
            }
        } else if (AppFilter.isStock(packageName,className)) {//stock
            bitmap = loadThemedIcon(themeStyle,2130837545, "stock");
        } else if (appMatcher.isEmail(packageName,className)) {//email
            bitmap = loadThemedIcon(themeStyle,2130837540, "email");
        } else if (appMatcher.isMusic(packageName,className)) {//music
            bitmap = loadThemedIcon(themeStyle,2130837541, "music");
        } else if (AppFilter.isCamera(packageName,className)) {//camera
            bitmap = loadThemedIcon(themeStyle,2130837532, "camera");
        } else if (AppFilter.isVideos(packageName,className)) {//videos
            bitmap = loadThemedIcon(themeStyle,2130837547, "videos");
        } else if (AppFilter.isGmail(packageName)) {//gmail
            bitmap = loadThemedIcon(themeStyle,2130837556, "gmail");
        } else if (AppFilter.isSettings(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle,2130837544, "settings");
        } else if (AppFilter.isCalculator(packageName,className)) {//Calculator
            bitmap = loadThemedIcon(themeStyle,2130837531, "calculator");
        } else if (AppFilter.isMarket(packageName)) {//market
            bitmap = loadThemedIcon(themeStyle,2130837551, "market");
        } else if (AppFilter.isYoutube(packageName)) {//youtube
            bitmap = loadThemedIcon(themeStyle,2130837557, "youtube");
        } else if (AppFilter.isFacebook(packageName)) {//facebook
            bitmap = loadThemedIcon(themeStyle,2130837554, "facebook");
        } else if (AppFilter.isTwitter(packageName)) {//twitter
            bitmap = loadThemedIcon(themeStyle,2130837558, "twitter");
        } else if (AppFilter.isWhatsapp(packageName)) {//whatsapp
            bitmap = loadThemedIcon(themeStyle,2130837559, "whatsapp");
        } else if (AppFilter.isMaps(packageName,className)) {//maps
            bitmap = loadThemedIcon(themeStyle,2130837555, "com_google_android_apps_maps__com_google_android_maps_mapsactivity");
        } else if (AppFilter.isNotes(packageName,className)) {//notes
            bitmap = loadThemedIcon(themeStyle,2130837542, "notes");
        } else if (appMatcher.isMySettings(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle,2130837859,"weldator_mysettings");
        } else if (appMatcher.isRecommend(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle,2130837860,"weldator_recommend");
        } else if (appMatcher.isThemeStore(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle,2130837863,"weldator_theme");
        } else if (appMatcher.isSingleHand(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle,2130837862,"weldator_single_hand");
        } else if (appMatcher.isWallpaperStore(packageName,className)) {
            bitmap = loadThemedIcon(themeStyle,2130837864,"weldator_wallpaper_store");
        }

        return bitmap;
    }

    /**
     * Submits an icon task for the item.
     * @param desktopItem the specified item
     * @return the future of the submitted task
     */
    public static Future submitIconTask(AppItem desktopItem) {
        IconExecutor executor = IconExecutor.getInstance();
        IconFutureTask iconFuture = new IconFutureTask(new IconCallable(executor, desktopItem));
        executor.threadPool.execute(iconFuture);
        return iconFuture;
    }
    
    /**
     * Submits an icon task for the item and waits for it to finish.
     * @param desktopItem the specified item
     */
    public static void awaitIconTask(AppItem desktopItem) {
        try {
            submitIconTask(desktopItem).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Cached title of the item most recently handled by prepareIcon or loadIconInto; each call
     * overwrites it.
     */
    String currentTitle = "";
    
    /**
     * Runs under the item's lock and branches on item type. A folder loads its action children
     * synchronously, starts tasks for children without a bitmap, and then either hands itself to a
     * task (returning that Future) or rebuilds its preview. An action item takes a normalized copy
     * of its shortcut's icon. Any other item without a bitmap is loaded synchronously, with the
     * disk cache. Only the folder branch can return a non-null Future.
     */
    public final Future prepareIcon(AppItem desktopItem) {
        boolean previewStale = false;
        synchronized (desktopItem) {
            currentTitle = desktopItem.getCachedTitle();
            if (desktopItem instanceof FolderItem) {
                FolderItem folderItem = (FolderItem) desktopItem;
                Vector<AppItem> children = folderItem.children;
                ArrayList<Future> futures = new ArrayList<Future>(children.size());
                // The children vector is locked while it is walked, so it is not changed during
                // the pass that decides which icons are missing.
                synchronized (children) {
                    if (folderItem.bitmap == null) {
                        previewStale = true;
                    }
                    for (AppItem kid: children) {
                    if ((kid != null)) {
                        if (kid instanceof ActionItem) {
                            // Action children are always loaded right away and always mark the
                            // preview stale, even if they already had a bitmap.
                            awaitIconTask(kid);
                            previewStale = true;
                        }
                        if (kid.bitmap == null) {
                            futures.add(submitIconTask(kid));
                            previewStale = true;
                        }
                    }}
                }
                // When any child is still loading, the folder's bitmap is cleared and the folder
                // gets its own task, leaving the preview to be built later. If everything was
                // ready, the preview is rebuilt here only when something changed or was missing.
                if (futures.size() != 0) {
                    folderItem.bitmap = null;
                    return submitIconTask(desktopItem);
                } else {
                    if (previewStale) {
                        folderItem.buildPreview(config);
                    }
                }
            } else if (ActionItem.isActionItem(desktopItem)){
                ActionItem actionItem = (ActionItem) desktopItem;
                // Both action kinds get the same themed memory-clean bitmap, with the built-in
                // resource as its fallback, written into the model's shortcut before it is read
                // back below.
                if (desktopItem instanceof CleanMemoryItem) {
                    Bitmap icon = themeResources.resourceLoader.getBitmap("weldator_memoryclean", 2130837858);
                    launcherModel.setShortcutIcon(actionItem.id, icon);
                } else if (desktopItem instanceof FlipIconDrawer) {
                    Bitmap icon = themeResources.resourceLoader.getBitmap("weldator_memoryclean", 2130837858);
                    launcherModel.setShortcutIcon(actionItem.id, icon);
                }
                ShortcutInfo shortcut = launcherModel.findShortcut(actionItem.id);
                Bitmap bitmapRef = null;
                if (shortcut != null && shortcut.icon != null) {
                    // A copy is taken because normalizeIcon passes it to applyMask, which recycles
                    // its input; masking the shortcut's own bitmap would destroy the model's icon.
                    bitmapRef = shortcut.icon.copy(shortcut.icon.getConfig(), false);
                }
                if ((bitmapRef != null) && (!bitmapRef.isRecycled())) {
                    desktopItem.bitmap = normalizeIcon(bitmapRef);
                }
            } else {
                if (desktopItem.bitmap == null) {
                    loadIconInto(desktopItem,true);
                }
            }
        }
        return null;
    }

    /**
     * The unsigned shift leaves the alpha byte, 0 to 255. For example, alpha 100 counts as
     * transparent and alpha 101 does not, which makes this the exact opposite of isOpaquePixel.
     */
    private static boolean isTransparentPixel(int pixel) {
        return (pixel >>> 24) <= 100;// alpha at most 100
    }

    /**
     * Finds the bounds of the icon without its nearly transparent border rows and columns.
     */
    private static Rect findContentBounds(Bitmap sourceRef) {
        int width = sourceRef.getWidth();
        int height = sourceRef.getHeight();
        int[] array = new int[width * height];
        sourceRef.getPixels(array, 0, width, 0, 0, width, height);
        boolean bTop = true;// top and bottom
        boolean bBottom = true;
        int trimStart = 0;
        int trimEnd = 0;
        boolean nearStartRun = true;
        boolean nearEndRun = true;
        boolean farStartRun = true;
        boolean farEndRun = true;
        int outerHalf = height / 2;
        for (int i = 0; i < outerHalf; i++) {
            int topCount = 0;
            int bottomCount = 0;
            int innerHalf = width / 2;
            for (int j = 0; j < innerHalf; j++) {
                if (bTop) {
                    int startPixel = array[i * width + j];
                    int endPixel = array[i * width + width - 1 - j];
                    if ((isTransparentPixel(startPixel)) && (nearStartRun)) {
                        topCount++;
                    } else {
                        nearStartRun = false;
                    }
                    if ((isTransparentPixel(endPixel)) && (nearEndRun)) {
                        topCount++;
                    } else {
                        nearEndRun = false;
                    }
                }
                if (bBottom) {
                    int startPixel = array[(height - 1 - i) * width + j];
                    int endPixel = array[(height - 1 - i) * width + width - 1 - j];
                    if ((isTransparentPixel(startPixel)) && (farStartRun)) {
                        bottomCount++;
                    } else {
                        farStartRun = false;
                    }
                    if ((isTransparentPixel(endPixel)) && (farEndRun)) {
                        bottomCount++;
                    } else {
                        farEndRun = false;
                    }
                }
            }
            if (bTop) {
                if (topCount > width * 0.9) {
                    trimStart++;
                } else {
                    bTop = false;
                }
            }
            if (bBottom) {
                if (bottomCount > width * 0.9) {
                    trimEnd++;
                } else {
                    bBottom = false;
                }
            }
            if (!bTop && !bBottom) {
                break;
            }
        }
        // The row results are saved before trimStart and trimEnd are reused for the columns. Each
        // side can trim at most half the size, so a fully transparent 100x100 image gives an empty
        // rectangle.
        int top = trimStart;
        int bottom = trimEnd;
        nearStartRun = true;
        nearEndRun = true;
        farStartRun = true;
        farEndRun = true;
        boolean bLeft = true;// left and right
        boolean bRight = true;
        trimStart = 0;
        trimEnd = 0;
        outerHalf = width / 2;
        for (int i = 0; i < outerHalf; i++) {
            int leftCount = 0;
            int rightCount = 0;
            int innerHalf = height / 2;
            for (int j = 0; j < innerHalf; j++) {
                if (bLeft) {
                    int startPixel = array[j * width + i];
                    int endPixel = array[(height - 1 - j) * width + i];
                    if ((isTransparentPixel(startPixel)) && (nearStartRun)) {
                        leftCount++;
                    } else {
                        nearStartRun = false;
                    }
                    if ((isTransparentPixel(endPixel)) && (nearEndRun)) {
                        leftCount++;
                    } else {
                        nearEndRun = false;
                    }
                }
                if (bRight) {
                    int startPixel = array[j * width + width - 1 - i];
                    int endPixel = array[(height - 1 - j) * width + width - 1 - i];
                    if ((isTransparentPixel(startPixel)) && (farStartRun)) {
                        rightCount++;
                    } else {
                        farStartRun = false;
                    }
                    if ((isTransparentPixel(endPixel)) && (farEndRun)) {
                        rightCount++;
                    } else {
                        farEndRun = false;
                    }
                }
            }
            if (bLeft) {
                if (leftCount > height * 0.9) {
                    trimStart++;
                } else {
                    bLeft = false;
                }
            }
            if (bRight) {
                if (rightCount > height * 0.9) {
                    trimEnd++;
                } else {
                    bRight = false;
                }
            }
            if (!bLeft && !bRight) {
                break;
            }
        }
        // The rectangle is left, top, right, bottom, all in source pixels. An empty or inverted
        // result is handled by the callers.
        return new Rect(trimStart, top, width - trimEnd, height - bottom);
    }

    /**
     * Copies out the area found by findContentBounds. When that area is empty, as with a fully
     * transparent image, the source itself is returned.
     */
    private static Bitmap cropToContent(Bitmap sourceRef) {
        if (sourceRef == null) {
            return null;
        }
        Rect bound = findContentBounds(sourceRef);
        int width = bound.width();
        int height = bound.height();
        if (width <= 0 || height <= 0) {
            return sourceRef;
        }
        return Bitmap.createBitmap(sourceRef, bound.left, bound.top, width, height, null, true);
    }

    private static boolean isOpaquePixel(int pixel) {
        return Color.alpha(pixel) > 100;// alpha above 100
    }

    /**
     * Tells whether the roughly square icon already fills its top rows and its left columns.
     */
    private boolean hasSolidBorder(Bitmap bitmapRef) {
        int width = bitmapRef.getWidth();
        int height = bitmapRef.getHeight();
        if (Math.abs(width - height) > config.dipToPixels(5)) {
            return false;
        }
        boolean leftRun = false;
        boolean rightRun = true;
        int i = 0;
        for(i = 0; i < 5; i++) {
            int startCount = 0;//count left
            int endCount = 0;//count right
            int halfWidth = width / 2;
            for (int j = 0; j < halfWidth; j++) {
                if (isOpaquePixel(bitmapRef.getPixel(j, i))) {//left
                    startCount += 1;
                    if (startCount == 1) {
                        leftRun = true;
                    } else if ((startCount != 1) && (!leftRun)) {
                        startCount -= 1;
                    }
                } else {
                    leftRun = false;
                }
                if (isOpaquePixel(bitmapRef.getPixel(width - 1 - j, i))) {//right
                    endCount += 1;
                    if (endCount == 1) {
                        rightRun = true;
                    } else if ((endCount != 1) && (!rightRun)) {
                        endCount -= 1;
                    }
                } else {
                    rightRun = false;
                }
            }
            // For a 96-pixel-wide icon, the two runs must total more than 67.2 pixels, for example
            // 40 from the left and 30 from the right.
            if ((startCount + endCount) > width * 0.7) {// row is mostly filled
                break;
            }
        }
        // i reaches 5 only when no row passed, so the icon has no filled top edge.
        if (i == 5) {
            return false;
        }
        boolean bTop = true;
        boolean bBottom = true;
        for(int t = 0; t < 5; t++) {
            int startCount = 0;//top count
            int endCount = 0;//bottom count
            int halfHeight = height / 2;
            for (int j = 0; j < halfHeight; j++) {
                if (isOpaquePixel(bitmapRef.getPixel(t, j))) {//top
                    startCount += 1;
                    if (startCount == 1) {
                        bTop = true;
                    } else if ((startCount != 1) && (!bTop)) {
                        startCount -= 1;
                    }
                } else {
                    bTop = false;
                }
                if (isOpaquePixel(bitmapRef.getPixel(t, height - 1 - j))) {//bottom
                    endCount += 1;
                    if (endCount == 1) {
                        bBottom = true;
                    } else if ((endCount != 1) && (!bBottom)) {
                        endCount -= 1;
                    }
                } else {
                    bBottom = false;
                }
            }
            // For a 96-pixel-high icon, a column passes with more than 57.6 pixels in its top and
            // bottom runs.
            if ((startCount + endCount) > height * 0.6) {// column is mostly filled
                return true;
            }
        }
        return false;
    }

    /**
     * Samples 20 pixels: in each of five rounds, one at a random row of columns 5 and width-5, and
     * one at a random column of rows 5 and height-5. It averages their RGB, keeps hue and
     * saturation, and flips the brightness (V becomes 1 - V). An average of (200, 200, 200) gives
     * about (55, 55, 55). The random sampling means two calls on the same icon can differ. Null or
     * very small bitmaps get light grey.
     */
    private static int dominantEdgeColor(Bitmap sourceRef) {
        if (sourceRef == null) {
            return Color.LTGRAY;
        }
        int width = sourceRef.getWidth();
        int height = sourceRef.getHeight();
        if ((width < 5) || (height < 5)) {
            return Color.LTGRAY;
        }
        int[] sums = new int[3];
        for (int i = 0; i < 5; i++) {
            int pix = sourceRef.getPixel(5, new Random().nextInt(height));
            sums[0] += Color.red(pix);
            sums[1] += Color.green(pix);
            sums[2] += Color.blue(pix);
            pix = sourceRef.getPixel(width - 5, new Random().nextInt(height));
            sums[0] += Color.red(pix);
            sums[1] += Color.green(pix);
            sums[2] += Color.blue(pix);
            pix = sourceRef.getPixel(new Random().nextInt(width), 5);
            sums[0] += Color.red(pix);
            sums[1] += Color.green(pix);
            sums[2] += Color.blue(pix);
            pix = sourceRef.getPixel(new Random().nextInt(width), height - 5);
            sums[0] += Color.red(pix);
            sums[1] += Color.green(pix);
            sums[2] += Color.blue(pix);
        }
        float[] hsv = new float[3];
        Color.RGBToHSV(sums[0] / 20, sums[1] / 20, sums[2] / 20, hsv);
        hsv[2] = (1.0F -hsv[2]);
        return Color.HSVToColor(255, hsv);
    }

    /**
     * Creates a new icon that has the same physical dimensions as the normal
     * launcher icons.
     */
    public final Bitmap renderIcon(Bitmap sourceRef) {
        Bitmap bitmapRef = null;
        if (!(hasCustomTheme && themeResources.getFrontDrawable(appFilter) == null)) {
            if (sourceRef != null) {
                Bitmap cropped = cropToContent(sourceRef);// trim transparent edges
                Bitmap centredIcon;
                if (cropped == null) {
                    centredIcon = null;
                } else {
                    int i = config.screenIconWidth;
                    int j = config.screenIconHeight;

                    int croppedWidth = cropped.getWidth();
                    int croppedHeight = cropped.getHeight();

                    // Fits the longer side to the slot. For example, a 120x80 crop for a 96x96
                    // slot uses 96/120 = 0.8 and becomes 96x64, centred 16 pixels down.
                    if ((croppedWidth != i) || (croppedHeight != j)) {
                        cropped = scaleBitmap(cropped,
                                croppedWidth > croppedHeight ? (float) i / croppedWidth : (float) j / croppedHeight);
                    }
                    centredIcon = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
                    Canvas centreCanvas = new Canvas(centredIcon);
                    centreCanvas.drawBitmap(cropped, (i - cropped.getWidth()) / 2,
                            (j - cropped.getHeight()) / 2, null);
                    cropped.recycle();
                }
                // appFilter.scale resizes the whole centred slot bitmap, so the icon keeps its
                // placement within it; a scale of 0.8 turns a 96x96 slot into roughly 77x77.
                Bitmap scaledIcon = scaleBitmap(centredIcon, appFilter.scale);
                if (hasCustomTheme) {
                    // The masked icon is centred on a slot-sized bitmap holding the theme's back
                    // drawable; the masked bitmap is then recycled and replaced.
                    bitmapRef = applyMask(scaledIcon);
                    if (bitmapRef != null) {
                        Drawable backShape = themeResources.getBackDrawable(appFilter);
                        if (backShape != null) {
                            int maskedWidth = bitmapRef.getWidth();
                            int maskedHeight = bitmapRef.getHeight();
                            int slotWidth = config.screenIconWidth;
                            int slotHeight = config.screenIconHeight;

                            Bitmap backed = BitmapUtils.createBitmap(slotWidth, slotHeight, Bitmap.Config.ARGB_8888);
                            Canvas backCanvas = new Canvas(backed);
                            backShape.setBounds(0, 0, slotWidth, slotHeight);
                            backShape.draw(backCanvas);

                            Paint paint = new Paint();
                            backCanvas.drawBitmap(bitmapRef, (slotWidth - maskedWidth) / 2, (slotHeight - maskedHeight) / 2, paint);

                            bitmapRef.recycle();
                            bitmapRef = backed;
                        }
                    }
                } else {
                    if (!hasSolidBorder(scaledIcon)) {
                        // put the icon on a plate filled with its edge color and a light gradient
                        int plateColor = dominantEdgeColor(scaledIcon) & 0xFFFFFF;
                        int plateWidth = config.screenIconWidth;
                        int plateHeight = config.screenIconHeight;
                        int plateInset = config.dipToPixels(5);
                        int scaledWidth = scaledIcon.getWidth();
                        int scaledHeight = scaledIcon.getHeight();
                        // The icon is shrunk by the ratio along its longer side so it leaves a
                        // margin of about plateInset on the plate. For example, 96x96 with an
                        // inset of 10 becomes about 76x76.
                        int innerWidth = scaledWidth - plateInset * 2;
                        int innerHeight = scaledHeight - plateInset * 2;
                        if ((innerWidth <= scaledWidth) && (innerHeight <= scaledHeight)) {
                            float shrink;
                            if (scaledWidth > scaledHeight) {
                                shrink = (float) innerWidth / scaledWidth;
                            } else {
                                shrink = (float) innerHeight / scaledHeight;
                            }
                            Matrix shrinkMatrix = new Matrix();
                            shrinkMatrix.postScale(shrink, shrink);
                            scaledIcon = Bitmap.createBitmap(scaledIcon, 0, 0, scaledWidth, scaledHeight, shrinkMatrix, true);
                        }
                        Bitmap plateBitmap = BitmapUtils.createBitmap(plateWidth, plateHeight, Bitmap.Config.ARGB_8888);
                        Canvas plateCanvas = new Canvas(plateBitmap);
                        plateCanvas.drawColor(0xFF000000 + plateColor);
                        // The gradient covers the bottom 2/5 of the plate. For example, plateHeight = 96
                        // gives j = 58, so rows 58 to 96 shade from the brighter colour at the
                        // bottom to the plate colour. Raising V by 0.2 is pinned at 1 by
                        // HSVToColor.
                        int j = plateHeight - plateHeight * 2 / 5;
                        plateCanvas.save();
                        plateCanvas.clipRect(new Rect(0, j, plateWidth, plateHeight));
                        float[] plateHsv = new float[3];
                        Color.colorToHSV(plateColor, plateHsv);
                        plateHsv[2] = 0.2F + plateHsv[2];
                        int lightColor = Color.HSVToColor(255, plateHsv);
                        Paint gradientPaint = new Paint();
                        gradientPaint.setAntiAlias(true);
                        gradientPaint.setShader(new LinearGradient(plateWidth / 2, plateHeight, plateWidth / 2, j, lightColor, 0xFF000000 + plateColor,
                                Shader.TileMode.MIRROR));
                        plateCanvas.drawPaint(gradientPaint);
                        plateCanvas.restore();
                        int finalWidth = scaledIcon.getWidth();
                        int finalHeight = scaledIcon.getHeight();
                        // An icon that fits is centred at its own size; a larger one is squeezed
                        // into the whole plate with filterPaint.
                        if ((finalWidth <= plateWidth) && (finalHeight <= plateHeight)) {
                            plateCanvas.drawBitmap(scaledIcon, (plateWidth - finalWidth) / 2, (plateHeight - finalHeight) / 2, null);
                        } else {
                            Rect plateArea = new Rect(0, 0, plateWidth, plateHeight);
                            plateCanvas.drawBitmap(scaledIcon, new Rect(0, 0, finalWidth, finalHeight), plateArea,
                                    filterPaint);
                        }
                        scaledIcon = plateBitmap;
                    }
                    // The plated icon, or the original when its edges were already solid, is
                    // masked. applyMask recycles the bitmap it is given.
                    bitmapRef = applyMask(scaledIcon);
                }
                // The front drawable is drawn first and the icon is then drawn with DST_OVER, so
                // the icon shows only where the front left pixels uncovered, that is, behind it.
                // The masked bitmap is recycled afterwards.
                Drawable frontShape = themeResources.getFrontDrawable(appFilter);
                if (frontShape != null) {
                    if (bitmapRef == null) {
                        bitmapRef = null;
                    } else {
                        int maskedWidth = bitmapRef.getWidth();
                        int maskedHeight = bitmapRef.getHeight();
                        int slotWidth = config.screenIconWidth;
                        int slotHeight = config.screenIconHeight;
                        Bitmap fronted = BitmapUtils.createBitmap(slotWidth, slotHeight, Bitmap.Config.ARGB_8888);
                        Canvas frontCanvas = new Canvas(fronted);
                        frontShape.setBounds(0, 0, slotWidth, slotHeight);
                        frontShape.draw(frontCanvas);
                        Paint dstOverPaint = new Paint();
                        dstOverPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                        frontCanvas.drawBitmap(bitmapRef, (slotWidth - maskedWidth) / 2, (slotHeight - maskedHeight) / 2, dstOverPaint);
                        bitmapRef.recycle();
                        bitmapRef = fronted;
                    }
                }
            }
        } else {
            if (sourceRef == null) {
                bitmapRef = null;
            } else {
                // The source is never copied here: its content area is used directly as the source
                // rectangle, and an empty area falls back to the whole bitmap.
                Rect contentArea = findContentBounds(sourceRef);
                int contentWidth = contentArea.width();
                int contentHeight = contentArea.height();
                if ((contentWidth <= 0) || (contentHeight <= 0)) {
                    contentWidth = sourceRef.getWidth();
                    contentHeight = sourceRef.getHeight();
                    contentArea.set(0, 0, contentWidth, contentHeight);
                }
                int i = config.screenIconWidth;
                int j = config.screenIconHeight;

                Rect fitArea = new Rect(0, 0, i, j);// destination keeping the aspect ratio
                // Fits the content into the slot without distortion. For example, 60x120 content
                // in a 96x96 slot gives 60*96 <= 120*96, so fittedWidth = 48, left = 24 and right
                // = 72.
                if ((contentWidth != i) || (contentHeight != j)) {
                    if (contentWidth * j <= contentHeight * i) {
                        float fittedWidth = (float) (contentWidth * j) / contentHeight;
                        int fitLeft = (int) ((i - fittedWidth) / 2.0F);
                        int fitRight = (int) ((fittedWidth + i) / 2.0F);
                        fitArea.set(fitLeft, 0, fitRight, j);
                    } else {
                        float fittedHeight = (float) (contentHeight * i) / contentWidth;
                        int fitTop = (int) ((j - fittedHeight) / 2.0F);
                        int fitBottom = (int) ((fittedHeight + j) / 2.0F);
                        fitArea.set(0, fitTop, i, fitBottom);
                    }
                }
                float themeScale = appFilter.scale;
                Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                iconPaint.setFilterBitmap(true);
                Bitmap boxedIcon = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
                Canvas boxCanvas = new Canvas(boxedIcon);
                if (hasCustomTheme) {
                    Drawable back = themeResources.getBackDrawable(appFilter);
                    if (back != null) {
                        back.setBounds(0, 0, i, j);
                        back.draw(boxCanvas);
                    }
                    if (maskDrawable != null) {
                        maskDrawable.setBounds(0, 0, i, j);
                        // Saves a layer so the mask and the icon composite only with each other;
                        // restore() then lays the result over the back drawable already drawn.
                        boxCanvas.saveLayer(0.0F, 0.0F, i, j, iconPaint, Canvas.ALL_SAVE_FLAG);
                        maskDrawable.draw(boxCanvas);
                        // After the mask is drawn into the layer, SRC_IN keeps icon pixels only
                        // where the mask has alpha.
                        iconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        // Scaling about the slot's centre applies appFilter.scale to the icon draw
                        // and to the clearing rectangles that follow, so both stay aligned.
                        boxCanvas.scale(themeScale, themeScale, i / 2, j / 2);
                        boxCanvas.drawBitmap(sourceRef, contentArea, fitArea, iconPaint);
                        // A transparent colour with SRC_IN clears the layer, so these four
                        // rectangles erase the mask outside fitArea. Otherwise the bare mask shape
                        // would show beside a narrow or short icon.
                        iconPaint.setColor(Color.TRANSPARENT);
                        boxCanvas.drawRect(0.0F, 0.0F, fitArea.left, j, iconPaint);
                        boxCanvas.drawRect(0.0F, 0.0F, i, fitArea.top, iconPaint);
                        boxCanvas.drawRect(0.0F, fitArea.bottom, i, j, iconPaint);
                        boxCanvas.drawRect(fitArea.right, 0.0F, i, j, iconPaint);
                        boxCanvas.restore();
                    } else {
                        boxCanvas.save();
                        boxCanvas.scale(themeScale, themeScale, i / 2, j / 2);
                        boxCanvas.drawBitmap(sourceRef, contentArea, fitArea, iconPaint);
                        boxCanvas.restore();
                    }
                } else {
                    boxCanvas.save();
                    boxCanvas.scale(themeScale, themeScale, i / 2, j / 2);
                    boxCanvas.drawBitmap(sourceRef, contentArea, fitArea, iconPaint);
                    boxCanvas.restore();
                }
                bitmapRef = boxedIcon;
            }
        }
        return bitmapRef;
    }

    /**
     * Builds the icon of the specified activity and stores it on the item.
     * @param infoRef the resolved activity, or null to use the component name
     * @param desktopItem the item the icon belongs to
     * @param name the component of the activity
     * @param pm the package manager
     * @return the icon drawn on the render target, or null when there is none
     */
    public final Bitmap createActivityIcon(ResolveInfo infoRef, AppItem desktopItem, ComponentName name,
            PackageManager pm) {
        
        String packageName = null;
        String className = null;
        if (infoRef == null) {
            packageName = name.getPackageName();
            className = name.getClassName();
        } else {
            packageName = infoRef.activityInfo.applicationInfo.packageName;
            className = infoRef.activityInfo.name;
        }

        Drawable iconDrawableRef;
        Bitmap iconBitmap = resolveSystemIcon(desktopItem);

        if (iconBitmap == null) {
            iconBitmap = loadPackageIcon(packageName, className);
        }

        if (null == iconBitmap) {
            if (infoRef != null) {
                iconDrawableRef = loadActivityDrawable(infoRef, pm);
            } else {
                int resourceId = 0;
                ActivityInfo activityInfo = null;
                Resources resources = null;
                try {
                    resources = pm.getResourcesForApplication(packageName);
                    // A missing package or activity leaves resourceId at 0 and resources null, so
                    // the fallback drawable is used.
                    activityInfo = pm.getActivityInfo(name, 0);
                    resourceId = activityInfo.getIconResource();
                } catch (PackageManager.NameNotFoundException e) {
                    resources = null;
                }
                if (resources != null && resourceId != 0) {
                    iconDrawableRef = loadDrawable(resources, resourceId);
                } else {
                    iconDrawableRef = getFallbackDrawable();
                }
            }
            Bitmap bitmapRef = BitmapUtils.drawableToBitmap(iconDrawableRef);
            if (!bitmapRef.isRecycled()) {
                // Only icons coming from an activity drawable go through renderIcon. Afterwards
                // the drawable's callback is cleared so it no longer points at any view.
                iconBitmap = renderIcon(bitmapRef);

                iconDrawableRef.setCallback(null);
            }
        }


        // Clocks and items whose builtInKind is 1, 2 or 3 are not written to disk, because their icons
        // are drawn from live state such as the time, the date or theme colours.
        if (!(desktopItem instanceof ClockItem) && (desktopItem.builtInKind != 3)
                && (desktopItem.builtInKind != 2) && (desktopItem.builtInKind != 1)) {
            // queue a copy of the icon for the disk cache writer
            IconCache cache = this.iconDiskCache;
            // The copy must be made before normalizeIcon runs below, because applyMask recycles
            // the bitmap it masks. The save worker then owns a separate, mutable bitmap.
            Bitmap iconCopy = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The file name is built from the item's names, the same way loadIconInto builds its
            // lookup path, so a saved icon is found again on the next load.
            String iconName = IconCache.buildIconName(desktopItem.getPackageName(), desktopItem.getClassName());
            IconSaveWorker saveWorker = cache.saveWorker;
            IconSaveTask saveTask = new IconSaveTask((byte) 0);
            saveTask.bitmap = iconCopy;
            saveTask.fileName = iconName;
            // notifyAll requires holding the worker's monitor. It wakes the worker waiting on the
            // queue it has just been given.
            synchronized (saveWorker) {
                saveWorker.pending.add(saveTask);
                saveWorker.notifyAll();
            }
        }

        // desktopItem.bitmap gets the normalized icon itself, while the return value is the pooled
        // buffer; loadIconInto, by contrast, stores the buffer on the item.
        iconBitmap = normalizeIcon(iconBitmap);
        desktopItem.bitmap = iconBitmap;
        return renderTarget != null && iconBitmap != null ? 
                drawIconOnBuffer(renderTarget, desktopItem, iconBitmap) : null;
    }

    /**
     * Synchronized on the renderer, so only one thread at a time takes bitmaps from the pool and
     * draws. An empty pool is grown once before a second obtain.
     */
    private synchronized Bitmap drawIconOnBuffer(DrawContext drawContext, AppItem item, Bitmap iconBitmap) {
        Bitmap renderBitmap = drawContext.bitmapPool.obtain();
        if (renderBitmap == null) {
            drawContext.bitmapPool.grow();
            renderBitmap = drawContext.bitmapPool.obtain();
        }

        Canvas canvas = new Canvas(renderBitmap);
        // SRC with a transparent colour wipes the pooled bitmap, which may still hold an earlier
        // icon.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);

        item.drawIconBitmap(drawContext.item, drawContext.icon, drawContext.paint,
                canvas, config.cellPaddingX, config.cellPaddingY, null, drawContext.mode, iconBitmap);

        return renderBitmap;
    }

    /**
     * Applies mask to the icon.
     * @param bitmapRef the icon to mask
     * @return the icon after applying mask
     */
    public final Bitmap normalizeIcon(Bitmap bitmapRef) {
        // A null or recycled icon is replaced by a copy of the fallback drawable's bitmap, which
        // must be a BitmapDrawable; applyMask recycles its input, and the resource's is shared.
        if ((bitmapRef == null) || (bitmapRef.isRecycled())) {
            bitmapRef = ((BitmapDrawable) getFallbackDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        }
        // After masking, scaleAndRound always returns a new bitmap at the slot size.
        bitmapRef = applyMask(bitmapRef);
        if (bitmapRef == null) {
            bitmapRef = null;
        } else {
            bitmapRef = scaleAndRound(bitmapRef);
        }
        return bitmapRef;
    }

    /**
     * getIconResource gives the activity's icon or, when the activity sets none, the application's
     * icon. A missing package or a zero id gives the fallback drawable.
     */
    private Drawable loadActivityDrawable(ResolveInfo activityInfo, PackageManager pm) {
        Resources resources = null;
        try {
            ApplicationInfo appInfo = activityInfo.activityInfo.applicationInfo;
            resources = pm.getResourcesForApplication(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            int iconId = activityInfo.activityInfo.getIconResource();
            if (iconId != 0) {
                return loadDrawable(resources, iconId);
            }
        }
        return getFallbackDrawable();
    }

    /**
     * A missing resource is swallowed and replaced by the fallback drawable, so callers never
     * receive null from a failed lookup.
     */
    private Drawable loadDrawable(Resources res, int resId) {
        Drawable drawable = null;
        try {
            drawable = res.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
        }
        if (drawable == null) {
            drawable = getFallbackDrawable();
        }
        return drawable;
    }

    private Drawable getFallbackDrawable() {
        Resources res = context.getApplicationContext().getResources();
        return loadDrawable(res, 2130837677);
    }

    public final void loadIconInto(AppItem item, boolean useDiskCache) {

        Bitmap iconBitmap = null;
        PackageManager pm = context.getPackageManager();

        currentTitle = item.getCachedTitle();
        
        // When useDiskCache is set, the disk cache is tried first. It is skipped when both names are
        // empty.
        if (useDiskCache) {
            // try the icon stored in the disk cache first
            String packageName = item.getPackageName();
            String className = item.getClassName();
            String cachePath = null;
            if (StringUtils.isEmpty(packageName) && StringUtils.isEmpty(className)) {
                cachePath = null;
            } else {
                // The path joins the cache directory and the name from buildIconName, so it
                // matches the files createActivityIcon queues for saving.
                cachePath = IconCache.iconDir + File.separator
                        + IconCache.buildIconName(packageName, className);
            }
            if ((cachePath != null) && (new File(cachePath).exists())) {
                // decodeFile returns null for a file it cannot decode, which falls through to
                // building the icon from scratch.
                iconBitmap = BitmapFactory.decodeFile(cachePath);
            }
        }
        if (iconBitmap == null) {
            // A fresh icon is built only when the item has none. createActivityIcon stores the
            // bitmap on the item itself, so its return value is not needed.
            if (item.bitmap == null) {
                ComponentName componentName = item.intent.getComponent();
                if (componentName == null) {
                    // Without a component, the item's cached title is used as the package name
                    // with an empty class name.
                    componentName = new ComponentName(item.getCachedTitle(), "");
                }
                createActivityIcon(null, item, componentName, pm);
            }
        } else {
            // A cached file is normalized like a fresh icon. With a render target, item.bitmap
            // holds the painted buffer rather than the icon.
            iconBitmap = normalizeIcon(iconBitmap);

            if (renderTarget == null) {
                 item.bitmap = iconBitmap;
            } else {
                 item.bitmap = drawIconOnBuffer(renderTarget, item, iconBitmap);
            }
        }
    }

    private Bitmap roundCorners(Bitmap bitmapRef) {
        int margin = config.dipToPixels(2);
        int i = bitmapRef.getWidth();
        int j = bitmapRef.getHeight();
        Rect src = new Rect(0, 0, i, j);
        // Draws the icon shrunk by margin on every side into a same-size transparent bitmap. For
        // example, if margin is 3, a 96x96 icon lands in 90x90 at (3,3). The input is not recycled.
        RectF dst = new RectF(margin, margin, i - margin * 2 + margin, margin + (j - margin * 2));
        Bitmap output = BitmapUtils.createBitmap(i, j, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmapRef, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return output;
    }
    
    /**
     * Creates a new icon that has the same physical dimensions as the normal
     * launcher icons.
     */
    public final Bitmap scaleAndRound(Bitmap bitmapRef) {
        if (bitmapRef.getWidth() != config.screenIconWidth
                || bitmapRef.getHeight() != config.screenIconHeight) {
            bitmapRef = BitmapUtils.scaleBitmapTo(bitmapRef, config.screenIconWidth, config.screenIconHeight);
        }
        return roundCorners(bitmapRef);
    }

    /**
     * Creates a new icon that has the same physical dimensions as the normal
     * launcher icons.
     */
    public final Bitmap scaleAndRoundIcon(Bitmap bitmapRef) {
        if (bitmapRef.getWidth() != config.screenIconWidth
                || bitmapRef.getHeight() != config.screenIconHeight) {
            bitmapRef = BitmapUtils.scaleBitmapTo(bitmapRef, config.screenIconWidth, config.screenIconHeight);
        }
        return roundCorners(bitmapRef);
    }

    /**
     * To recycle bitmap of the icon.
     * @param desktopItem the specified item
     */
    public final void recycleIcon(AppItem desktopItem) {

        if (!(desktopItem == null || desktopItem.bitmap == null || desktopItem.bitmap.isRecycled())) {
            synchronized (desktopItem) {
                if (desktopItem instanceof FolderItem) {
                    FolderItem folderItem = (FolderItem) desktopItem;
                    Vector<AppItem> children = folderItem.children;
                    synchronized (children) {
                        for (AppItem kid: children) {
                            recycleIcon(kid);
                        }
                    }
                } else if (!(desktopItem instanceof ActionItem)) {
                    desktopItem.bitmap.recycle();
                    desktopItem.bitmap = null;
                }
            }
        }
    }

    /**
     * Resolves icons in the same order as createActivityIcon but takes the application icon from
     * the home activity's package manager. It writes nothing to the disk cache, does not touch
     * renderTarget and does not store the result on the item. Only the application-icon path is
     * normalized; system and package icons are returned as loaded.
     */
    public final Bitmap getIconBitmap(AppItem shortcutRef) {
        String packageName = shortcutRef.getPackageName();
        String className = shortcutRef.getClassName();
        Bitmap iconBitmap = resolveSystemIcon(shortcutRef);

        if (iconBitmap == null) {
            iconBitmap = loadPackageIcon(packageName, className);
        }
        if (iconBitmap == null) {
            Drawable iconDrawableRef;
            try {
                iconDrawableRef = Application.getInstance().getHome().getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                iconDrawableRef = getFallbackDrawable();
            }
            Bitmap bitmapRef = BitmapUtils.drawableToBitmap(iconDrawableRef);
            if (!bitmapRef.isRecycled()) {
                iconBitmap = renderIcon(bitmapRef);
                iconDrawableRef.setCallback(null);
            }
            iconBitmap = normalizeIcon(iconBitmap);
        }
        return iconBitmap;
    }
}
