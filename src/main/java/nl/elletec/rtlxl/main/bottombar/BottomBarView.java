/*
 * Bottom navigation bar that swaps the main content fragment per tab and hosts a slide-out row of
 * program items that moves up from behind the bar. initViews inflates the layout, loads the menu,
 * styles the icons and wires the listeners in a fixed order. The tab listener replaces the main
 * container's fragment or, for the favourite tab, either opens the saved program or toggles the
 * slide-out. The slide-out moves by translating mBottomContainer between 0 (open) and the list's
 * height (closed). That move is driven by animateTo from overlay drags, setSlideOutVisible and the
 * favourite tab. An asynchronous account check keeps isConverted, which is read when videoland_tab
 * builds its fragment.
 */
package nl.elletec.rtlxl.main.bottombar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elletec.networklayer.api.VideolandService;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.core.prefs.PreferenceStore;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.helpers.TypefaceSpan;
import nl.elletec.rtlxl.main.MainActivity;
import nl.elletec.rtlxl.main.MainFragment;
import nl.elletec.rtlxl.main.catchup.CatchupFragment;
import nl.elletec.rtlxl.main.home.HomeFragment;
import nl.elletec.rtlxl.main.preview.PreviewFragment;
import nl.elletec.rtlxl.main.profile.ProfileFragment;
import nl.elletec.rtlxl.main.videoland.VideolandFragment;
import nl.elletec.rtlxl.pojo.rtl.BottomBarIcon;
import nl.elletec.rtlxl.pojo.rtl.BottomBarItem;
import nl.elletec.rtlxl.ui.program.ProgramActivity;
import nl.elletec.rtlxl.utils.FeatureUtils;
import nl.elletec.rtlxl.utils.style.CardStyler;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BottomBarView extends FrameLayout {

    /**
     * Parses the choice stored as JSON under the old preference key.
     */
    private final Gson gson = new Gson();

    CardStyler styleProvider;
    AnimationSettings bottomBarStore;
    /**
     * Set by a field initialiser, which runs before the constructor body calls initViews, so
     * applyMenuStyling can already use it.
     */
    private final SparseArray<BottomBarIcon> tabIcons = createIconMap();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @BindView(R.id.bottom_navigation) BottomNavigationView mBottomNavigationView;
    @BindView(R.id.bottom_navigation_overlay) View mOverlay;

    @BindView(R.id.bottom_slideout_container) View mBottomContainer;
    @BindView(R.id.bottom_navigation_slide_out) RecyclerView mBottomSlideOutRecyclerView;

    private int favoriteTabIndex;
    private MenuItem favoriteItem;
    /**
     * Raw screen Y of the finger minus the container's translation at ACTION_DOWN; subtracting it
     * from later raw Y values gives the translation to apply, so a drag keeps the offset where the
     * finger landed.
     */
    private float dragStartY;

    private OpenCloseListener openCloseListener;
    private ScrollToTopListener scrollToTopListener;

    private VideolandService videolandService;
    private AccountManager account;
    /**
     * Only read by the pre-Lollipop drawing order callback; while it is null that callback keeps
     * the default order.
     */
    private View reorderingView = null;
    /**
     * Result of the last account status check; false until a check succeeds, and reset to false on
     * any failure.
     */
    private boolean isConverted = false;

    /**
     * Forwards taps on the overlay to the bottom navigation. It walks the children of the
     * navigation's first child and clicks the first one whose widened area contains the raw tap
     * point. getContext() already works here because super(context) has run before field
     * initialisers.
     */
    private GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            for (int j = 0; j < ((ViewGroup)mBottomNavigationView.getChildAt(0)).getChildCount(); j++) {
                View view = ((ViewGroup)mBottomNavigationView.getChildAt(0)).getChildAt(j);
                if (isTouchWithin(view, (int)e.getRawX(), (int)e.getRawY(), true)) {
                    view.performClick();
                    break;
                }
            }

            // Returns true for every single tap, whether or not a tab was hit.
            return true;
        }
    });

    public BottomBarView(Context context) {
        super(context);
        initViews();
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void refreshIfNeeded() {
        // Clearing the flag right after starting the check makes later calls do nothing until the
        // flag is raised again; the check itself completes asynchronously.
        if (account.refreshNeeded) {
            checkVideolandStatus();
            account.refreshNeeded = false;
        }
    }

    private void initViews() {
        // Inflating and binding must come first, because every later setup step reads the bound
        // views.
        inflate(getContext(), R.layout.bottombar_layout, this);
        ButterKnife.bind(this);

        EventBus.getInstance().register(this);

        account = AccountHelper.getInstance().getSession();
        videolandService = NetworkLayer.getInstance().getVideolandService();
        // Started before the menu exists; its result only lands in isConverted later,
        // asynchronously.
        checkVideolandStatus();

        // The menu resource chosen here decides whether videoland_tab exists; applyMenuStyling
        // then walks whichever items were loaded.
        if(FeatureUtils.isVideolandEnabled()) {
            mBottomNavigationView.inflateMenu(R.menu.main_bottom_navigation_videoland);
        }else {
            mBottomNavigationView.inflateMenu(R.menu.main_bottom_navigation);
        }

        applyMenuStyling();
        setupContainerPosition();
        setupRecycler();
        setupOverlayTouch();
        // setupNavigation ends by selecting home_tab, which runs the selection listener and
        // commits the home fragment; the reselect listener is attached only after that.
        setupNavigation();
        setupReselectListener();
    }

    private void checkVideolandStatus() {

        // Only a logged-in session queries the service by account id; being logged out, a failed
        // login check or a failed request each leave isConverted false. The request runs on the io
        // scheduler, and its result is written on the main thread, the same thread that reads it
        // in the tab listener.
        AccountHelper.getInstance().getLoginStatus().addCallback(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                if(value) {
                    videolandService.checkStatus(account.getAccountId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(videolandCheck -> {
                                isConverted = videolandCheck.converted;
                            }, error -> {
                                isConverted = false;
                            });
                }else{
                    isConverted = false;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                isConverted = false;
            }
        });
    }

    private void setupContainerPosition() {
        // Runs once after the first layout, when real heights exist; removing the listener first
        // stops it from repeating on every later layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a view height of 400 and a navigation height of 56 give Y = 344.
                mBottomContainer.setY(getHeight() - mBottomNavigationView.getHeight());
            }
        });
    }

    private void setupRecycler() {
        // Horizontal list filled by BottomBarAdapter from BottomBarHelper's items.
        mBottomSlideOutRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBottomSlideOutRecyclerView.setAdapter(new BottomBarAdapter(getContext()));

        // On older devices we can do our own view drawing order handling to have reordered
        // children be drawn on top.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBottomSlideOutRecyclerView.setChildDrawingOrderCallback((childCount, step) -> {
                // Find out where our item is supposed to be drawn.
                int index = mBottomSlideOutRecyclerView.indexOfChild(reorderingView);
                // Covers both a null view and a view that is not currently a child of the list.
                if (reorderingView == null || index == -1) return step;

                // Do the reordering.
                if (step == childCount - 1) return index;
                // Draws reorderingView last and shifts the steps at or after its index up by one,
                // so every child is drawn exactly once: with four children and index 1, steps 0,
                // 1, 2, 3 draw children 0, 2, 3, 1.
                return step >= index ? step + 1 : step;
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility") // We do actually accept clicks, inside the gestureDetector
    private void setupOverlayTouch() {

        mOverlay.setOnTouchListener(new View.OnTouchListener() {

            // True once an ACTION_MOVE has arrived; tells ACTION_UP whether to snap a drag or
            // leave a plain tap to tapDetector.
            boolean dragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event reaches tapDetector first, so a tap without movement still reaches a
                // tab through onSingleTapUp.
                tapDetector.onTouchEvent(event);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        dragStartY = event.getRawY() - mBottomContainer.getTranslationY();
                        break;

                    case MotionEvent.ACTION_UP:

                        if(dragging) {
                            int recyclerHeight = mBottomSlideOutRecyclerView.getHeight();
                            // Snap rule: open when less than half the list height is hidden. With
                            // a list 200 high, a translation of 80 opens (80 < 100) and 120
                            // closes; recyclerHeight / 2 is integer division.
                            boolean isOpen = mBottomContainer.getTranslationY() < recyclerHeight / 2;
                            setSlideOutVisible(isOpen);

                            dragging = false;
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:

                        dragging = true;
                        // Translation follows the finger: dragStartY 500 and a current raw Y of
                        // 560 give y = 60, which is 60 pixels down from fully open.
                        float y = -(dragStartY - event.getRawY());
                        // No animation, so the container tracks the finger. Positions outside 0 to
                        // the list height are rejected by animateTo, leaving the container at its
                        // last accepted value.
                        animateTo(y, false);
                        return true;
                }

                return false;
            }
        });
    }


    public void applyMenuStyling() {

        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "ProximaNova-Reg.otf");
        TypefaceSpan typefaceSpan = new TypefaceSpan("", myTypeface);

        for (int i = 0; i < mBottomNavigationView.getMenu().size(); i++) {

            MenuItem item = mBottomNavigationView.getMenu().getItem(i);

            // Apply the Proxima Nova text
            final SpannableStringBuilder spannableTitle = new SpannableStringBuilder(item.getTitle());
            // The span covers the whole title, so the loaded typeface applies to every character;
            // one span object is shared by all items.
            spannableTitle.setSpan(typefaceSpan, 0, spannableTitle.length(), 0);
            item.setTitle(spannableTitle);

            if(item.getItemId() == R.id.favorite_tab) {

                // The favourite tab has no fixed icon. Its item is kept so setFavoriteIcon can
                // change it, and its look depends on whether a choice is saved.
                favoriteItem = item;
                favoriteTabIndex = i;

                BottomBarItem choice = getSavedBottomBarChoice();
                if(choice == null) {
                    // No saved choice: a placeholder icon and the menu's own styled title.
                    item.setIcon(R.drawable.dotted_square);
                }else{
                    setFavoriteIcon(choice.smallIcon);
                    // The choice's plain name replaces the styled title, so this title does not
                    // carry the typeface span.
                    item.setTitle(choice.name);
                }

            }else {
                // Tabs without an entry in tabIcons keep the icon from the menu resource.
                BottomBarIcon icon = tabIcons.get(item.getItemId());
                if (icon != null) {
                    setTabIcon(item, icon.inactiveResource, icon.activeResource);
                }
            }
        }

        // Apply tinting from the interface
        mBottomNavigationView.setItemIconTintList(null);
        // Text colour comes from the style provider. Icons keep their own colours because the tint
        // list was cleared just above, which lets the state lists built in setTabIcon show
        // through.
        mBottomNavigationView.setItemTextColor(styleProvider.getStyle().bottomBarTintColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Assume we have elevation to separate bottomBar from underlying content.
            mOverlay.setElevation(mBottomNavigationView.getElevation());
            mBottomSlideOutRecyclerView.setElevation(mBottomNavigationView.getElevation());
        }
    }

    private void setFavoriteIcon(int resource) {
        // Relies on applyMenuStyling having found favorite_tab first; favoriteItem is unset until
        // then.
        favoriteItem.setIcon(resource);
    }

    public ViewPropertyAnimator setSlideOutVisible(boolean visible) {
        if (!(mBottomSlideOutRecyclerView.getMeasuredHeight() > 0)) {
            // Force a measurement if we haven't any for this view.
            mBottomSlideOutRecyclerView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        }
        // Open means no translation; closed means shifted down by the list's full measured height,
        // for example 0 versus 200 for a list 200 high.
        float targetY = visible ? 0 : mBottomSlideOutRecyclerView.getMeasuredHeight();
        // Returns null when the target falls outside animateTo's range.
        return animateTo(targetY, true);
    }

    private ViewPropertyAnimator animateTo(float y, boolean animate) {
        // The allowed range is 0 to the list's current height inclusive; before the list is laid
        // out its height is 0, so only 0 passes then.
        if (y > mBottomSlideOutRecyclerView.getHeight() || y < 0) {
            // Return null if we are out of bounds!
            return null;
        }

        // Snaps last 300 ms with deceleration, while drag tracking uses duration 0.
        // setListener(null) drops any listener left on the container's shared animator by an
        // earlier call.
        ViewPropertyAnimator animator = mBottomContainer
                .animate()
                .translationY(y)
                .setDuration(animate ? 300 : 0)
                .setInterpolator(animate ? new DecelerateInterpolator() : null)
                .setListener(null);

        animator.start();

        // Fires only at the two ends: 0 reports open, exactly the list height reports closed, and
        // intermediate drag positions report nothing. It fires when the move starts, not when the
        // animation ends.
        if(openCloseListener != null) {
            float collapsed = mBottomSlideOutRecyclerView.getHeight();
            if(y == 0) openCloseListener.onSlideChanged(true);
            else if(y == collapsed) openCloseListener.onSlideChanged(false);
        }

        return animator;
    }

    private void setupNavigation() {

        mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {

            // The hosting context must be a MainActivity, or this cast fails.
            MainActivity activity = (MainActivity) getContext();
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            Fragment fragment;
            // Each content tab reuses the fragment found under its tag or creates one. It then
            // replaces the main container with that fragment under the same tag and adds the step
            // to the back stack under that name.
            switch (item.getItemId()) {
                case R.id.catchup_tab:
                    fragment = supportFragmentManager.findFragmentByTag("gemist fragment");
                    if (fragment == null) {
                        fragment = CatchupFragment.create();
                    }
                    fragmentTransaction.replace(R.id.main_content_container, fragment, "gemist fragment");
                    fragmentTransaction.addToBackStack("gemist fragment");
                    break;
                case R.id.favorite_tab:
                    // With a saved choice the tab opens that program and returns false. The tab is
                    // then not selected, no listener is told and the transaction is never
                    // committed.
                    BottomBarItem choice = getSavedBottomBarChoice();
                    if (choice != null) {
                        Intent intent = new Intent(getContext(), ProgramActivity.class);
                        intent.putExtra("KEY_ABSTRACT", String.valueOf(choice.abstractKey));
                        getContext().startActivity(intent);
                        return false;
                    } else {
                        // Without a choice the tab toggles the slide-out: a nonzero translation
                        // means it is at least partly closed, so it opens, and at 0 it closes. The
                        // transaction then commits with no change.
                        boolean collapsed = mBottomContainer.getTranslationY() != 0;
                        setSlideOutVisible(collapsed);
                        break;
                    }
                case R.id.home_tab:
                    fragment = supportFragmentManager.findFragmentByTag("home fragment");
                    if (fragment == null) {
                        fragment = HomeFragment.create();
                    }
                    fragmentTransaction.replace(R.id.main_content_container, fragment, "home fragment");
                    fragmentTransaction.addToBackStack("home fragment");

                    break;
                case R.id.preview_tab:
                    fragment = supportFragmentManager.findFragmentByTag("vooruit fragment");
                    if (fragment == null) {
                        fragment = PreviewFragment.create();
                    }
                    fragmentTransaction.replace(R.id.main_content_container, fragment, "vooruit fragment");
                    fragmentTransaction.addToBackStack("vooruit fragment");
                    break;
                case R.id.profile_tab:
                    fragment = supportFragmentManager.findFragmentByTag("profiel fragment");
                    if (fragment == null) {
                        fragment = ProfileFragment.create();
                    }
                    fragmentTransaction.replace(R.id.main_content_container, fragment, "profiel fragment");
                    fragmentTransaction.addToBackStack("profiel fragment");
                    break;

                case R.id.videoland_tab:
                    fragment = supportFragmentManager.findFragmentByTag("videoland fragment");
                    // Any existing fragment is removed in its own transaction, and a new one is
                    // always built from the current isConverted. The tab therefore reflects the
                    // latest status check rather than a cached fragment.
                    if(fragment != null){
                        supportFragmentManager.beginTransaction().remove(fragment).commit();
                    }
                    fragmentTransaction.replace(R.id.main_content_container, VideolandFragment.create(isConverted), "videoland fragment");
                    fragmentTransaction.addToBackStack("videoland fragment");
                    break;
            }

            // Runs for every selection that gets this far, including the favourite toggle.
            if(openCloseListener != null) {
                openCloseListener.onTabSelected(item.getItemId());
            }

            if(scrollToTopListener != null) {
                scrollToTopListener.onScrollToTop();
            }

            fragmentTransaction.commit();
            return true;
        });

        // Selecting home_tab here calls the listener above, so the home fragment is committed
        // during initViews.
        mBottomNavigationView.setSelectedItemId(R.id.home_tab);
    }

    public void setItemSelected(int id) {
        // Goes through the same navigation listeners as a tap on the tab.
        mBottomNavigationView.setSelectedItemId(id);
    }

    private BottomBarItem getSavedBottomBarChoice() {
        BottomBarItem choice = null;

        // Old storage location, read with an empty default.
        String json = PreferenceStore.getString("bottombar_object_key", "");
        choice = gson.fromJson(json, BottomBarItem.class);

        // Move a choice stored under the old key into the bottom bar store and remove that key
        if (choice != null) {
            // Any choice found there is copied into bottomBarStore and the old key removed, so
            // this move happens only once.
            bottomBarStore.saveBottomBarChoice(choice);
            PreferenceStore.remove("bottombar_object_key");
        }

        // The result always comes from looking up bottomBarStore's key in BottomBarHelper, so the
        // object parsed above is never returned directly.
        choice = BottomBarHelper.find(bottomBarStore.getBottomBarKey());

        return choice;
    }

    private void setupReselectListener() {

        mBottomNavigationView.setOnNavigationItemReselectedListener(item -> {

            MainActivity activity = (MainActivity) getContext();
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Fragment fragment;

            // Reselecting refreshes the tab's fragment when one of the expected type is found
            // under its tag, then asks for a scroll to top. Every other tab returns early without
            // scrolling.
            switch (item.getItemId()) {
                case R.id.home_tab:
                case R.id.preview_tab:
                    // home_tab and preview_tab share this branch and pick their tag by id.
                    fragment = supportFragmentManager.findFragmentByTag(item.getItemId() == R.id.home_tab ? "home fragment" : "vooruit fragment");
                    if(fragment instanceof MainFragment) {
                        ((MainFragment)fragment).refresh();
                    }
                    break;
                case R.id.catchup_tab:
                    fragment = supportFragmentManager.findFragmentByTag("gemist fragment");
                    if(fragment instanceof CatchupFragment) {
                        ((CatchupFragment)fragment).refresh();
                    }
                    break;
                case R.id.profile_tab:
                    fragment = supportFragmentManager.findFragmentByTag("profiel fragment");
                    if(fragment instanceof ProfileFragment) {
                        ((ProfileFragment)fragment).refresh();
                    }
                    break;
                default:
                    return;
            }

            if(scrollToTopListener != null) {
                scrollToTopListener.onScrollToTop();
            }
        });
    }

    private SparseArray<BottomBarIcon> createIconMap() {
        // Keyed by menu item id; favorite_tab has no entry because applyMenuStyling gives it icons
        // separately.
        SparseArray<BottomBarIcon> map = new SparseArray<>();

        map.put(R.id.catchup_tab, new BottomBarIcon(R.drawable.ic_gemist_inactive, R.drawable.ic_gemist_active));
        map.put(R.id.home_tab, new BottomBarIcon(R.drawable.ic_trending_inactive, R.drawable.ic_trending_active));
        map.put(R.id.preview_tab, new BottomBarIcon(R.drawable.ic_vooruit_inactive, R.drawable.ic_vooruit_active));
        map.put(R.id.profile_tab, new BottomBarIcon(R.drawable.ic_user_inactive, R.drawable.ic_user_active));
        map.put(R.id.videoland_tab, new BottomBarIcon(R.drawable.videoland_inactive, R.drawable.videoland));

        return map;
    }

    private boolean isTouchWithin(View view, int x, int y, boolean extendTapArea) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Screen coordinates, matching the raw touch coordinates passed in by tapDetector.
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();

        // Widening moves the left and top edges back by half the size and grows the size by the
        // same amount, so only those two sides extend: a view at left 100 and width 60 accepts x
        // from 70 to 160.
        if(extendTapArea) {
            left -= width / 2;
            width += width / 2;
            top -= height / 2;
            height += height / 2;
        }

        // Points exactly on an edge count as inside.
        if (x < left || x > left + width || y < top || y > top + height) {
            return false;
        }

        return true;
    }

    private void setTabIcon(MenuItem item, int inactiveResource, int activeResource) {
        StateListDrawable iconDrawable = new StateListDrawable();

        Drawable checkedDrawable = tintDrawable(activeResource, styleProvider.getStyle().bottomBarTintedColor);
        // Order matters: a StateListDrawable uses the first state set that matches, and the empty
        // set matches everything, so the checked entry must be added first.
        iconDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        // The inactive icon is left untinted.
        iconDrawable.addState(new int[]{}, getResources().getDrawable(inactiveResource));
        item.setIcon(iconDrawable);
    }

    private Drawable tintDrawable(int drawableRes, int color) {
        // On older platforms the bitmap is drawn into a new ARGB_8888 copy through a
        // LightingColorFilter whose multiply colour is color. The resource must be a
        // BitmapDrawable, or the cast fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Bitmap myBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), drawableRes)).getBitmap();
            Bitmap tintedBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tintedBitmap);
            Paint paint = new Paint();
            paint.setColorFilter(new LightingColorFilter(color, 1));
            canvas.drawBitmap(myBitmap, 0, 0, paint);

            return new BitmapDrawable(getContext().getResources(), tintedBitmap);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
            // On newer platforms a MULTIPLY filter with color is applied directly to the drawable
            // returned by ContextCompat.
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return drawable;
        }
    }

    public int getCollapsedHeight() {
        // Returns the navigation view's current height, which is 0 before layout.
        return mBottomNavigationView.getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases everything held in subscriptions when the view leaves the window. In RxJava 1,
        // a composite that has been unsubscribed also unsubscribes anything added to it later.
        if (subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
    }

    public void setOpenCloseListener(OpenCloseListener openCloseListener) {
        this.openCloseListener = openCloseListener;
    }

    public void setOnScrollToTopListener(ScrollToTopListener listener) {
        this.scrollToTopListener = listener;
    }

    /**
     * onTabSelected gets the id of each selected tab except a favourite tab with a saved choice.
     * onSlideChanged is called by animateTo only when a move targets the fully open or fully
     * closed position.
     */
    public interface OpenCloseListener {
        void onTabSelected(int id);
        void onSlideChanged(boolean open);
    }

    public interface ScrollToTopListener {
        /**
         * Called after each committed tab selection, and after reselecting home, preview, catchup
         * or profile.
         */
        void onScrollToTop();
    }
}
