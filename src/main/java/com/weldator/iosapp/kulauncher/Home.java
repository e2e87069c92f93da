package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;

import com.nineoldandroids.animation.ValueAnimator;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;
import com.weldator.iosapp.kulauncher.utilities.HorizontalListView;
import com.weldator.iosapp.kulauncher.utilities.MarqueeTextView;
import com.weldator.iosapp.kulauncher.utilities.OneWord;
import com.weldator.iosapp.kulauncher.utilities.OneWordReceiver;
import com.weldator.iosapp.kulauncher.utilities.WallpaperUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The launcher's main activity: pages of icons in a horizontal scroll view (children 0 and last of
 * pageContainer are spacers), the dock with the page indicator, and the folder frame. The apps are
 * loaded by HomeAppLoader once the first layout is known (FirstLayoutListener).
 */
public class Home extends Activity {

    static final int SCROLL_DURATION = 300;

    /** Shown while the apps load. */
    public static Dialog loadingDialog;
    public static AppRegistry sharedRegistry = new AppRegistry();
    public static int allAppCount;
    public static int gameCount;
    public static int animationStyle;
    public static boolean iconOverlaysHidden;
    public static boolean simpleMode;
    public static boolean singleHandMode;
    public static boolean touchesBlocked;
    public static boolean locatingFromSearch;
    public static boolean swallowNextTouch;
    /** The one-word text shown by the marquee, fetched in the background. */
    public static OneWord oneWord;

    public LauncherModel model;
    public HomeAppLoader appLoader;
    public boolean firstLaunch;
    public boolean resetToDefault;
    public SharedPreferences preferences;
    public CellInfo layoutConfig;
    public int cellWidth;
    public int cellHeight;
    public int pageWidth;
    public int pageStep;
    public int scrollOffset;
    public int scrollBase;
    public float animStartValue;
    public float iconScale = 1.0f;

    public FrameLayout rootLayout;
    public View backgroundView;
    public View contentView;
    public LinearLayout pageContainer;
    public PageScrollView pageScrollView;
    public DockBar dockBar;
    public HorizontalScrollView dockScrollView;
    public LinearLayout dockPageContainer;
    public FrameLayout folderLayer;
    public FrameLayout previewOverlay;
    public HorizontalScrollView previewScroller;
    public int previewAnimState;
    public long animationTimestamp;

    public IconSource iconSource;
    public IconRenderer iconLoader;
    public IconCache imageCache;
    public FontHelper titleFactory;
    public IconRepository iconRepository = new IconRepository(this);
    public BitmapPool iconBufferPool;
    public BitmapPool pageBufferPool;
    public DrawContext drawContext;
    public Handler handler;
    public long startTime;
    public android.animation.ValueAnimator animationState;
    public InteractionState interactionState;
    public HomeStatus status;
    public boolean stopped;
    public boolean paused;
    public boolean screenOff;
    public int screenState;
    public int screenMode;
    public int state;
    public Dialog activeDialog;
    public Dialog currentDialog;
    public View activeOverlay;
    public ConfirmDialog importDialog;
    public RefreshState refreshState;
    public HomeSettings settings;

    public FolderItem currentFolder;
    public FolderAnimationController folderController;
    public FrameLayout folderFrame;
    public View folderBackground;
    public LinearLayout folderBody;
    public HorizontalScrollView folderScroller;
    public LinearLayout folderContainer;
    public View folderView;
    public FolderTitleView folderTitleView;
    public boolean folderOpening;
    public int folderStep;
    /** 0 idle, 3 folder open, 4 opening, 5 closing, 6 searcher opening, 7 searcher, 8 gesture. */
    public int appState;

    public ShowSearcherScrollView searcherView;
    public EditController editController;
    public boolean editing;
    public IconDragController dragController;
    public boolean dragStarted;
    public boolean dropEnabled;
    public boolean moveRequested;
    public boolean touchDuringDrag;
    public int pendingAction;
    public GestureDetector gestureDetector;
    public View.OnTouchListener fallbackTouchListener;
    /** The free (null) slot on the current page while an icon is dragged, -1 when none. */
    public Integer placeholderIndex = Integer.valueOf(-1);
    public View draggingView;
    public IconMover iconMover;
    public IconLocator iconLocator;
    public IconAnimator iconAnimator;
    public HomeScrollRunnable activeScroll;
    public int selectedPageIndex = -1;
    public int pickedIndex = -1;

    private ScreenStateReceiver screenStateReceiver;
    private ScreenWakeReceiver screenWakeReceiver;
    private IconResetReceiver iconResetReceiver;
    private OrientationChangeReceiver orientationReceiver;
    private ShortcutAddReceiver shortcutReceiver;
    private ConfigResetReceiver configResetReceiver;
    private PackageChangeReceiver packageReceiver;
    private PeriodicStatusRunnable statusRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getApplication()).setHome(this);
        startTime = System.currentTimeMillis();
        handler = new Handler();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutConfig = new CellInfo(this);
        pageWidth = layoutConfig.pageWidth;
        pageStep = layoutConfig.pageWidth;
        cellWidth = layoutConfig.cellWidth;
        cellHeight = layoutConfig.cellHeight;
        status = new HomeStatus();
        refreshState = new RefreshState();
        settings = new HomeSettings();
        interactionState = new InteractionState(this);
        animationState = android.animation.ValueAnimator.ofFloat(0f, 1f);
        if (model == null) {
            model = new LauncherModel(this);
        }
        titleFactory = new FontHelper(this);
        imageCache = new IconCache(this);
        iconLoader = new IconRenderer(this, layoutConfig, new AppFilter(), titleFactory, model);
        iconSource = new IconSource(this);
        iconBufferPool = new BitmapPool();
        pageBufferPool = new BitmapPool();

        setContentView(R.layout.home);
        rootLayout = (FrameLayout) findViewById(R.id.home_root);
        backgroundView = findViewById(R.id.home_background);
        contentView = rootLayout;
        pageContainer = new LinearLayout(this);
        pageContainer.setOrientation(LinearLayout.HORIZONTAL);
        pageContainer.setClickable(true);
        pageContainer.setClipChildren(false); // the page-turn effects draw pages past their bounds
        pageContainer.addView(new View(this), new LinearLayout.LayoutParams(pageWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        pageContainer.addView(new View(this), new LinearLayout.LayoutParams(pageWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        pageScrollView = new PageScrollView(this);
        pageScrollView.addView(pageContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) findViewById(R.id.home_pages)).addView(pageScrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        folderLayer = (FrameLayout) findViewById(R.id.home_pages);
        dockBar = new DockBar(this);
        ((FrameLayout) findViewById(R.id.home_dock)).addView(dockBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        dockScrollView = new HorizontalScrollView(this);
        dockPageContainer = new LinearLayout(this);
        dockScrollView.addView(dockPageContainer);

        previewOverlay = (FrameLayout) findViewById(R.id.home_preview_overlay);
        previewScroller = (HorizontalScrollView) findViewById(R.id.home_preview_scroller);
        ((RadioGroup) findViewById(R.id.home_preview_tabs)).setOnCheckedChangeListener(new HomeTabCheckListener(this));
        folderFrame = (FrameLayout) findViewById(R.id.home_folder_frame);
        folderBackground = findViewById(R.id.home_folder_background);
        folderBody = (LinearLayout) findViewById(R.id.home_folder_body);
        folderTitleView = new FolderTitleView(this);
        folderBody.addView(folderTitleView);
        folderScroller = new HorizontalScrollView(this);
        folderContainer = new LinearLayout(this);
        folderScroller.addView(folderContainer);
        folderBody.addView(folderScroller, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        folderView = folderBody;

        searcherView = new ShowSearcherScrollView(this);
        searcherView.setVisibility(View.GONE);
        initSearch();
        folderController = new FolderAnimationController(this);
        dragController = new IconDragController(this);
        editController = new EditController(this);
        iconMover = new IconMover(this);
        iconLocator = new IconLocator(this);
        iconAnimator = new IconAnimator(this);
        gestureDetector = new GestureDetector(this, new HomeGestureListener(this));
        fallbackTouchListener = new FolderTouchListener(this);
        folderScroller.setOnTouchListener(fallbackTouchListener);
        pageContainer.setOnTouchListener(new WorkspaceTouchListener(this));
        pageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener(this));
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setCancelable(false);
        loadingDialog = dialog;
        registerReceivers();
    }

    private void registerReceivers() {
        if (packageReceiver != null) {
            return;
        }
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenStateReceiver, screen);
        screenWakeReceiver = new ScreenWakeReceiver(this);
        registerReceiver(screenWakeReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        iconResetReceiver = new IconResetReceiver(this);
        registerReceiver(iconResetReceiver, new IntentFilter(ACTION_ICON_RESET));
        orientationReceiver = new OrientationChangeReceiver(this);
        registerReceiver(orientationReceiver, new IntentFilter(ACTION_ORIENTATION));
        shortcutReceiver = new ShortcutAddReceiver(this);
        registerReceiver(shortcutReceiver, new IntentFilter(ACTION_INSTALL_SHORTCUT));
        configResetReceiver = new ConfigResetReceiver(this);
        registerReceiver(configResetReceiver, new IntentFilter(ACTION_CONFIG_RESET));
        registerSettingsReceivers();
        statusRunnable = new PeriodicStatusRunnable(this);
        registerOneWord();
        registerThemeAndRecommendReceivers();
    }

    static final String ACTION_ICON_RESET = "com.weldator.iosapp.kulauncher.action.ICON_RESET";
    static final String ACTION_ORIENTATION = "com.weldator.iosapp.kulauncher.action.ORIENTATION";
    static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    static final String ACTION_CONFIG_RESET = "com.weldator.iosapp.kulauncher.action.CONFIG_RESET";

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        stopped = false;
        // A launch that zoomed the pages out (the weather icon) leaves them shown on return.
        pageScrollView.clearAnimation();
        // A release while paused drops the background; it is shown again here.
        if (backgroundView.getBackground() == null) {
            backgroundView.setBackgroundResource(R.color.home_wallpaper);
        }
        scheduleStatusCheck();
        resumeEffects();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        pauseEffects();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        handler.post(new ReleaseMemoryRunnable(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        handler.removeCallbacks(statusRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appLoader != null) {
            appLoader.cancel(true);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        unregisterReceiver(packageReceiver);
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(screenWakeReceiver);
        unregisterReceiver(iconResetReceiver);
        unregisterReceiver(orientationReceiver);
        unregisterReceiver(shortcutReceiver);
        unregisterReceiver(configResetReceiver);
        unregisterReceiver(oneWordReceiver);
        unregisterReceiver(iconSizeReceiver);
        unregisterReceiver(titleStyleReceiver);
        unregisterThemeAndRecommendReceivers();
        packageReceiver = null;
        handler.removeCallbacksAndMessages(null);
        destroyEffects();
    }

    @Override
    public void onBackPressed() {
        // The launcher is never left with Back: it closes an open folder or ends edit mode.
        if (isFolderOpen()) {
            folderController.closeFolder();
        } else if (editController.isEditing()) {
            editController.cancel();
        }
    }

    // ---- items ----

    public AppItem createAppItem(ResolveInfo info, PackageManager pm, boolean loadTitle, boolean storeName) {
        AppItem item = newItemFor(info.activityInfo.applicationInfo.packageName);
        item.intent = new Intent(Intent.ACTION_MAIN);
        item.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        item.intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
        item.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.title = info.loadLabel(pm);
        return item;
    }

    /** Makes sure the stored shortcuts are loaded before the apps are laid out. */
    public void prepareShortcuts() {
        model.getShortcutIds();
    }

    /** Stores the clean-memory and weather shortcuts when the model has none of their type yet. */
    static void ensureShortcuts(Home home) {
        boolean clean = false, weather = false;
        for (Object id : home.model.getShortcutIds()) {
            ShortcutInfo info = home.model.findShortcut(((Long) id).longValue());
            String type = info != null && info.intent != null ? info.intent.getStringExtra("type") : null;
            clean |= "cleanMemory".equals(type);
            weather |= "weather".equals(type);
        }
        // A new one is stored unplaced (Integer.MIN_VALUE), so the loader gives it the first free cell.
        if (!clean)
            home.model.setItemPosition(home.model.createShortcut(home.getString(R.string.clean_memory_title), null, new Intent().putExtra("type", "cleanMemory")), Integer.MIN_VALUE);
        if (!weather)
            home.model.setItemPosition(home.model.createShortcut(home.getString(R.string.weather_title), null, new Intent().putExtra("type", "weather")), Integer.MIN_VALUE);
    }

    static void ensurePush(Home home) {
        home.pendingAction = 0;
    }

    /** The position stored for this item at top level (outside folders) in the model, or -1. */
    public int findSavedPosition(AppItem item, AppRegistry registry) {
        CellPosition pos = model.getItemPosition(item);
        return pos != null && pos.id < 0 ? pos.location : -1;
    }

    /** The title of a folder made by dropping one icon on another. */
    public String createFolderFor(AppItem dragSource, AppItem target) {
        return getString(R.string.k_folder_no_category);
    }

    public void addNewItem(AppItem item) {
        for (int i = 1; i <= getLastPageIndex(); i++) {
            SpringBoardPage page = getPage(i);
            int free = page.getIndexNull();
            if (free >= 0 || page.getCount() < layoutConfig.maxIconsPerPage) {
                if (free >= 0) {
                    page.setIcon(free, item);
                    free = (i * layoutConfig.maxIconsPerPage) + free;
                } else {
                    free = (i * layoutConfig.maxIconsPerPage) + page.getCount();
                    page.addNonFolderIcon(item);
                }
                model.setItemPosition(item, free);
                IconRenderer.submitIconTask(item);
                page.invalidate();
                return;
            }
        }
        addPage();
        getPage(getLastPageIndex()).addNonFolderIcon(item);
        model.setItemPosition(item, getLastPageIndex() * layoutConfig.maxIconsPerPage);
        IconRenderer.submitIconTask(item);
        dockBar.setPages(getPageCount());
    }

    public void addShortcut(AppItem item) {
        addNewItem(item);
    }

    public void unhideApp(AppItem item) {
        item.hidden = false;
        addNewItem(item);
    }

    public Vector getPageItems() {
        Vector pages = new Vector();
        pages.add(new Vector(dockBar.icons));
        for (int i = 1; i <= getLastPageIndex(); i++) {
            pages.add(new Vector(getPage(i).getIcons()));
        }
        return pages;
    }

    public void placeIcon(AppItem item) {
        addNewItem(item);
    }

    public void prepareUninstall() {
        folderController.cancelTask();
    }

    // ---- pages ----

    public SpringBoardPage getPage(int index) {
        if (index < 1 || index > getLastPageIndex()) {
            return null;
        }
        return (SpringBoardPage) pageContainer.getChildAt(index);
    }

    public SpringBoardPage getPageForIndex(int index) {
        return getPage(Math.max(1, Math.min(index, getLastPageIndex())));
    }

    public int getLastPageIndex() {
        return pageContainer.getChildCount() - 2;
    }

    public int getPageCount() {
        return pageContainer.getChildCount() - 2;
    }

    public int getCurrentPageIndex() {
        int index = (pageScrollView.getScrollX() + pageWidth / 2) / pageWidth;
        return Math.max(1, Math.min(index, Math.max(1, getLastPageIndex())));
    }

    public SpringBoardPage getCurrentPageView() {
        return getPage(getCurrentPageIndex());
    }

    public boolean isPageVisible(SpringBoardPage page) {
        int left = page.getLeft() - pageScrollView.getScrollX();
        return left < pageWidth && left + page.getWidth() > 0;
    }

    public void addPage() {
        SpringBoardPage page = new SpringBoardPage(this);
        page.init(layoutConfig, iconLoader, pageContainer, folderLayer, cellWidth, cellHeight);
        page.setShadowType(preferences.getBoolean("hideShadow", false) ? 0 : 1);
        page.setIcons(new AppItem[layoutConfig.maxIconsPerPage], true);
        pageContainer.addView(page, pageContainer.getChildCount() - 1, new LinearLayout.LayoutParams(pageWidth, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void showPages() {
        pageScrollView.setVisibility(View.VISIBLE);
    }

    public void onPagesShown() {
        dockBar.setVisibility(View.VISIBLE);
        dockBar.setPages(getPageCount());
        updateIndicator();
    }

    public void onPageLoaded() {
        pageContainer.requestLayout();
    }

    public void relayoutPages() {
        pageContainer.requestLayout();
        redrawIcons();
    }

    public void refreshScrollState() {
        int max = getLastPageIndex() * pageWidth;
        if (pageScrollView.getScrollX() > max) {
            pageScrollView.scrollTo(max, 0);
        }
        updateIndicator();
    }

    public void redrawIcons() {
        for (int i = 1; i <= getLastPageIndex(); i++) {
            getPage(i).invalidate();
        }
        dockBar.invalidate();
    }

    public void refreshWorkspace() {
        relayoutPages();
    }

    public void refreshLabels() {
        redrawIcons();
    }

    /** Asks for a refresh on the next status pass, when the launcher is idle. */
    public void scheduleRefresh() {
        status.pendingRefreshCount = Math.max(1, status.pendingRefreshCount);
        scheduleStatusCheck();
    }

    public void performPendingRefresh() {
        redrawIcons();
    }

    public void performPendingReload() {
        reload(0);
    }

    /** Lays the apps out again (mode 2 keeps the stored layout). */
    public void reload(int page) {
        if (appLoader != null) {
            return;
        }
        if (resetToDefault || state == 1) {
            // After a reset or a restore (setRestoreState(1)) the launcher starts again on a new
            // model read from the database: the default or the restored layout.
            resetToDefault = false;
            state = 0;
            model = null;
            onCreate(null);
            return;
        }
        while (pageContainer.getChildCount() > 2) {
            getPage(1).destroy();
            pageContainer.removeViewAt(1);
        }
        appLoader = new HomeAppLoader(this, this, 2);
        appLoader.currentPage = Math.max(1, page);
        appLoader.execute();
    }

    public void setRestoreState(int state) {
        this.state = state;
    }

    public boolean isScrolling() {
        return activeScroll != null;
    }

    /** Scrolls back by over pixels from x, to the start of the page x lies on. */
    public void scrollToPage(int x, int over, Runnable done) {
        startPageScroll(x, x - over, done);
    }

    /** Scrolls forward from x to the start of the next page. */
    static void scrollToPageEnd(Home home, int x, int over, Runnable done) {
        home.startPageScroll(x, x - over + home.pageWidth, done);
    }

    static void scrollToPreviousPage(Home home, Runnable done) {
        int x = home.pageScrollView.getScrollX();
        home.startPageScroll(x, (home.getCurrentPageIndex() - 1) * home.pageWidth, done);
    }

    static void scrollToNextPage(Home home, Runnable done) {
        int x = home.pageScrollView.getScrollX();
        home.startPageScroll(x, (home.getCurrentPageIndex() + 1) * home.pageWidth, done);
    }

    static void scrollToPageWithDelay(Home home, int page, Runnable done) {
        home.startPageScroll(home.pageScrollView.getScrollX(), page * home.pageWidth, done);
    }

    /** Shows the open folder's page that holds rank (page * 10 + slot), then runs done. */
    static void restoreEmbeddedPage(Home home, int rank, Runnable done) {
        home.folderScroller.scrollTo((rank / 10 + 1) * home.layoutConfig.pageWidth, 0);
        home.handler.post(done);
    }

    private void startPageScroll(int from, int to, Runnable done) {
        to = Math.max(pageWidth, Math.min(to, Math.max(1, getLastPageIndex()) * pageWidth));
        flingIcons(from, to);
        Scroller scroller = new Scroller(this);
        scroller.startScroll(from, 0, to - from, 0, SCROLL_DURATION);
        new HomeScrollRunnable(this, done).startScroll(scroller);
    }

    public void scrollDockToNext(int x, int over, Runnable done) {
        Scroller scroller = new Scroller(this);
        scroller.startScroll(x, 0, layoutConfig.dockPageWidth - over, 0, SCROLL_DURATION);
        new HomeScrollRunnable(this, done, (byte) 0).startScroll(scroller);
    }

    static void scrollDockToPrevious(Home home, int x, int over, Runnable done) {
        Scroller scroller = new Scroller(home);
        scroller.startScroll(x, 0, over == 0 ? -home.layoutConfig.dockPageWidth : -over, 0, SCROLL_DURATION);
        new HomeScrollRunnable(home, done, (byte) 0).startScroll(scroller);
    }

    static void refreshDockScroll(Home home) {
        home.dockBar.invalidate();
    }

    static void onScrollArrived(Home home) {
        home.pageScrollView.invalidate();
    }

    public void onScrollEnd() {
        selectedPageIndex = -1;
        folderController.releaseDistantBuffers(getCurrentPageView());
    }

    /** The page indicator (drawn by the dock) follows the page in view. */
    public void updateIndicator() {
        dockBar.setCurrentPage(getCurrentPageIndex() - 1);
    }

    static boolean gotoAppPage(Home home) {
        return false;
    }

    static void installActionButtons(Home home) {
        home.redrawIcons();
    }

    static void resetPending() {
        swallowNextTouch = false;
    }

    static String normalizeKeyword(String keyword) {
        return keyword == null ? "" : keyword.trim().toLowerCase();
    }

    public void applySingleHandLayout() {
        singleHandMode = !singleHandMode;
        relayoutPages();
    }

    // ---- folders ----

    public boolean isFolderOpen() {
        return appState == 3;
    }

    /** True when the point lies outside the open folder's frame (over the dimmed pages). */
    public boolean isOverFolder(int x, int y) {
        if (currentFolder == null || folderFrame.getVisibility() != View.VISIBLE) {
            return false;
        }
        return y < folderBody.getTop() || y > folderBody.getBottom();
    }

    public SpringBoardPage getFolderPage(int index) {
        if (index < 1 || index > folderContainer.getChildCount() - 2) {
            return null;
        }
        return (SpringBoardPage) folderContainer.getChildAt(index);
    }

    public int getFolderPageIndex() {
        if (layoutConfig.folderWidth <= 0) {
            return 1;
        }
        return Math.max(1, (folderScroller.getScrollX() + layoutConfig.folderWidth / 2) / layoutConfig.folderWidth);
    }

    public int getFolderPageCount() {
        return Math.max(0, folderContainer.getChildCount() - 2);
    }

    public FolderPage getCurrentFolderPage() {
        return (FolderPage) getFolderPage(getFolderPageIndex());
    }

    /** The folder page over the dock: the open folder's page when it was opened from the dock. */
    public SpringBoardPage getFolderDock() {
        return getFolderPage(getFolderPageIndex());
    }

    // ---- edit mode and drag ----

    public boolean isEditing() {
        return editController.isEditing();
    }

    /** While the jiggle buffers of the page are being drawn, touches wait. */
    public boolean isJiggling() {
        SpringBoardPage page = getCurrentPageView();
        return editController.isEditing() && page != null && page.isDrawingJigglingBufferInBackground();
    }

    public boolean isTouchBlocked() {
        return isScrolling() || folderOpening;
    }

    public boolean isSearcherShown() {
        return appState == 7;
    }

    // ---- status ----

    public void scheduleStatusCheck() {
        if (statusRunnable != null && !stopped) {
            handler.removeCallbacks(statusRunnable);
            handler.post(statusRunnable);
        }
    }

    /** Missed calls, read by the dynamic phone icon (-1 when unknown). */
    public int readFirstValue() {
        return countRows(android.provider.CallLog.Calls.CONTENT_URI, "type = ? AND new = ?",
                new String[] {String.valueOf(android.provider.CallLog.Calls.MISSED_TYPE), "1"});
    }

    /** Unread messages, read by the dynamic messaging icon (-1 when unknown). */
    public int readSecondValue() {
        return countRows(android.net.Uri.parse("content://sms/inbox"), "read = ?", new String[] {"0"});
    }

    private int countRows(android.net.Uri uri, String selection, String[] args) {
        android.database.Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[] {"_id"}, selection, args, null);
            return cursor != null ? cursor.getCount() : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /** Redraws the icons of the given dynamic kind (1 phone, 2 messaging, 7 angle). */
    public void updateDynamicIcon(int kind, int value) {
        redrawIcons();
    }

    static void onScreenOff(Home home) {
        if (home.isFolderOpen()) {
            home.folderController.closeFolder();
        }
    }

    static void resetTheme(Home home, String themePackage) {
        com.weldator.iosapp.common.settings.SettingsManager.getInstance().applyPackage(themePackage);
        home.iconLoader.reloadTheme();
        IconRenderer.clearDiskCache();
        home.status.pendingReload = true;
        home.scheduleStatusCheck();
    }

    // ---- first layout, import ----

    /** Takes the real size of the page area once it is laid out. */
    static void measureLayout(Home home) {
        home.pageScrollView.scrollTo(home.pageWidth, 0);
    }

    static void initDrawing(Home home) {
        home.dockBar.setPages(home.getPageCount());
    }

    static void dismissImportDialog(Home home) {
        if (home.importDialog != null && home.importDialog.isShowing()) {
            home.importDialog.dismiss();
        }
        home.importDialog = null;
    }

    static void onItemsSaved(Home home) {
        home.redrawIcons();
    }

    /** Copies the launcher database at path over this launcher's database. */
    static void importDatabase(Home home, String path) {
        if (path == null) {
            return;
        }
        try {
            InputStream in = new FileInputStream(new File(path));
            OutputStream out = new FileOutputStream(home.getDatabasePath(Application.DATABASE_NAME));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDefaultLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && getPackageName().equals(info.activityInfo.packageName);
    }

    public int getMarqueeWidth() {
        return layoutConfig.screenWidth;
    }

    /** Scrolls the preview row from x to target, one page step per page. */
    public void animatePreviewScroll(int x, int target, int step) {
        startPreviewScroll(x, target, false);
    }

    /** Scrolls the preview row back to target; the panel hides at the end. */
    public void animatePreviewScrollBack(int x, int target, int step) {
        startPreviewScroll(x, target, true);
    }

    private void startPreviewScroll(int x, int target, boolean back) {
        scrollBase = x;
        animStartValue = 0.0F;
        previewAnimState = back ? 2 : 1;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, animStartValue);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new HomeScrollAnimator(this, target));
        if (back) {
            animator.addListener(new HomeTransitionListener(this));
        }
        animator.start();
    }

    /** A tab of the preview-mode panel was checked. */
    public void onTabChecked(int id) {
        showPreviewPanel(id - 1);
    }

    /** A ClockItem for the clock app; the calendar app is the built-in kind 3 (builtInKind). */
    AppItem newItemFor(String packageName) {
        AppItem item = AppFilter.isClock(packageName) ? new com.weldator.iosapp.kulauncher.animation.ClockItem() : new AppItem();
        if (AppFilter.isCalendar(packageName)) {
            item.builtInKind = 3;
        }
        return item;
    }

    /** The one-word line at the top of the screen: it scrolls the fetched text, then hides. */
    public MarqueeTextView oneWordView;
    private OneWordReceiver oneWordReceiver;

    /** Each time the user comes back to the unlocked home screen, the one-word text is fetched. */
    private void registerOneWord() {
        oneWordView = new MarqueeTextView(this, null);
        oneWordView.setSingleLine(true);
        oneWordView.setHorizontallyScrolling(true);
        oneWordView.setTextColor(Color.WHITE);
        oneWordView.setShadowLayer(2.0F, 1.0F, 1.0F, Color.BLACK);
        oneWordView.setVisibility(View.GONE);
        rootLayout.addView(oneWordView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        oneWordReceiver = new OneWordReceiver(handler);
        registerReceiver(oneWordReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    /** Shows the fetched text (oneWord) in the one-word line; a failed fetch shows nothing. */
    public void showOneWord() {
        String text = oneWord == null ? null : oneWord.getText();
        if (text == null || text.length() == 0 || "getHttpData error".equals(text)) {
            oneWord = null;
            return;
        }
        oneWordView.setText(text);
        oneWordView.setVisibility(View.VISIBLE);
        oneWordView.removeCallbacks(oneWordView);
        oneWordView.post(oneWordView);
    }

    // ---- preview mode panels: 0 effects, 1 themes, 2 wallpapers, 3 tools, 4 others ----

    public PreviewAdapter effectAdapter;
    public PreviewAdapter themeAdapter;
    public PreviewAdapter wallpaperAdapter;
    public PreviewAdapter toolsAdapter;
    public PreviewAdapter otherAdapter;
    public String[] effectNames;
    public String[] toolNames;
    public String[] otherNames;
    public List otherItems;
    public List themeList;
    public ToolsController toolsController;
    /** The row of the panel shown. */
    public HorizontalListView previewList;

    /** Shows the preview-mode panel with the effects tab checked. */
    public void showPreview() {
        if (previewList == null) {
            createPreviewPanels();
        }
        previewOverlay.setVisibility(View.VISIBLE);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.home_preview_tabs);
        tabs.clearCheck();
        tabs.check(1);
    }

    private void createPreviewPanels() {
        toolsController = new ToolsController(this);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.home_preview_tabs);
        String[] tabNames = getResources().getStringArray(R.array.preview_tabs);
        for (int i = 0; i < tabNames.length; i++) {
            RadioButton tab = new RadioButton(this);
            tab.setId(i + 1);
            tab.setText(tabNames[i]);
            tabs.addView(tab);
        }
        previewList = new HorizontalListView(this, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layoutConfig.cellHeight, Gravity.BOTTOM);
        params.topMargin = layoutConfig.cellHeight / 2;
        previewOverlay.addView(previewList, params);

        effectNames = getResources().getStringArray(R.array.all_page_turning_animation);
        effectAdapter = new PreviewAdapter(this, previewItems(effectNames));
        effectAdapter.selectedPosition = Arrays.asList(getResources().getStringArray(R.array.entryValues_page_anim))
                .indexOf(Preferences.getString(this, "conf_page_anim"));

        themeList = new ArrayList();
        addTheme(getString(R.string.preview_more), null);
        addTheme(getString(R.string.preview_default_theme), getPackageName());
        for (Object info : getPackageManager().getInstalledPackages(0)) {
            String pkg = ((PackageInfo) info).packageName;
            for (String prefix : com.weldator.themestore.ThemePackageNames.allPackages) {
                if (pkg.startsWith(prefix)) {
                    addTheme(((PackageInfo) info).applicationInfo.loadLabel(getPackageManager()).toString(), pkg);
                    break;
                }
            }
        }
        themeAdapter = new PreviewAdapter(this, themeList);

        List wallpapers = previewItems(new String[] { getString(R.string.preview_more) });
        int[] ids = com.weldator.iosapp.lockscreen.helper.LockScreenHelper.getWallpaperIds(this);
        for (int i = 0; ids != null && i < ids.length; i++) {
            PreviewItem item = new PreviewItem(Integer.toString(i + 1));
            item.wallpaper = ids[i];
            wallpapers.add(item);
        }
        wallpaperAdapter = new PreviewAdapter(this, wallpapers);

        toolNames = getResources().getStringArray(R.array.preview_tools);
        toolsAdapter = new PreviewAdapter(this, previewItems(toolNames));

        otherNames = getResources().getStringArray(R.array.preview_others);
        otherItems = previewItems(otherNames);
        String[] keys = { "key_default_launcher", "conf_notification_toggle", "key_kulockscreen_enable", "not_switch_feed_back" };
        for (int i = 0; i < keys.length; i++) {
            ((PreviewItem) otherItems.get(i)).key = keys[i];
        }
        Preferences.setBoolean(this, keys[0], isDefaultLauncher());
        Preferences.setBoolean(this, keys[1], Preferences.isNotificationEnabled(this));
        otherAdapter = new PreviewAdapter(this, otherItems);
    }

    private List previewItems(String[] titles) {
        List items = new ArrayList();
        for (String title : titles) {
            items.add(new PreviewItem(title));
        }
        return items;
    }

    private void addTheme(String name, String packageName) {
        com.weldator.themestore.model.ThemeInfo theme = new com.weldator.themestore.model.ThemeInfo();
        theme.name = name;
        theme.packageName = packageName;
        themeList.add(theme);
    }

    /** Shows the rows of the panel; each panel's listener handles the taps on them. */
    public void showPreviewPanel(int panel) {
        if (panel == 0) {
            previewList.setAdapter(effectAdapter);
            previewList.setOnItemClickListener(new PreviewEffectClickListener(this));
        } else if (panel == 1) {
            previewList.setAdapter(themeAdapter);
            previewList.setOnItemClickListener(new PreviewThemeClickListener(this));
        } else if (panel == 2) {
            previewList.setAdapter(wallpaperAdapter);
            previewList.setOnItemClickListener(new PreviewWallpaperClickListener(this));
        } else if (panel == 3) {
            previewList.setAdapter(toolsAdapter);
            previewList.setOnItemClickListener(new PreviewToolsClickListener(this));
        } else if (panel == 4) {
            previewList.setAdapter(otherAdapter);
            previewList.setOnItemClickListener(new PreviewOtherClickListener(this));
        }
    }

    /** The page-turn effect of the row: stored as conf_page_anim. */
    public void applyPreviewEffect(int position) {
        Preferences.setString(this, "conf_page_anim", getResources().getStringArray(R.array.entryValues_page_anim)[position]);
        readPageAnim();
    }

    /** Applies the theme of the row; the icons reload with it when the launcher is idle. */
    public void applyPreviewTheme(int position) {
        String packageName = ((com.weldator.themestore.model.ThemeInfo) themeList.get(position)).packageName;
        com.weldator.iosapp.common.settings.SettingsManager.getInstance().applyPackage(packageName);
        resetTheme(this, packageName);
    }

    /** Sets the drawable as the wallpaper. */
    public void applyPreviewWallpaper(int wallpaper) {
        WallpaperUtils.setWallpaper(this,
                BitmapFactory.decodeResource(getResources(), wallpaper));
    }

    // ---- the launcher settings' broadcasts ----

    private ConfigResetReceiver iconSizeReceiver;
    private TitleStyleReceiver titleStyleReceiver;

    /** A new icon size reruns the layout with the new grid; a new title colour or shadow rebuilds the label paints. */
    private void registerSettingsReceivers() {
        iconSizeReceiver = new ConfigResetReceiver(this);
        registerReceiver(iconSizeReceiver, new IntentFilter("com_weldator_action_change_icon_size"));
        titleStyleReceiver = new TitleStyleReceiver(this);
        IntentFilter title = new IntentFilter("com_weldator_action_change_title_color");
        title.addAction("com_weldator_action_change_title_shadow");
        registerReceiver(titleStyleReceiver, title);
    }

    /** The scene-mode particle overlay on top of the root layout, null when none is shown. */
    ParticleView particleView;
    /** The type particleView plays (conf_scene_mode: -1 none, 0 snow, 1 rain, 2 star, 3 bubble). */
    int sceneMode = -1;
    /** The spring the icons swing by while the swing effect is on, else null. */
    SpringFling springFling;
    /** The tilt readings the icons shift by while the Y-rotate effect is on, else null. */
    TiltSensorController tiltController;

    /**
     * Applies the effect settings, which the settings and effect screens store while Home is
     * paused: the chosen scene (only when ku3d loaded), the swing spring and the tilt sensor.
     */
    private void resumeEffects() {
        readPageAnim();
        int mode = -1;
        try {
            mode = Integer.parseInt(Preferences.getString(this, "conf_scene_mode"));
        } catch (NumberFormatException e) {
            // nothing chosen yet: no scene
        }
        if (!Application.isKu3dLoaded()) {
            mode = -1;
        }
        if (particleView != null && mode != sceneMode) {
            rootLayout.removeView(particleView.glView);
            particleView.destroy();
            particleView = null;
        }
        sceneMode = mode;
        if (particleView == null && mode >= 0) {
            particleView = new ParticleView(mode, this);
            rootLayout.addView(particleView.glView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (particleView.renderer.emitter != null) {
                particleView.renderer.emitter.start();
            }
        }
        if (particleView != null) {
            particleView.glView.onResume();
        }

        if (Preferences.isSwingEffectEnabled(this)) {
            if (springFling == null) {
                springFling = new SpringFling(this);
            }
        } else if (springFling != null) {
            SpringFling.destroy(springFling);
            springFling = null;
        }

        if (Preferences.getBoolean(this, "key_y_rotate_effect_enable", false)) {
            if (tiltController == null) {
                tiltController = new TiltSensorController();
                tiltController.folderController = folderController;
            }
            tiltController.updateOrientation(getResources().getConfiguration());
            android.hardware.SensorManager sensors = (android.hardware.SensorManager) getSystemService(SENSOR_SERVICE);
            sensors.registerListener(tiltController.sensorListener,
                    sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER),
                    android.hardware.SensorManager.SENSOR_DELAY_GAME);
        } else {
            tiltController = null;
        }
    }

    private void pauseEffects() {
        if (particleView != null) {
            particleView.glView.onPause();
        }
        if (tiltController != null) {
            ((android.hardware.SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(tiltController.sensorListener);
        }
    }

    private void destroyEffects() {
        if (particleView != null) {
            rootLayout.removeView(particleView.glView);
            particleView.destroy();
            particleView = null;
        }
        if (springFling != null) {
            SpringFling.destroy(springFling);
            springFling = null;
        }
    }

    /**
     * Swings the icons as the pages scroll from x to target: the spring gets the scroll speed in
     * pages per second, so the icons lag behind the moving page.
     */
    private void flingIcons(int x, int target) {
        if (springFling != null) {
            springFling.fling((target - x) * 1000f / (pageWidth * (float) SCROLL_DURATION));
        }
    }

    /** The angle in degrees the icons swing by; 0 without the swing effect. */
    public float getSwingAngle() {
        if (springFling == null) {
            return 0f;
        }
        return (float) springFling.body.getAngle();
    }

    /** How far in pixels the tilt shifts the icons sideways; 0 without the Y-rotate effect. */
    public float getTiltShift() {
        if (tiltController == null) {
            return 0f;
        }
        return tiltController.shift * getResources().getDisplayMetrics().density;
    }

    // ---- search ----

    public SearchLayout searchLayout;
    public SearchResultList searchResults;
    public SearchInput searchInput;
    public SearchTask searchTask;
    public DelayedTask searchDelayTask;
    /** Where contacts, messages and music are searched. */
    public ContentResolver searchSource;
    /** The apps searched: those of the dock, pages and folders when the searcher opened. */
    public Vector searchIndex = new Vector();

    private void initSearch() {
        searchLayout = new SearchLayout(this);
        searchResults = searchLayout.searchResults;
        searchInput = searchLayout.input;
        searchSource = getContentResolver();
        searchResults.itemListener = new SearchItemSelectedListener(this);
        searchInput.editText.addTextChangedListener(new SearchTextWatcher(this));
        searcherView.addView(searchLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(searcherView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** A double tap on the searcher closes it. */
    void handleDoubleTap() {
        searcherView.close();
    }

    // ---- theme changes and recommended shortcuts ----

    static final String ACTION_THEME_CHANGE = "com_weldator_action_themecenter_themechange_launcher";
    static final String ACTION_ADD_RECOMMEND_APP = "com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP";
    private ThemeChangeReceiver themeChangeReceiver;
    private RecommendAddReceiver recommendAddReceiver;

    private void registerThemeAndRecommendReceivers() {
        themeChangeReceiver = new ThemeChangeReceiver(this);
        registerReceiver(themeChangeReceiver, new IntentFilter(ACTION_THEME_CHANGE));
        recommendAddReceiver = new RecommendAddReceiver(this);
        registerReceiver(recommendAddReceiver, new IntentFilter(ACTION_ADD_RECOMMEND_APP));
    }

    /**
     * Reports the apps of the games folder, and apart the other apps, to the recommendations: they
     * add recommended shortcuts for the games folder's free slots.
     */
    void reportAppsToRecommend() {
        StringBuilder games = new StringBuilder();
        StringBuilder others = new StringBuilder();
        String gamesTitle = getString(R.string.k_games);
        model.lock.readLock().lock();
        for (AppInfo app : model.appMap.values()) {
            FolderInfo folder = model.folderCache.get(app.folder);
            (folder != null && gamesTitle.equals(folder.title) ? games : others).append(app.packageName).append(';');
        }
        model.lock.readLock().unlock();
        Intent report = new Intent();
        report.putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER", games.toString());
        report.putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER", others.toString());
        com.weldator.recommend.RecommendManager.postAddRecommendIfEnabled(getApplicationContext(), report);
    }

    private void unregisterThemeAndRecommendReceivers() {
        unregisterReceiver(themeChangeReceiver);
        unregisterReceiver(recommendAddReceiver);
    }

    /** The home key, pressed while the launcher is in front, closes an open folder and ends edit mode. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isFolderOpen()) {
            folderController.closeFolder();
        }
        if (editController.isEditing()) {
            editController.cancel();
        }
    }

    /** The page-turn effect the pages draw with: conf_page_anim (0 Classic when none is stored). */
    int pageAnim;

    /** Reads the stored page-turn effect; on resume and when the preview panel stores one. */
    void readPageAnim() {
        try {
            pageAnim = Integer.parseInt(Preferences.getString(this, "conf_page_anim"));
        } catch (NumberFormatException e) {
            pageAnim = 0;
        }
    }
}
