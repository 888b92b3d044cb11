/*
 * Shows one program section as a header, up to three video cards and a more button, using either a
 * Response handed in or one fetched through ContentService for the given abstractKey and filter.
 * Unless the handed-in Response is null, both routes first run initialize(), which gets the
 * dependencies, inflates and binds the layout and sets contentType from sectionKey or the filter.
 * The data then goes through addCards(), which checks it in showContent(), chooses the cards in
 * pickItems() and builds one card view per item. The last Response is kept for the more button and
 * for getItems(), and pending requests are cancelled when the view leaves the window.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.net.CallExecutor;
import com.elletec.networklayer.net.ApiCallback;
import com.elletec.networklayer.net.ContentService;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.networklayer.pojo.rtl.Filter;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.premium.PremiumController;
import com.sollevia.rtl5.rtlxl.R;

import java.util.List;
import java.util.Locale;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.activities.MoreVideosActivity;
import nl.elletec.rtlxl.adapters.MoreVideosAdapter;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.BaseCardViewHolder;
import nl.elletec.rtlxl.ui.cards.CardViewHolder;
import nl.elletec.rtlxl.ui.cards.SmallCardViewHolder;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.MaterialNavigator;

import okhttp3.ResponseBody;
import retrofit2.Call;
import timber.log.Timber;

public class ProgramSectionView extends LinearLayout {

    //Dependencies
    ContentService videoService;
    AccountManager account;
    PremiumController premiumController;
    ApiClient profile;
    ConfigManager appConfig;

    /**
     * Holds the calls started by loadEpisodes() and loadItems(), so that onDetachedFromWindow()
     * can cancel them together.
     */
    private final CallExecutor requestManager = new CallExecutor();
    /**
     * The last Response handed in or fetched. The more button's analytics and getItems() both read
     * it.
     */
    private Response response;
    private Filter filter;
    private String sectionKey;
    private String abstractKey;
    private String currentUuid;
    /**
     * Chooses the loading path in the first constructor and is passed to MoreVideosActivity. It is
     * set by resolveContentType().
     */
    private MoreVideosAdapter.ContentType contentType;
    @BindView(R.id.program_section_container) LinearLayout mContainer;
    @BindView(R.id.program_section_header) TextView mHeader;
    @BindView(R.id.program_section_more) View mMoreButton;
    @BindView(R.id.program_section_item_container) LinearLayout mContentContainer;
    private final String pageName;
    private boolean showProgramTitle = true;
    private ActivityLeaveListener activityLeaveListener;
    private View placeholder;


    /**
     * Fetches the section's content itself. The filter, abstractKey and uuid must be stored before
     * initialize(), because the title and the content type are read from them there.
     */
    public ProgramSectionView(Context context, Filter filter, String abstractKey, String uuid, String pageName, ViewGroup itemParent) {
        super(context);
        this.filter = filter;
        this.abstractKey = abstractKey;
        this.currentUuid = uuid;
        this.pageName = pageName;

        initialize();

        // A filter whose classname is "uitzending" loads through loadEpisodes(), which keeps items
        // without an image. Every other type goes through loadItems(), which drops them.
        switch(contentType) {
            case EPISODES:
                loadEpisodes(filter.classname, filter.display, itemParent);
                break;

            default:
                loadItems(itemParent);
                break;
        }
    }

    public ProgramSectionView(Context context, Response response, Filter filter, String abstractKey, String pageName, ViewGroup itemParent) {
        this(context, response, filter, abstractKey, "", pageName, itemParent);
    }

    /**
     * Shows a Response that has already been loaded, so no request is made.
     */
    public ProgramSectionView(Context context, Response response, Filter filter, String abstractKey, String uuid, String pageName, ViewGroup itemParent) {
        super(context);
        this.filter = filter;
        this.abstractKey = abstractKey;
        this.currentUuid = uuid;
        this.pageName = pageName;

        // Returning before initialize() means the layout is never inflated and every bound view
        // stays null.
        if (response == null) {
            //Hide ourselves, we have nothing to show
            setVisibility(View.GONE);
            return;
        }

        initialize();

        switch(contentType) {
            case EPISODES:
                contentType = MoreVideosAdapter.ContentType.EPISODES;
                // For episodes, items without an image are removed before the cards are built.
                // Other types are shown as given.
                this.response = removeImagelessItems(response);
                addCards(this.response, itemParent);
                break;

            default:
                this.response = response;
                addCards(response, itemParent);
                break;
        }
    }

    public void setOnActivityLeaveListener(ActivityLeaveListener activityLeaveListener) {
        this.activityLeaveListener = activityLeaveListener;
    }

    /**
     * Dependencies come first. The layout must be inflated into this view before
     * ButterKnife.bind() can find its children, and mHeader can only be set after that.
     */
    private void initialize() {
        EventBus.getInstance().register(this);
        injectDependencies();

        inflate(getContext(), R.layout.program_section_view, this);
        ButterKnife.bind(this);

        resolveContentType();
        mHeader.setText(getTitle());
    }

    private void injectDependencies() {
        AccountComponent accountComponent = AccountHelper.getComponent();
        videoService = accountComponent.getContentService();
        account = accountComponent.getAccountManager();
        premiumController = accountComponent.getPremiumController();
        profile = accountComponent.getApiClient();
        appConfig = accountComponent.getConfigManager();
    }

    /**
     * Uses a string resource for the two known section keys, otherwise filter.display. The first
     * character is then uppercased in the English locale, so "populair" becomes "Populair". No
     * match gives "".
     */
    private String getTitle() {
        String title = "";
        if (!TextUtils.isEmpty(sectionKey)) {
            if ("XL_Favourites".equals(sectionKey)) {
                title = getResources().getString(R.string.favorite_programs_title);
            } else if ("XL_Later".equals(sectionKey)) {
                title = getResources().getString(R.string.watchlater_title);
            }
        } else if (filter != null && !TextUtils.isEmpty(filter.display)) {
            title = filter.display;
        }
        return title.length() > 0 ? title.substring(0, 1).toUpperCase(Locale.ENGLISH) + title.substring(1) : "";
    }

    /**
     * Maps "XL_Favourites" to ABSTRACT and "XL_Later" to MATERIAL. With no key, a filter whose
     * classname is "uitzending" gives EPISODES and any other filter gives MATERIAL. A set filter
     * needs a non-null classname, because equals is called on it.
     */
    private void resolveContentType() {
        if (!TextUtils.isEmpty(sectionKey)) {
            if ("XL_Favourites".equals(sectionKey)) {
                contentType = MoreVideosAdapter.ContentType.ABSTRACT;
            } else if ("XL_Later".equals(sectionKey)) {
                contentType = MoreVideosAdapter.ContentType.MATERIAL;
            }
        } else if (filter != null && filter.classname.equals("uitzending")) {
            contentType = MoreVideosAdapter.ContentType.EPISODES;
        } else if (filter != null) {
            contentType = MoreVideosAdapter.ContentType.MATERIAL;
        }
    }

    @OnClick(R.id.program_section_more)
    public void onMoreButtonClicked() {
        // The intent carries the content type and title, then either the abstractKey and filter or
        // the section key, depending on whether sectionKey is empty.
        Intent moreVideosIntent = new Intent(getContext(), MoreVideosActivity.class);
        moreVideosIntent.putExtra("videos_type", contentType);
        moreVideosIntent.putExtra("videos_title", getTitle());

        if (TextUtils.isEmpty(sectionKey)) {
            moreVideosIntent.putExtra("abstractKey", abstractKey);
            moreVideosIntent.putExtra("filter", filter);
        } else {
            moreVideosIntent.putExtra("key", sectionKey);
        }
        // The analytics label needs a first abstract, so no event is sent when there is none.
        // Episodes log "MeerAfleveringen" and everything else logs "MeerFragmenten".
        if (response != null && response.abstracts != null && !response.abstracts.isEmpty()) {
            if (contentType == MoreVideosAdapter.ContentType.EPISODES) {
                Analytics.trackEvent("MeerAfleveringen", pageName, "huidig "+ response.abstracts.get(0).name);
            } else {
                Analytics.trackEvent("MeerFragmenten", pageName, "huidig " + response.abstracts.get(0).name);
            }
        }

        moreVideosIntent.putExtra("show_program_title", showProgramTitle);

        getContext().startActivity(moreVideosIntent);
    }

    /**
     * Returns false and hides the whole view when the chosen list is null or empty. Otherwise it
     * sets the item orientation, hides the placeholder and sets the more button from the full list
     * length, before pickItems() trims the list.
     */
    private boolean showContent(Response response, boolean isMaterial) {
        //Check if the content is valid and can be shown
        //Also, do some actions that are the same regardless of the type of content
        final List list = response != null ? isMaterial ? response.material : response.abstracts : null;
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return false;
        }

        //Lay the items out side by side in the wide layout, else below each other
        if (RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            mContentContainer.setOrientation(HORIZONTAL);
        } else {
            mContentContainer.setOrientation(VERTICAL);
        }

        //Hide the item placeholder
        if (placeholder != null) placeholder.setVisibility(GONE);

        //Set the more button
        updateMoreButton(list.size());
        return true;
    }

    //Takes the first three items; if the current video is among them, it is left out and the fourth item is taken instead
    private List pickItems(List<Material> materialList) {
        // Example with materials A, B, C, D, E and currentUuid matching B: toShow is A, B, C. B is
        // found, so the first four (A, B, C, D) lose B and A, C, D is returned. If the current
        // video is fourth or later, A, B, C is returned as it is.
        final List<Material> toShow = materialList.subList(0, Math.min(materialList.size(), 3));
        for (Material m : toShow) {
            // Each material needs a non-null uuid, because equals is called on it.
            if (m.uuid.equals(currentUuid)) {
                final List<Material> adaptedList = materialList.subList(0, Math.min(materialList.size(), 4));
                adaptedList.remove(m);

                return adaptedList;
            }
        }
        return toShow;
    }

    private void updateMoreButton(int size) {
        // Only more than three items leaves some unshown. INVISIBLE instead of GONE keeps the
        // button's space in the layout, so three or fewer items still keep that space.
        if (size > 3) {
            mMoreButton.setVisibility(VISIBLE);
        } else {
            mMoreButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only in the wide layout, where each card has weight 1, the container is filled up to three
     * children with Spaces of the same weight. With two cards, one Space is added, so each card
     * takes a third of the width instead of a half.
     */
    private void addPlaceholderSpaces() {
        if (RTLApplication.getInstance().isDashVideoPlayerAvailable()) {

            for (int i = mContentContainer.getChildCount(); i < 3; i++) {
                Space s = new Space(getContext());
                LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                s.setLayoutParams(p);
                mContentContainer.addView(s);
            }
        }
    }

    /**
     * Removes, in place, the materials whose image is null or empty, and returns the same object.
     * The index only moves on when nothing was removed, because a removal shifts the next item
     * into slot i. For images "a", "", "", "b", both empty ones go and "a", "b" remain.
     */
    private Response removeImagelessItems(Response response) {

        for (int i = 0; i < response.material.size(); ) {
            if (TextUtils.isEmpty(response.material.get(i).image)) {
                response.material.remove(i);
            } else {
                i++;
            }
        }

        return response;
    }

    /**
     * displayName must be non-empty, since substring(0, 1) throws on an empty string. It replaces
     * the header set in initialize(). On success the response is stored and its cards are added
     * without image filtering.
     */
    private void loadEpisodes(String classname, String displayName, ViewGroup itemParent) {
        displayName = displayName.substring(0, 1).toUpperCase(Locale.ENGLISH) + displayName.substring(1);
        mHeader.setText(displayName);

        Call<Response> call = videoService.getProgramMaterial(abstractKey, classname, response);

        requestManager.execute(call, new ApiCallback<Response>() {

            @Override
            public void onSuccess(int code, Response response) {
                ProgramSectionView.this.response = response;
                addCards(response, itemParent);
            }

            @Override
            public void onError(int code, ResponseBody data) {
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Builds one card per chosen item once showContent() accepts the material list. The card kind
     * follows the same wide or narrow check that set the container's orientation.
     */
    private void addCards(Response response, ViewGroup itemParent) {
        if (!showContent(response, true)) return;

        final List<Material> items = pickItems(response.material);
        for (Material item : items) {
            // Looks up the item's program by abstract_key. The result may be null, and the click
            // handler then uses an empty category name.
            final Abstract abstractItem = response.abstractsMap.getParcelable(item.abstract_key);

            //Inflate the view
            final BaseCardViewHolder holder;
            if (RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
                holder = CardViewHolder.create(itemParent);
            } else {
                holder = SmallCardViewHolder.create(itemParent);
            }

            //Listen for onClick
            holder.itemView.setOnClickListener(v -> {
                // The leave listener is told only when the item is not locked for this profile, or
                // when the user is logged in with a subscription. Playback is requested in every
                // case.
                final boolean hasAccess = account.isLoggedIn() && premiumController.hasSubscription();
                Timber.d("Item clicked");
                if (activityLeaveListener != null && (!item.isLocked(profile) || hasAccess)) {
                    Timber.d("Leaving activity");
                    activityLeaveListener.onActivityLeave();
                }

                Timber.d("Play video after checking the subscription");
                MaterialNavigator.open(getContext(), new PlaybackRequest(item, response), holder.getImage(), pageName);

                final String categoryName = abstractItem != null ? abstractItem.name : "";
                // Reports the card's position among the shown cards, counted from 1 (the second
                // card gives "2"). Because it reads filter.display, this handler needs a non-null
                // filter.
                Analytics.trackItemClick(pageName,
                        categoryName + "." + holder.getTitleText(),
                        filter.display,
                        Integer.toString(items.indexOf(item) + 1));
            });

            //Add to view
            holder.bind(item, response);
            if (RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
                // Weight 1 with zero width shares the row equally among the cards and any padding
                // Spaces. The cast assumes the card's view has LinearLayout layout params.
                LayoutParams params = (LayoutParams) holder.itemView.getLayoutParams();
                params.weight = 1;
                params.width = 0;
                mContentContainer.addView(holder.itemView, params);
            } else {
                mContentContainer.addView(holder.itemView);
            }
        }

        // Pads the row only after all cards are in, then shows the container.
        addPlaceholderSpaces();
        mContainer.setVisibility(VISIBLE);
    }

    /**
     * Works like loadEpisodes(), but keeps the header from getTitle() and removes items without an
     * image before the cards are built.
     */
    private void loadItems(ViewGroup itemParent) {
        Call<Response> call = videoService.getProgramMaterial(abstractKey, filter.classname, response);

        requestManager.execute(call, new ApiCallback<Response>() {

            @Override
            public void onSuccess(int code, Response response) {
                ProgramSectionView.this.response = removeImagelessItems(response);
                addCards(ProgramSectionView.this.response, itemParent);
            }

            @Override
            public void onError(int code, ResponseBody body) {
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Null until a Response has been handed in or a request has succeeded.
     */
    public Response getItems() {
        return response;
    }

    /**
     * Notified from a card click before playback is opened, when the item is unlocked or the user
     * has a subscription.
     */
    public interface ActivityLeaveListener {
        void onActivityLeave();
    }

    /**
     * Cancels the pending requests once the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        requestManager.cancelAll();
    }
}
