/*
 * Inflates one terms slide into this FrameLayout and fills its title, description and image from a
 * TermsBlock; the image is picked by comparing the block's identifier with four fixed strings.
 */
package nl.elletec.rtlxl.terms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elletec.networklayer.pojo.rtl.TermsBlock;
import com.sollevia.rtl5.rtlxl.R;

public class TermsSlideView extends FrameLayout {
    @BindView(R.id.terms_slide_title) TextView title;
    @BindView(R.id.terms_slide_title_description) TextView description;
    @BindView(R.id.terms_slide_image) ImageView image;

    public TermsSlideView(Context context, TermsBlock termsBlock) {
        super(context);
        // Inflating with this as root attaches the layout as children, which ButterKnife.bind then
        // finds.
        View.inflate(context, R.layout.dialog_cookie_terms_slide_view, this);
        ButterKnife.bind(this);
        title.setText(termsBlock.title);
        description.setText(termsBlock.description);
        // An identifier matching none of the four leaves the image as the layout sets it; a null
        // identifier throws a NullPointerException here.
        if (termsBlock.identifier.equals("allBrands")){
            image.setImageResource(R.drawable.terms_all_brands);
        } else if (termsBlock.identifier.equals("collectData")){
            image.setImageResource(R.drawable.terms_collect_data);
        } else if (termsBlock.identifier.equals("whichData")){
            image.setImageResource(R.drawable.terms_which_data);
        } else if (termsBlock.identifier.equals("dataUsage")){
            image.setImageResource(R.drawable.terms_data_usage);
        }

    }
}
