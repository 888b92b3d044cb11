/*
 * A card holder for a PlaybackRequest that, when autoPlay is set, plays the material's video in a
 * TextureView over the card image, with at most one TexturePlayer per holder. bind reuses the
 * player while the holder shows the same material uuid; otherwise it releases the player and
 * builds a new one. Player listener callbacks switch the texture's visibility. The holder
 * registers as a lifecycle observer on construction, so the owner's pause, resume and destroy
 * events pause, restart or release the player.
 */
package nl.elletec.rtlxl.main.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.source.MediaSource;
import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfplayer.common.TFPlayer;
import com.valraro.tfplayer.texture.MediaSourceFactory;
import com.valraro.tfplayer.texture.TexturePlayer;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.CardBinder;
import nl.elletec.rtlxl.ui.cards.CardViewHolder;

class AutoPlayCardViewHolder extends CardViewHolder<PlaybackRequest> implements LifecycleObserver, CardBinder<PlaybackRequest> {

    @BindView(R.id.item_textureview)
    TextureView mTextureView;

    /**
     * Null until an autoplay bind and again after stopVideo; playerUuid is set alongside it so
     * bind can tell whether a recycled holder still shows the same material.
     */
    private TexturePlayer player;
    /** The material whose video the player holds. */
    private String playerUuid;
    private final boolean autoPlay;

    /**
     * Construct and bind a new CardViewHolder instance to the view
     *
     * @param view The view to bind this CardViewHolder to
     */
    private AutoPlayCardViewHolder(View view, Lifecycle lifecycle, boolean autoPlay) {
        super(view);
        lifecycle.addObserver(this);
        ButterKnife.bind(this, view);
        this.autoPlay = autoPlay;
    }

    public static AutoPlayCardViewHolder create(ViewGroup parent, Lifecycle lifecycle, boolean autoPlay) {
        return new AutoPlayCardViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_autoplay_cardview, parent, false), lifecycle, autoPlay);
    }

    @Override
    public void bind(PlaybackRequest playbackRequest, Response response) {
        super.bind(playbackRequest, response);
        // The image is shown on every bind, so a holder whose texture was visible for an earlier
        // item starts from the still image; with autoPlay off nothing else changes.
        image.setVisibility(View.VISIBLE);
        if (!autoPlay) return;

        // The texture stays hidden until the player reports prepared or started.
        mTextureView.setVisibility(View.GONE);

        // There is one player per holder: a recycled holder bound to another material releases
        // its player and builds one for the new material's source.
        if (player != null && !playbackRequest.material.uuid.equals(playerUuid)) {
            player.release();
            player = null;
        }
        if (player == null) {
            playerUuid = playbackRequest.material.uuid;
            MediaSource mediaSource = MediaSourceFactory.create(itemView.getContext(), "http://media.example/media/" + playbackRequest.material.uuid + ".mp4");
            TexturePlayer.Config config = new TexturePlayer.Config.Builder(mediaSource).build();
            player = new TexturePlayer(mTextureView, config);
            player.addListener(new TFPlayer.EmptyPlayerListener() {
                @Override
                public void onPrepared() {
                    // Preparation counts as a start for visibility, so either callback reveals the
                    // texture.
                    onStarted();
                }

                @Override
                public void onStarted() {
                    mTextureView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReleased() {
                    // After release the still image shows again in place of the texture.
                    mTextureView.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                }
            });
            // prepare only begins loading; the texture becomes visible through the listener above.
            player.prepare(); //start preparing
        } else {
            if (player.isPlaying() && !player.isPrepared()) {
                player.release();
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void stopVideo() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resumeVideo() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.play();
            }
        }
    }
}
