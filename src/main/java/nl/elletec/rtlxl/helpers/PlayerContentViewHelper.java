/*
 * Fills two containers on a player screen with program sections for the program being played.
 * After construction, bind(activity) must be called; it stores the activity, binds both containers
 * and then requests the program overview. Each filter in the overview's classes either triggers a
 * further material request, or adds a section view to the episode container, at most one per class
 * name. A material request's result replaces the newest container's content, minus the episode
 * that is playing. The last material response is kept in a field and passed into the next material
 * request.
 */
package nl.elletec.rtlxl.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elletec.networklayer.pojo.rtl.Filter;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.dashvideoplayer.player.PlaybackInfo;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.views.ProgramSectionView;

import okhttp3.ResponseBody;

public class PlayerContentViewHelper
{

	/**
	 * Set only by bind, and used as the context for section views and for the empty-content
	 * dialog.
	 */
	private Activity activity;
	private String contentId;
	private PlaybackInfo player;
	com.elletec.networklayer.net.ContentService contentApi;
	private com.elletec.networklayer.net.CallExecutor callExecutor = new com.elletec.networklayer.net.CallExecutor();

	@BindView(R.id.program_newest_container)
	LinearLayout mNewestContentContainer;
	@BindView(R.id.program_episode_container)
	LinearLayout mContentContainer;

	private Response response;

	// =============================================================================================
	// LIFECYCLE
	// =============================================================================================

	public PlayerContentViewHelper(String contentId, PlaybackInfo player)
	{
		this.contentId = contentId;
		this.player = player;
		EventBus.getInstance().register(this);

		// The content service is taken from the account component at construction, so that
		// component must be available by then.
		contentApi = AccountHelper.getComponent().getContentService();
	}

	public void bind(Activity activity)
	{
		this.activity = activity;
		ButterKnife.bind(this, activity);
		// Runs after binding because the callbacks write into the bound containers.
		loadNewestContent();
	}

	// =============================================================================================
	// PRIVATE
	// =============================================================================================

	private void loadNewestContent()
	{
		retrofit2.Call<Response> call = contentApi.getProgramOverview(player.programKey);
		callExecutor.execute(call, new com.elletec.networklayer.net.ApiCallback<Response>() {
			@Override
			public void onSuccess(int statusCode, Response response)
			{
				// Sections are built from classes, but only when abstracts is non-empty; otherwise
				// a dialog is shown whose only button finishes the activity.
				if (response.abstracts.size() > 0)
				{
					showProgramSections(response.classes);
				} else
				{
					AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
					alertDialog.setMessage("Er is nog geen content voor dit item.");
					// Non-cancelable, so the Close button is the only way out, and it ends the
					// activity.
					alertDialog.setCancelable(false);
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
							(dialog, which) -> activity.finish());
					alertDialog.show();
				}
			}

			@Override
			public void onFailure(Throwable throwable)
			{

			}

			@Override
			public void onError(int statusCode, ResponseBody errorBodyString)
			{

			}
		});
	}

	private void showProgramSections(List<Filter> filters)
	{
		// Cleared first, so a repeated call does not stack duplicate sections.
		mContentContainer.removeAllViews();
		ArrayList<String> addedClasses = new ArrayList<>();
		for (Filter filter : filters)
		{
			// Filters with any class name other than these three are skipped.
			if (filter.classname.equals("uitzending"))
			{
				loadProgramSection(filter);
			} else if (filter.classname.equals("eps_fragment") || filter.classname.equals("online_only"))
			{
				// Linear scan of the names added so far; for example, two eps_fragment filters
				// followed by one online_only filter produce two views, not three.
				boolean alreadyExist = false;
				for (String c : addedClasses)
				{
					if (c.equals(filter.classname))
					{
						alreadyExist = true;
					}
				}

				if (!alreadyExist)
				{
					addedClasses.add(filter.classname);
					ProgramSectionView programSectionView = new ProgramSectionView(activity, filter, player.programKey, contentId, "Playerpagina", mContentContainer);
					// The activity is passed as leave listener only when it implements that
					// interface.
					if (this.activity instanceof ProgramSectionView.ActivityLeaveListener)
						programSectionView.setOnActivityLeaveListener((ProgramSectionView.ActivityLeaveListener) this.activity);
					mContentContainer.addView(programSectionView);
				}
			}
		}
	}

	private void loadProgramSection(Filter filter)
	{
		// The third argument is the last stored response, which is null until a material request
		// has succeeded.
		retrofit2.Call<Response> call = contentApi.getProgramMaterial(player.programKey, filter.classname, response);
		callExecutor.execute(call, new com.elletec.networklayer.net.ApiCallback<Response>() {
			@Override
			public void onSuccess(int statusCode, Response response)
			{
				PlayerContentViewHelper.this.response = response;
				String episodeKey = player.episodeKey;
				// Leave out the episode that is currently playing
				ArrayList<Material> playingMaterials = new ArrayList<>();
				for (Material material : response.material)
				{
					if (material.episode_key.equals(episodeKey))
					{
						playingMaterials.add(material);
					}
				}
				for (Material item : playingMaterials)
				{
					response.material.remove(item);
				}

				ProgramSectionView programSectionView = new ProgramSectionView(activity, response, filter, player.programKey, "Playerpagina", mNewestContentContainer);
				if (PlayerContentViewHelper.this.activity instanceof ProgramSectionView.ActivityLeaveListener)
					programSectionView.setOnActivityLeaveListener((ProgramSectionView.ActivityLeaveListener) PlayerContentViewHelper.this.activity);
				// Replaces rather than appends, so with several uitzending filters the response
				// that arrives last decides what is shown.
				mNewestContentContainer.removeAllViews();
				mNewestContentContainer.addView(programSectionView);
			}

			@Override
			public void onError(int statusCode, ResponseBody errorBodyString)
			{

			}

			@Override
			public void onFailure(Throwable throwable)
			{

			}
		});
	}
}
