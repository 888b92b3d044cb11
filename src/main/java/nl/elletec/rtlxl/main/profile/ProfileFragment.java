/*
 * Builds the profile screen: a color-theme picker, two tabs that switch between the lists and the
 * settings, and a pager that holds a FavoriteView only when the user is logged in. onCreateView
 * binds the views, builds the swatches and the listeners, then calls update. update rereads the
 * session and rebuilds the pager and the mode; it runs again after the settings save a profile and
 * on one activity result. Tab index 0 means lists and 1 means settings, in both the listener and
 * showSettings. A picked photo is loaded into the header image.
 */
package nl.elletec.rtlxl.main.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.settings.SettingsView;
import nl.elletec.rtlxl.pojo.rtl.ColorTheme;
import nl.elletec.rtlxl.ui.ViewPages;
import nl.elletec.rtlxl.utils.style.CardStyler;
import nl.elletec.rtlxl.utils.style.ThemeChangeEvent;
import nl.elletec.rtlxl.views.ProfilePhotoView;

/**
 * The profile tab: a header with the user's photo or initial, and two modes, the user's lists
 * (continue watching and favourite programmes, logged in only) and the settings.
 */
public class ProfileFragment extends Fragment {

    /**
     * Request code for the image picker started by clickedPhoto; onActivityResult checks it.
     */
    private static final int REQUEST_PHOTO = 600;

    ViewPager mViewPager;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    TFImageView mProfileImage;
    TabLayout mProfileTabs;
    ViewPager mColorPicker;
    View mColorContainer;
    Toolbar mToolbar;
    TextView mChooseColorText;
    AppBarLayout mAppBarLayout;
    ProfilePhotoView mProfilePhotoView;
    View mUploadOverlay;
    View mPhotoSpinner;
    SettingsView mSettingsSettings;
    View mSettingsView;
    View mProfileView;

    /**
     * onCreateView reads every swatch color from it and sets themes through it, so it has to be
     * set before the view is created.
     */
    CardStyler styler;

    /**
     * Set by update: a new view when logged in, null otherwise. The pager's count and refresh both
     * read it.
     */
    private FavoriteView favoriteView;

    public static ProfileFragment create() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        EventBus.getInstance().register(this);
        List<View> swatches = new ArrayList<>();
        // One swatch per theme. A tap sets the styler's theme and posts a ThemeChangeEvent on the
        // account component's bus.
        for (int theme : ColorTheme.ALL_THEMES) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(styler.getThemeColor(theme));
            swatch.setOnClickListener(v -> {
                styler.setTheme(theme);
                AccountHelper.getComponent().getEventBus().post(new ThemeChangeEvent());
            });
            swatches.add(swatch);
        }
        mColorPicker.setAdapter(new ViewPages(swatches, null) {
            @Override
            public float getPageWidth(int position) {
                // Each page takes an equal share of the pager's width, so all swatches fit side by
                // side; with five themes each page is 0.2 wide.
                return 1f / ColorTheme.ALL_THEMES.length;
            }
        });
        mProfileTabs.addTab(mProfileTabs.newTab().setText(R.string.profile_tab_lists));
        mProfileTabs.addTab(mProfileTabs.newTab().setText(R.string.profile_tab_settings));
        mProfileTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 shows the settings; any other position shows the lists.
                showMode(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab again reloads the lists and scrolls back to the
                // top.
                refresh();
            }
        });
        mSettingsSettings.setUpdateUiListener(new SettingsView.UpdateUiListener() {
            @Override
            public void onProfileSaved() {
                update();
            }

            @Override
            public void onError(int stringRes) {
                Snackbar.make(mSettingsView, stringRes, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onStateChanged(boolean isLoading) {
                mPhotoSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });
        // Sets the initial tab, mode and pager contents for the current session.
        update();
        return view;
    }

    /** Shows the current session: the lists when logged in, else the settings with login. */
    public void update() {
        boolean loggedIn = AccountHelper.getInstance().getSession().isLoggedIn();
        mSettingsSettings.attachFragment(this);
        // Hidden and shown again, the letter view takes the current profile's name.
        mProfilePhotoView.setVisibility(View.GONE);
        mProfilePhotoView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mUploadOverlay.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // A fresh FavoriteView on every update. The adapter below reads this field, so it must be
        // assigned before setAdapter.
        favoriteView = loggedIn ? new FavoriteView(getContext()) : null;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Zero pages when logged out, so instantiateItem is never asked to add a null
                // view.
                return favoriteView == null ? 0 : 1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(favoriteView);
                return favoriteView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // showMode is also called directly, because selecting a tab that is already selected does
        // not report onTabSelected.
        if (loggedIn) {
            mProfileTabs.getTabAt(0).select();
            showMode(false);
        } else {
            showSettings();
        }
    }

    public void showSettings() {
        mProfileTabs.getTabAt(1).select();
        showMode(true);
    }

    private void showMode(boolean settings) {
        mSettingsView.setVisibility(settings ? View.VISIBLE : View.GONE);
        mProfileView.setVisibility(settings ? View.GONE : View.VISIBLE);
    }

    /** The tab was chosen again: reload the lists and go back to the top. */
    public void refresh() {
        if (favoriteView != null) {
            favoriteView.refresh();
            favoriteView.scrollToTop();
        }
        // The settings scroll to the top whether or not the user is logged in.
        mSettingsSettings.scrollToTop();
    }

    void clickChooseColor() {
        // Toggles the picker: visible becomes gone, and gone or invisible becomes visible.
        mColorContainer.setVisibility(mColorContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void clickedPhoto() {
        // Any app that returns content of an image type can answer.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only a result that carries a URI changes the header. The letter view is hidden so that
        // the loaded photo shows.
        if (requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
            mProfileImage.load(data.getData());
            mProfilePhotoView.setVisibility(View.GONE);
        } else if (requestCode == 500) {
            // Login, registration or logout from the settings.
            update();
        }
    }
}
