/*
 * Connects a ProfileFragment to its view tree. Each field is looked up by resource id and cast to
 * its declared type, and two views also get click handlers that forward to clickChooseColor and
 * clickedPhoto. A required view missing from the layout makes the lookup fail with a message
 * naming the field or method. Calling unbind reverses all of it, nulling every field and removing
 * both listeners, and it may run only once.
 */
package nl.elletec.rtlxl.main.profile;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import nl.elletec.rtlxl.main.settings.SettingsView;
import nl.elletec.rtlxl.views.ProfilePhotoView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Held, together with uploadOverlayView, so unbind can detach the listeners set here.
   */
  private View chooseColorView;

  private View uploadOverlayView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.profile_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.profile_collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", TFImageView.class);
    target.mProfileTabs = Utils.findRequiredViewAsType(source, R.id.profile_tabs, "field 'mProfileTabs'", TabLayout.class);
    target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.profile_color_picker, "field 'mColorPicker'", ViewPager.class);
    target.mColorContainer = Utils.findRequiredView(source, R.id.profile_color_container, "field 'mColorContainer'");
    // The toolbar id comes from another library's R class, so the layout has to contain a view
    // with that library's id or the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, com.elletec.rtlanalytics.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup serves both the text field and the click handler; castView then checks that the
    // same view is a TextView.
    view = Utils.findRequiredView(source, R.id.profile_choose_color, "field 'mChooseColorText' and method 'clickChooseColor'");
    target.mChooseColorText = Utils.castView(view, R.id.profile_choose_color, "field 'mChooseColorText'", TextView.class);
    chooseColorView = view;
    // The debouncing listener ignores a click that follows too soon after the last one, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChooseColor();
      }
    });
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.profile_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mProfilePhotoView = Utils.findRequiredViewAsType(source, R.id.profile_letter, "field 'mProfilePhotoView'", ProfilePhotoView.class);
    view = Utils.findRequiredView(source, R.id.profile_image_upload_overlay, "field 'mUploadOverlay' and method 'clickedPhoto'");
    // The overlay is stored as a plain View, both in the fragment and here for unbind.
    target.mUploadOverlay = view;
    uploadOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickedPhoto();
      }
    });
    target.mPhotoSpinner = Utils.findRequiredView(source, R.id.progress_photo_indicator, "field 'mPhotoSpinner'");
    target.mSettingsSettings = Utils.findRequiredViewAsType(source, R.id.settings_settings, "field 'mSettingsSettings'", SettingsView.class);
    target.mSettingsView = Utils.findRequiredView(source, R.id.profile_fragment_settings, "field 'mSettingsView'");
    target.mProfileView = Utils.findRequiredView(source, R.id.profile_fragment_view, "field 'mProfileView'");
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second call finds null and throws.
    this.target = null;

    target.mViewPager = null;
    target.mCollapsingToolbarLayout = null;
    target.mProfileImage = null;
    target.mProfileTabs = null;
    target.mColorPicker = null;
    target.mColorContainer = null;
    target.mToolbar = null;
    target.mChooseColorText = null;
    target.mAppBarLayout = null;
    target.mProfilePhotoView = null;
    target.mUploadOverlay = null;
    target.mPhotoSpinner = null;
    target.mSettingsSettings = null;
    target.mSettingsView = null;
    target.mProfileView = null;

    // Removing the listeners stops clicks on views that outlive the binding from reaching the
    // fragment.
    chooseColorView.setOnClickListener(null);
    chooseColorView = null;
    uploadOverlayView.setOnClickListener(null);
    uploadOverlayView = null;
  }
}
