package com.valraro.tfimageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an extension of {@link AppCompatImageView}, which allows loading images
 * from any model {@link Object}.
 */
public class TFImageView extends AppCompatImageView {

  /**
   * Created once per view and reused by every load call, so settings added to it persist for all
   * later loads of this view.
   */
  private final RequestConfig config = new RequestConfig();

  /**
   * Constructor
   */
  public TFImageView(Context context) {
    super(context);
  }

  /**
   * Constructor
   */
  public TFImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Constructor
   */
  public TFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Configures the behavior for every {@link TFImageView#load(Object)} call.
   */
  public RequestConfig getConfig() { return config; }

  /**
   * Loads the requested image, using the {@link #getConfig()} on this {@link TFImageView}.
   * @return True if the image loading request could be configured and initiated.
   */
  public <T> boolean load(T model) { return load(model, null); }

  /**
   * Configures the {@link BitmapRequestBuilder} that will load the image and then
   * refines it using the provided {@link RequestConfigurer}, allowing to apply new
   * {@link Transformation} or {@link ViewPropertyAnimation.Animator} to just some of the images.
   *
   * @param model Model that will be used to load the image.
   * @param configurer Configuration that will be applied to the {@link BitmapRequestBuilder}
   * @param <T> Model Class.
   *
   * @return True if the image loading request could be configured and initiated.
   */
  public <T> boolean load(T model, RequestConfigurer configurer) {
    // A request is never started for a finishing or destroyed Activity. Every other path returns
    // true once the request is handed off.
    if (!isActivityAlive()) {
      return false;
    }

    BitmapRequestBuilder requestBuilder = Glide.with(getContext())
        .load(model)
        .asBitmap()
        .format(config.decodeFormat)
        .placeholder(config.placeholderResId);

    // Transformations are applied only when a RenderScript library loads. Otherwise the image
    // loads without them and the call still returns true.
    if (!config.transformations.isEmpty() && hasRenderScriptSupport()) {
      Transformation[] transformations = new Transformation[config.transformations.size()];
      config.transformations.toArray(transformations);
      requestBuilder.transform(transformations);
    }

    if (config.listener != null) {
      requestBuilder.animate(config.listener);
    }

    // Runs after the shared config is applied to the builder and before the request starts, so
    // per-call changes act on top of the shared settings.
    if (configurer != null) {
      configurer.configure(requestBuilder);
    }

    requestBuilder.into(this);

    return true;
  }

  /**
   * Checks if the parent activity is in a valid state to initiate an image request.
   * @return True if in a valid state.
   */
  private boolean isActivityAlive() {
    // Non-Activity contexts are not inspected and count as alive. This includes wrappers around an
    // Activity.
    if (!(getContext() instanceof Activity)) {
      return true;
    }

    Activity activity = (Activity) getContext();
    // isDestroyed exists only from API 17. The version check short-circuits, so older devices rely
    // on isFinishing alone.
    if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
      return false;
    }

    return !activity.isFinishing();
  }

  /**
   * Checks if the device supports RenderScript.
   * @return True if the device supports RenderScript.
   */
  private boolean hasRenderScriptSupport() {
    boolean supportLoaded;
    try {
      System.loadLibrary("RSSSupport");
      supportLoaded = true;
    } catch (SecurityException | UnsatisfiedLinkError | NullPointerException ignored) {
      supportLoaded = false;
    }

    boolean rsLoaded;
    try {
      System.loadLibrary("RS");
      rsLoaded = true;
    } catch (SecurityException | UnsatisfiedLinkError | NullPointerException ignored) {
      rsLoaded = false;
    }

    // Both libraries are tried on every call. Success of either one counts as support, and a
    // caught failure only marks that one library as missing.
    return supportLoaded || rsLoaded;
  }

  /**
   * Interface used to intercept the {@link BitmapRequestBuilder} before it is used.
   */
  public interface RequestConfigurer {

    /**
     * Configures the {@link BitmapRequestBuilder} before it is used.
     * @param requestBuilder Request builder that will load the image.
     */
    void configure(BitmapRequestBuilder requestBuilder);
  }

  /**
   * Holds all the request information so it can be used for each new
   * {@link TFImageView#load(Object)} call.
   */
  public final class RequestConfig {

    /**
     * Only grows. Entries are copied in insertion order into the array passed on each load.
     */
    private final List<Transformation<Bitmap>> transformations;

    private int placeholderResId;

    private ViewPropertyAnimation.Animator listener;

    private DecodeFormat decodeFormat;

    /**
     * Constructor
     */
    private RequestConfig() {
      // Defaults are no transformations, placeholder ID 0 (never a valid Android resource ID) and
      // DecodeFormat.DEFAULT.
      this.transformations = new ArrayList<>();
      this.placeholderResId = 0;
      this.decodeFormat = DecodeFormat.DEFAULT;
    }

    /**
     * Add a {@link Transformation} that will be used to modify the {@link Bitmap} before it
     * is displayed.
     *
     * @param transformation {@link Transformation} that will be used when loading the image.
     * @return Reference to the {@link RequestConfig} itself.
     */
    public RequestConfig addTransformation(Transformation<Bitmap> transformation) {
      this.transformations.add(transformation);

      return this;
    }

    /**
     * Sets the resource used as placeholder image.
     *
     * @param placeholderResId Resource ID used as placeholder image.
     * @return Reference to the {@link RequestConfig} itself.
     */
    public RequestConfig setPlaceholderResId(int placeholderResId) {
      this.placeholderResId = placeholderResId;
      return this;
    }

    public RequestConfig placeholder(int placeholderResId) {
      return setPlaceholderResId(placeholderResId);
    }

    /**
     * Sets the format used to decode the image.
     *
     * @param decodeFormat {@link DecodeFormat} used to decode the image.
     * @return Reference to the {@link RequestConfig} itself.
     */
    public RequestConfig setDecodeFormat(DecodeFormat decodeFormat) {
      this.decodeFormat = decodeFormat;
      return this;
    }

    public RequestConfig format(DecodeFormat decodeFormat) {
      return setDecodeFormat(decodeFormat);
    }

    /**
     * Loads the requested image, using the parameters configured on this {@link RequestConfig}.
     * @return True if the image loading request could be configured and initiated.
     */
    public <T> boolean load(T model) { return load(model, null); }

    /**
     * Configures the {@link BitmapRequestBuilder} that will load the image and then
     * refines it using the provided {@link RequestConfigurer}, allowing to apply new
     * {@link Transformation} or {@link ViewPropertyAnimation.Animator} only to some of the images.
     *
     * @param model Model that will be used to load the image.
     * @param configurer Configuration that will be applied to the {@link BitmapRequestBuilder}
     * @param <T> Model Class.
     *
     * @return True if the image loading request could be configured and initiated.
     */
    public <T> boolean load(T model, RequestConfigurer configurer) {
      // This is a non-static inner class, so the call delegates to the view that owns this config.
      return TFImageView.this.load(model , configurer);
    }
  }
}
