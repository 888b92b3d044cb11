/*
 * Holds a parsed content response (meta, collection, abstracts, episodes, seasons, material,
 * schedule and filter classes) that can be passed between Android components as a Parcelable.
 * buildStructure turns each list into a Bundle keyed by the item's key, episode key or class name.
 * The maps start null and are not parceled, so buildStructure must run before any map or
 * getLatestBroadcastedMaterial is used. merge folds another response into this one and leaves the
 * maps stale, so buildStructure should run again after it.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elletec.networklayer.net.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Response implements Parcelable
{
    public Meta meta;
    public Collection collection;
    public List<Abstract> abstracts;
    public List<Episode> episodes;
    public List<Season> seasons;
    public List<Material> material;
    public List<Schedule> schedule;
    public List<Filter> classes;

    /**
     * Lookup tables built by buildStructure. writeToParcel skips them, so an unparceled Response
     * has them null until buildStructure is called again.
     */
    public transient Bundle abstractsMap;
    public transient Bundle episodesMap;
    public transient Bundle materialMap;
    public transient Bundle schedulesMap;
    public transient Bundle seasonsMap;
    public transient Bundle classesMap;

    public Response()
    {
    }

    /**
     * Reads in exactly the order writeToParcel writes: meta, collection, then the six lists.
     * Changing one side alone misaligns every later field.
     */
    protected Response(Parcel in)
    {
        meta = in.readParcelable(Meta.class.getClassLoader());
        collection = in.readParcelable(Collection.class.getClassLoader());
        abstracts = in.createTypedArrayList(Abstract.CREATOR);
        episodes = in.createTypedArrayList(Episode.CREATOR);
        seasons = in.createTypedArrayList(Season.CREATOR);
        material = in.createTypedArrayList(Material.CREATOR);
        schedule = in.createTypedArrayList(Schedule.CREATOR);
        classes = in.createTypedArrayList(Filter.CREATOR);
    }

    /**
     * Rebuilds every map from the current lists. Each parse step replaces its map with a fresh
     * Bundle, so entries from earlier calls disappear.
     */
    public void buildStructure()
    {
        parseAbstracts();
        parseEpisodes();
        parseSchedule();
        parseMaterial();
        parseSeasons();
        parseClasses();
    }

    /**
     * Prepends the other response's items: with this.episodes [C] and response.episodes [A, B] the
     * result is [A, B, C]. The item and video counts on meta are added together. A null response
     * is ignored, and a null list on this side stays null. Classes and collection are not merged,
     * and the maps are not updated.
     */
    public void merge(Response response)
    {
        if (response != null)
        {
            this.meta.nr_of_items_onpage += response.meta.nr_of_items_onpage;
            this.meta.nr_of_videos_onpage += response.meta.nr_of_videos_onpage;

            if (this.abstracts != null)
            {
                this.abstracts.addAll(0, response.abstracts);
            }
            if (this.episodes != null)
            {
                this.episodes.addAll(0, response.episodes);
            }
            if (this.schedule != null)
            {
                this.schedule.addAll(0, response.schedule);
            }
            if (this.material != null && response.material != null)
            {
                this.material.addAll(0, response.material);
            }
            if (this.seasons != null)
            {
                this.seasons.addAll(0, response.seasons);
            }
        }
    }

    private void parseAbstracts()
    {
        abstractsMap = new Bundle();
        if (abstracts != null)
        {
            for (Abstract a : abstracts)
            {
                // Bundle.putParcelable overwrites, so when two abstracts share a key the later one
                // in the list wins.
                abstractsMap.putParcelable(a.key, a);
            }
        }
    }

    private void parseEpisodes()
    {
        episodesMap = new Bundle();
        if (episodes != null)
        {
            for (Episode e : episodes)
            {
                episodesMap.putParcelable(e.key, e);
            }
        }
    }

    private void parseSchedule()
    {
        schedulesMap = new Bundle();
        if (schedule != null)
        {
            for (Schedule s : schedule)
            {
                // Keyed by episode key, so an episode with several schedule entries keeps only the
                // last one in list order.
                schedulesMap.putParcelable(s.episode_key, s);
            }
        }
    }

    private void parseMaterial()
    {
        materialMap = new Bundle();
        if (material != null)
        {
            for (Material m : material)
            {
                // One Material per episode key, with later duplicates replacing earlier ones.
                // getLatestBroadcastedMaterial looks materials up here by episode key.
                materialMap.putParcelable(m.episode_key, m);
            }
        }
    }

    private void parseSeasons()
    {
        seasonsMap = new Bundle();
        if (seasons != null)
        {
            // Sorts the public seasons list in place by Season's natural order before mapping, so
            // callers see the list reordered.
            Collections.sort(seasons);
            for (Season s : seasons)
            {
                seasonsMap.putParcelable(s.key, s);
            }
        }
    }

    private void parseClasses()
    {
        classesMap = new Bundle();
        if (classes != null)
        {
            for (Filter f : classes)
            {
                classesMap.putParcelable(f.classname, f);
            }
        }
    }

    /**
     * Returns the material of the episode with the largest display_date among those whose material
     * is not a future broadcast. It returns null when there are no episodes or every one is in the
     * future. Needs buildStructure first and a material entry for each episode. Example: display
     * dates 100, 300 (future) and 200 leave 100 and 200; after the ascending sort 200 is last, so
     * its material is returned.
     */
    public Material getLatestBroadcastedMaterial(final ApiClient apiClient)
    {
        if (episodes.size() == 0)
        {
            return null;
        }

        List<Episode> broadcastEpisodes = new ArrayList<>();
        Material material;
        for (Episode episode : episodes)
        {
            material = materialMap.getParcelable(episode.key);
            if (!material.isFutureBroadCast(apiClient))
            {
                broadcastEpisodes.add(episode);
            }
        }
        Collections.sort(broadcastEpisodes, new Comparator<Episode>()
        {
            @Override
            public int compare(Episode lhs, Episode rhs)
            {
                Material lhsMaterial = materialMap.getParcelable(lhs.key);
                Material rhsMaterial = materialMap.getParcelable(rhs.key);
                // Ascending by display_date, so the latest broadcast ends up at the end of the
                // list.
                return (int) (lhsMaterial.display_date - rhsMaterial.display_date);
            }
        });
        if (broadcastEpisodes.size() > 0)
        {
            Episode latestBroadcastedEpisode = broadcastEpisodes.get(broadcastEpisodes.size() - 1);
            // Looks up the material again by the winning episode's key.
            return materialMap.getParcelable(latestBroadcastedEpisode.key);
        }

        return null;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes must match the Parcel constructor's reads.
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(collection, flags);
        dest.writeTypedList(abstracts);
        dest.writeTypedList(episodes);
        dest.writeTypedList(seasons);
        dest.writeTypedList(material);
        dest.writeTypedList(schedule);
        dest.writeTypedList(classes);
    }

    public static final Creator<Response> CREATOR = new Creator<Response>()
    {
        @Override
        public Response createFromParcel(Parcel in)
        {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size)
        {
            return new Response[size];
        }
    };
}
