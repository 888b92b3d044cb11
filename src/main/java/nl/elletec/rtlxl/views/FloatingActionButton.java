/*
 * Draws a round image button that shows one item from a list, toggles that item's selection when
 * tapped and reports the new state to an ItemClickListener. setItems stores the list, picks the
 * shown item, puts it in the view's tag and calls updateImage. updateImage runs updateBackground,
 * then createDrawable, then setBackgroundCompat. Before Lollipop the shadow is a drawable layer,
 * so readAttributes enlarges size and adjustMargins pulls the margins in by the same amount.
 * showItem and hideItem share the hidden, animating and runningAnimation fields, so a show can cut
 * off a running hide. setSelected, showItem and the click path read selectedItem and the tag, so
 * setItems has to run before them.
 */
package nl.elletec.rtlxl.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.sollevia.rtl5.rtlxl.AppResources;
import com.sollevia.rtl5.rtlxl.R;

import java.util.List;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.managers.StyleManager;
import nl.elletec.rtlxl.pojo.rtl.FloatingActionItem;
import nl.elletec.rtlxl.utils.style.CardStyler;

@SuppressLint("CutPasteId")
public class FloatingActionButton extends AppCompatImageView implements View.OnClickListener, View.OnTouchListener{
    private int color;
    private boolean shadowEnabled;
    private FAB_STYLE style;

    private int size;
    private boolean hidden = false;
    private boolean useLollipop = AnimationSettings.isLollipop();
    private boolean animating = false;

    //Flag - fab margins have been corrected for shadows
    private boolean marginsAdjusted;
    /**
     * Width in pixels of the shadow ring drawn around the oval before Lollipop; readAttributes
     * sets it and adjustMargins and createDrawable use it.
     */
    private int shadowSize;

    private ItemClickListener clickListener;
    /**
     * The items the button can show; showItem picks one by index and showSelectedItem finds the
     * current one with indexOf.
     */
    private List<FloatingActionItem> items;
    /**
     * Holds the hide animation so that showItem can cancel it; showItem runs when this is non-null
     * even if hidden is still false.
     */
    private AnimatorSet runningAnimation;
    private CardStyler shaderFactory;
    /**
     * The item now shown; setSelected, updateImage and the background methods read it without a
     * null check.
     */
    private FloatingActionItem selectedItem;

    private boolean showClickAnimation = true;

    public interface ItemClickListener{
        void onItemClick(FloatingActionItem item, boolean selected);
    }

    public enum FAB_STYLE {
        bottom,
        program,
        toolbar_attached,
        connect,
        subitem,
        settings
    }


    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingActionButton(Context context){
        this(context, null);
    }

    public void setFABStyle(FAB_STYLE style){
        this.style = style;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, but its result is replaced below by a square of size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shadowEnabled && !useLollipop) adjustMargins();
        // The view is always size by size, whatever the parent asks for; without XML attributes
        // readAttributes never runs, so size stays 0.
        setMeasuredDimension(size, size);
    }

    /**
     * The view grows by shadowSize on each side, and negative margin offsets keep the circle where
     * it was; for example, a 16 px margin with a 4 px shadow becomes 12 px. The marginsAdjusted
     * flag stops later measure passes from subtracting the shadow again.
     */
    private void adjustMargins() {
        //Pull the margins in by the shadow drawn around the button
        if (!marginsAdjusted && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.setMargins(
                    lp.leftMargin - shadowSize,
                    lp.topMargin - shadowSize,
                    lp.rightMargin - shadowSize,
                    lp.bottomMargin - shadowSize);
            requestLayout();
            marginsAdjusted = true;
        }
    }

    /**
     * Layout previews skip the style manager, so shaderFactory stays null there and createDrawable
     * skips the shader.
     */
    private void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {
            shaderFactory = StyleManager.getInstance().getCardStyler();
        }
        color = getColor(android.R.color.white);
        shadowEnabled = true;
        if (attrs != null) readAttributes(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        // The tag's item is written before the selectable check, so that item's isSelected always
        // follows the last call.
        super.setSelected(selected);
        ((FloatingActionItem) getTag()).isSelected = selected;
        if(selectedItem.isSelectable) {

            updateImage();
        }
        else{
            // An item that can't be selected is at once set back to unselected, and the second
            // call takes the same branch with false, so the recursion stops.
            if(selected){
                setSelected(false);
            }
        }
    }

    private void updateImage() {
        updateBackground();

        // The selected image is used only when the item has one and the view is selected; every
        // other case shows the normal image.
        if(selectedItem.hasSelectedImage && isSelected()) {
            setImageDrawable(selectedItem.selectedImage);
        }
        else if(selectedItem.hasSelectedImage) {
            setImageDrawable(selectedItem.image);
        }
        else{
            setImageDrawable(selectedItem.image);
        }
    }

    public void updateBackground(){
        StateListDrawable listDrawable = new StateListDrawable();
        // Both the pressed and the default state get an oval built from the current selection with
        // the style shader; the ripple is what shows the press on Lollipop.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, createDrawable(isSelected(), null));
        listDrawable.addState(new int[]{}, createDrawable(isSelected(), null));
        setBackgroundCompat(listDrawable);
    }

    public void updateBackgroundStates(int[] selectedColors, int[] normalColors){
        StateListDrawable listDrawable = new StateListDrawable();
        // In both states, selectedColors are used while the view is selected and normalColors
        // otherwise.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, createDrawable(isSelected(), isSelected() ? selectedColors : normalColors));
        listDrawable.addState(new int[]{}, createDrawable(isSelected(), !isSelected() ? normalColors : selectedColors));
        setBackgroundCompat(listDrawable);
    }

    private Drawable createDrawable(boolean selected, int[] colors) {
        ShapeDrawable ovalShape = new ShapeDrawable(new OvalShape());
        if (!isInEditMode()) {
            // With no colors, the shader comes from the button style and the selected flag; with
            // colors, a shader is built from those colors.
            if(colors == null) {
                ovalShape.setShaderFactory(shaderFactory.createStyleShader(style, selected));
            }
            else{
                ovalShape.setShaderFactory(shaderFactory.createColorShader(colors));
            }
        }

        if (shadowEnabled && !useLollipop) {
            Drawable shadow = ContextCompat.getDrawable(getContext(), R.drawable.shadow);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shadow, ovalShape});
            // The oval is inset by shadowSize into layer 1, so the shadow in layer 0 shows as a
            // ring around it.
            layerDrawable.setLayerInset(1, shadowSize, shadowSize, shadowSize, shadowSize);
            return layerDrawable;
        }
        return ovalShape;
    }

    private void setBackgroundCompat(Drawable drawable) {
        if (useLollipop)
            setBackgroundLollipop(drawable);
        else setBackground(drawable);
    }

    @TargetApi(21)
    private void setBackgroundLollipop(Drawable drawable) {
        float elevation = getElevation();
        // A positive elevation that is already set is kept; otherwise the dimension resource is
        // used, and 0 is used when shadows are disabled.
        setElevation(shadowEnabled ? (elevation > 0 ? elevation : getContext().getResources().getDimension(R.dimen.fab_elevation_lollipop)) : 0);
        // The ripple uses the color attribute for every state and draws the oval as its content;
        // no mask is given.
        RippleDrawable ripple = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{color}), drawable, null);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is an oval of size by size, and clipping to it keeps the ripple and
                // content inside the circle.
                outline.setOval(0, 0, size, size);
            }
        });
        setClipToOutline(true);
        setBackground(ripple);
    }

    private int toPixelSize(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    private int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] resourceIds) {
        return context.obtainStyledAttributes(attrs, resourceIds, 0, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = obtainAttributes(context, attrs, AppResources.Styleable.FloatingActionButton);
        if (attributes != null) try {
            // Attributes are read by their position in the styleable array; a missing color falls
            // back to white, as in init.
            color = attributes.getColor(6,
                    getColor(android.R.color.white));
            shadowEnabled = attributes.getBoolean(7, true);
            int fabSize = attributes.getInt(8, 0);
            // A size value of 0 picks the normal dimensions and any other value picks the small
            // ones, for both the button and its shadow.
            this.size = toPixelSize(fabSize == 0 ? R.dimen.fab_size_normal : R.dimen.fab_size_small);
            shadowSize = toPixelSize(fabSize == 0 ? R.dimen.fab_shadow_size : R.dimen.fab_shadow_size_small);

            // Before Lollipop the view is enlarged by a shadow on each side; for example, a 56 px
            // button with a 4 px shadow measures 64 px.
            if (shadowEnabled && !useLollipop)
                this.size += shadowSize * 2;
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if a read throws.
            attributes.recycle();
        }
    }

    public void setItems(List<FloatingActionItem> items, boolean background, FAB_STYLE style) {
        setItems(items, background, style, 0);
    }

    /**
     * selectedIndex has to be a valid index into items, or get throws.
     */
    public void setItems(List<FloatingActionItem> items, boolean background, FAB_STYLE style, int selectedIndex) {
        this.items = items;
        this.style = style;

        // Both listeners are set because onTouch consumes the events and calls onClick itself.
        setOnClickListener(this);
        setOnTouchListener(this);

        selectedItem = this.items.get(selectedIndex);
        setTag(selectedItem);
        setSelected(selectedItem.isSelected);

        updateImage();

        // The dim view is inserted at this button's index in the parent, so it is drawn just
        // behind the button; it starts fully transparent, and the button must already have a
        // ViewGroup parent.
        if(background) {
            View darkBackground = new View(getContext());
            ((ViewGroup) getParent()).addView(darkBackground, ((ViewGroup) getParent()).indexOfChild(this));
            // addView has given the new view default layout params, so they can be sized to the
            // whole display here.
            darkBackground.getLayoutParams().width = RTLApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            darkBackground.getLayoutParams().height = RTLApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
            darkBackground.setBackgroundColor(getColor(R.color.fab_back_transwhite));
            darkBackground.setAlpha(0);
        }
    }

    public void showSelectedItem(){
        showItem(this.items.indexOf(selectedItem));
    }

    public void showItem(int index){
        // Runs only when the button is hidden or a hide animation is still held, so a visible
        // button is not animated again.
        if(hidden || runningAnimation != null){
            if(runningAnimation != null){
                // Cancelling an AnimatorSet also calls its end listener, which sets alpha 0,
                // INVISIBLE and hidden; the visibility set next has to come after this.
                runningAnimation.cancel();
                runningAnimation = null;
            }

            setVisibility(View.VISIBLE);

            selectedItem = this.items.get(index);
            setTag(selectedItem);
            setSelected(selectedItem.isSelected);
            updateImage();

            AnimatorSet totalAnimator = new AnimatorSet();
            AnimatorSet growAnimator = new AnimatorSet();
            AnimatorSet shrinkAnimator = new AnimatorSet();

            // The button grows from 0 to 110% while fading in, then settles back to 100%, which
            // gives a small overshoot.
            growAnimator.playTogether(ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.0F, 1.1F),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 0.0F, 1.1F), ObjectAnimator.ofFloat(this, View.ALPHA, 0.0F, 1.0F));
            shrinkAnimator.playTogether(ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.1F, 1.0F),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 1.1F, 1.0F));
            totalAnimator.playSequentially(growAnimator, shrinkAnimator);
            // The duration is passed on to each child animation, so each phase takes 200 ms, or
            // 400 ms in all.
            totalAnimator.setDuration(200l);
            totalAnimator.start();
            hidden = false;
        }
    }

    public void hideItem() {
        // A hide that has already started is not restarted; the animating flag is set only once
        // the animation begins.
        if (!hidden && !animating) {
            runningAnimation = new AnimatorSet();
            // The animators start from the current values, and the end listener then forces alpha
            // to 0 and hides the view.
            runningAnimation.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA, 0.5F),
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.0F),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 0.0F));
            runningAnimation.setDuration(200);

            runningAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setAlpha(0f);
                    setVisibility(View.INVISIBLE);
                    hidden = true;
                    animating = false;
                }
            });
            runningAnimation.start();
        }
    }


    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN is what makes the view receive the matching
                // ACTION_UP.
                if(showClickAnimation)
                    v.animate().scaleX(0.75f).scaleY(0.75f).setDuration(100).start();
                return true;

            case MotionEvent.ACTION_UP:
                // Because onTouch returns true, the normal click is never performed, so onClick is
                // called here; with the animation on, it runs only after the 100 ms scale back to
                // full size.
                if(showClickAnimation){
                    //onclick runs in the animator listener
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(v, View.SCALE_X, 1f),
                            ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f));
                    animatorSet.setDuration(100);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            onClick(v);
                        }
                    });
                    animatorSet.start();
                }
                else{
                    onClick(v);
                }
                return true;
        }

        // Any other action, such as a move or cancel, is not handled and returns false.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only selectable items toggle; the listener gets the state after the toggle, so
        // setClickInterface has to be called before such a click.
        if(v.getTag() != null && ((FloatingActionItem)v.getTag()).isSelectable) {
            setSelected(!isSelected());
            notifyItemClicked((FloatingActionItem)v.getTag(), isSelected());
        }
    }

    public void setClickInterface(ItemClickListener itemClickListener){
        clickListener = itemClickListener;
    }

    public void notifyItemClicked(FloatingActionItem item, Boolean selected){
        clickListener.onItemClick(item, selected);
    }

    public void setShowClickAnimation(boolean showClickAnimation) {
        this.showClickAnimation = showClickAnimation;
    }
}
