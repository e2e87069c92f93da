package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Scroller;

import com.nineoldandroids.animation.ValueAnimator;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;
import com.weldator.iosapp.kulauncher.utilities.OneWord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The launcher's main activity: pages of icons in a horizontal scroll view (children 0 and last of
 * pageContainer are spacers), the dock with the page indicator, and the folder frame. The apps are
 * loaded by HomeAppLoader once the first layout is known (FirstLayoutListener).
 */
public class Home extends Activity {

    static final int SCROLL_DURATION = 300;

    /** Shown while the apps load. */
    public static Dialog loadingTask;
    public static AppRegistry sharedRegistry = new AppRegistry();
    public static int allAppCount;
    public static int gameCount;
    public static int animationStyle;
    public static boolean iconOverlaysHidden;
    public static boolean simpleMode;
    public static boolean singleHandMode;
    public static boolean flagNotification;
    public static boolean locatingFromSearch;
    public static boolean pendingFlag;
    /** The one-word text shown by the marquee, fetched in the background. */
    public static OneWord mainHelper;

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

    public IconSource iconRenderer;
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

    public FolderInfo2 currentFolder;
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
        iconRenderer = new IconSource(this);
        titleFactory = new FontHelper(this);
        imageCache = new IconCache(this);
        iconLoader = new IconRenderer(this, layoutConfig, new AppFilter(), titleFactory, model);
        iconBufferPool = new BitmapPool();
        pageBufferPool = new BitmapPool();

        setContentView(R.layout.home);
        rootLayout = (FrameLayout) findViewById(R.id.home_root);
        backgroundView = findViewById(R.id.home_background);
        contentView = rootLayout;
        pageContainer = new LinearLayout(this);
        pageContainer.setOrientation(LinearLayout.HORIZONTAL);
        pageContainer.setClickable(true);
        pageContainer.addView(new View(this), new LinearLayout.LayoutParams(pageWidth, -1));
        pageContainer.addView(new View(this), new LinearLayout.LayoutParams(pageWidth, -1));
        pageScrollView = new PageScrollView(this);
        pageScrollView.addView(pageContainer, new FrameLayout.LayoutParams(-2, -1));
        ((FrameLayout) findViewById(R.id.home_pages)).addView(pageScrollView, new FrameLayout.LayoutParams(-1, -1));
        folderLayer = (FrameLayout) findViewById(R.id.home_pages);
        dockBar = new DockBar(this);
        ((FrameLayout) findViewById(R.id.home_dock)).addView(dockBar, new FrameLayout.LayoutParams(-1, -1));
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
        folderBody.addView(folderScroller, new LinearLayout.LayoutParams(-1, -2));
        folderView = folderBody;

        searcherView = new ShowSearcherScrollView(this);
        searcherView.setVisibility(View.GONE);
        folderController = new FolderAnimationController(this);
        dragController = new IconDragController(this);
        editController = new EditController(this);
        iconMover = new IconMover(this);
        iconLocator = new IconLocator(this);
        iconAnimator = new IconAnimator(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        fallbackTouchListener = new FolderTouchListener(this);
        folderScroller.setOnTouchListener(fallbackTouchListener);
        pageContainer.setOnTouchListener(new WorkspaceTouchListener(this));
        pageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener(this));
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setCancelable(false);
        loadingTask = dialog;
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
        statusRunnable = new PeriodicStatusRunnable(this);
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
        scheduleStatusCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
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
        if (loadingTask != null && loadingTask.isShowing()) {
            loadingTask.dismiss();
        }
        loadingTask = null;
        unregisterReceiver(packageReceiver);
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(screenWakeReceiver);
        unregisterReceiver(iconResetReceiver);
        unregisterReceiver(orientationReceiver);
        unregisterReceiver(shortcutReceiver);
        unregisterReceiver(configResetReceiver);
        packageReceiver = null;
        handler.removeCallbacksAndMessages(null);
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
        AppItem item = new AppItem();
        item.intent = new Intent(Intent.ACTION_MAIN);
        item.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        item.intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
        item.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        item.title = info.loadLabel(pm);
        return item;
    }

    /** Makes sure the stored shortcuts are loaded before the apps are laid out. */
    public void prepareShortcuts() {
        model.getFolderIds();
    }

    static void ensureShortcuts(Home home) {
    }

    static void ensurePush(Home home) {
        home.pendingAction = 0;
    }

    /** A position this app had before it was hidden or moved away, or -1. */
    public int findSavedPosition(AppItem item, AppRegistry registry) {
        return -1;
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
        pageContainer.addView(page, pageContainer.getChildCount() - 1, new LinearLayout.LayoutParams(pageWidth, -1));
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

    static void restoreEmbeddedPage(Home home, int page, Runnable done) {
        scrollToPageWithDelay(home, page, done);
    }

    private void startPageScroll(int from, int to, Runnable done) {
        to = Math.max(pageWidth, Math.min(to, Math.max(1, getLastPageIndex()) * pageWidth));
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
        pendingFlag = false;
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
        return -1;
    }

    /** Unread messages, read by the dynamic messaging icon (-1 when unknown). */
    public int readSecondValue() {
        return -1;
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
        home.preferences.edit().putString("theme_package", themePackage).commit();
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
        screenMode = id;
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
}
