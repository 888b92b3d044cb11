/*
 * Describes one floating action entry: an int key, a label, an image, an optional selected image,
 * and selectable and selected flags. Items come from either constructor or from the nested
 * Builder, which resolves string and drawable resource ids through its Context and checks that
 * text and image are set before calling the full constructor.
 */
package nl.elletec.rtlxl.pojo.rtl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

public class FloatingActionItem {

	public int key;
	public String text;
	public Drawable image;
	public Drawable selectedImage;
	/**
	 * Both constructors assign all three flags, so these initial values are always overwritten.
	 */
	public boolean hasSelectedImage=false;
	public boolean isSelectable=true;
	public boolean isSelected=false;

	public FloatingActionItem(int key, String text, Drawable image, Drawable selectedImage, boolean isSelectable, boolean isSelected) {
		this.key = key;
		this.text = text;
		this.image = image;
		this.selectedImage = selectedImage;
		this.isSelectable = isSelectable;
		// Derived rather than passed in: true exactly when a selected image is given.
		this.hasSelectedImage = selectedImage!=null;
		this.isSelected=isSelected;
	}

	public FloatingActionItem(int key, String text, Drawable image, Drawable selectedImage, boolean isSelectable) {
		// Items built through this constructor start unselected.
		this(key, text, image, selectedImage, isSelectable,false);
	}

	public static class Builder {

		/**
		 * Only the resource-id overloads use this, to look up strings and drawables.
		 */
		private final Context mContext;
		private int mKey;
		private String mText;
		private Drawable mImage;
		private Drawable mSelectedImage;
		/**
		 * Both flags default to false here, unlike the field defaults above, so a built item is
		 * not selectable unless setIsSelectable(true) is called.
		 */
		private boolean mIsSelectable;
		private boolean mIsSelected;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setKey(int key) {
			mKey = key;
			return this;
		}

		public Builder setText(int textResId) {
			return setText(mContext.getResources().getString(textResId));
		}

		public Builder setText(String text) {
			mText = text;
			return this;
		}

		public Builder setImage(int imageResId) {
			return setImage(ContextCompat.getDrawable(mContext, imageResId));
		}

		public Builder setImage(Drawable image) {
			mImage = image;
			return this;
		}

		public Builder setSelectedImage(int selectedImageResId) {
			// Loads through ResourcesCompat with no theme, whereas setImage goes through
			// ContextCompat and the Context.
			return setSelectedImage(ResourcesCompat.getDrawable(mContext.getResources(), selectedImageResId, null));
		}

		public Builder setSelectedImage(Drawable selectedImage) {
			mSelectedImage = selectedImage;
			return this;
		}

		public Builder setIsSelectable(boolean isSelectable) {
			mIsSelectable = isSelectable;
			return this;
		}

		public Builder setIsSelected(boolean isSelected) {
			mIsSelected = isSelected;
			return this;
		}

		/**
		 * Throws NullPointerException when text or image was never set; the selected image may
		 * stay null and the key defaults to 0.
		 */
		public FloatingActionItem build() {
			if (mText == null) {
				throw new NullPointerException("Text must not be null");
			}
			if (mImage == null) {
				throw new NullPointerException("Image must not be null");
			}

			return new FloatingActionItem(mKey, mText, mImage, mSelectedImage, mIsSelectable, mIsSelected);
		}
	}
}
