/*
 * Builds a view listing every section of a program. It inflates its layout, binds the two
 * containers, registers with the event bus, and walks the map of filters to responses. Sections
 * whose filter class name is "uitzending" go to the episodes container as a copied response, and
 * every other section goes to the program container as given. Each becomes a ProgramSectionView
 * tagged with the screen name "Programmapagina" and the shared abstract key, and order within each
 * container follows the map's iteration order.
 */
package nl.elletec.rtlxl.ui.program;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Filter;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import java.util.Map;

import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.views.ProgramSectionView;

public class AllProgramsView extends FrameLayout
{
    /**
     * Filled in by ButterKnife.bind; null until populate binds the layout.
     */
    LinearLayout mProgramContainer;
    LinearLayout mEpisodesContainer;
    ApiClient apiClient;

    public AllProgramsView (final Context context, final Map<Filter, Response> allPrograms, final String abstractKey)
    {
        super(context);
        populate(allPrograms, abstractKey);
    }

    private void populate (final Map<Filter, Response> allPrograms, final String abstractKey)
    {
        // Inflates with attachToRoot true, so the bound containers become children of this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.all_programs_view, this, true);
        ButterKnife.bind(this);
        {
            EventBus.getInstance().register(this);
            {
                apiClient = AccountHelper.getComponent().getApiClient();
                for (final Map.Entry<Filter, Response> section : allPrograms.entrySet())
                {
                    // Each filter's classname must be non-null, because equals is called on it.
                    if (section.getKey().classname.equals("uitzending"))
                    {
                        addEpisodeSection(section.getValue(), section.getKey(), abstractKey);
                    } else
                    {
                        String parentScreenName = "Programmapagina";
                        mProgramContainer.addView(new ProgramSectionView(getContext(),
                                                                         section.getValue(),
                                                                         section.getKey(),
                                                                         abstractKey,
                                                                         parentScreenName,
                                                                         mProgramContainer));
                    }
                }
            }
        }
    }

    /**
     * The Gson round trip gives the episode section its own Response instance, so buildStructure
     * changes the copy and not the response held in the caller's map. If section is null, Gson
     * writes "null" and reads it back as null, and that null copy is passed to the section view
     * without buildStructure.
     */
    private void addEpisodeSection (final Response section, final Filter filter, final String abstractKey)
    {
        // Copy the response through a JSON round trip
        Gson gson = new Gson();
        String json = gson.toJson(section);
        Response clone = gson.fromJson(json, Response.class);
        if (clone != null)
        {
            clone.buildStructure();
        }

        String parentScreenName = "Programmapagina";
        mEpisodesContainer.addView(new ProgramSectionView(getContext(), clone, filter, abstractKey, parentScreenName, mEpisodesContainer));
    }
}
