/*
 * Holds a parsed content response (meta, collection, abstracts, episodes, material, schedule and
 * filter classes) as a Parcelable. buildStructure indexes each list into a Bundle keyed by item
 * key, episode key or class name. Those maps are null until it runs and are never parceled. merge
 * prepends another response's items without touching the maps, so the structure must be rebuilt
 * afterwards before lookups.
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

public class Response2 implements Parcelable
{
    public Meta meta;
    public Collection collection;
    public List<Abstract> abstracts;
    public List<Episode> episodes;
    public List<Material> material;
    public List<Schedule> schedule;
    public List<Filter> classes;

    /**
     * Filled only by buildStructure and absent from the parcel, so they are null on a freshly
     * unparceled object.
     */
    public transient Bundle abstractsMap;
    public transient Bundle episodesMap;
    public transient Bundle materialMap;
    public transient Bundle schedulesMap;
    public transient Bundle classesMap;

    public Response2()
    {
    }

    /**
     * Reads meta, collection and the five lists in the same order writeToParcel writes them. Any
     * mismatch shifts every later field.
     */
    protected Response2(Parcel in)
    {
        meta = in.readParcelable(Meta.class.getClassLoader());
        collection = in.readParcelable(Collection.class.getClassLoader());
        abstracts = in.createTypedArrayList(Abstract.CREATOR);
        episodes = in.createTypedArrayList(Episode.CREATOR);
        material = in.createTypedArrayList(Material.CREATOR);
        schedule = in.createTypedArrayList(Schedule.CREATOR);
        classes = in.createTypedArrayList(Filter.CREATOR);
    }

    /**
     * Each parse step starts from a new Bundle, so repeated calls reflect only the current list
     * contents.
     */
    public void buildStructure()
    {
        parseAbstracts();
        parseEpisodes();
        parseSchedule();
        parseMaterial();
        parseClasses();
    }

    /**
     * Items from the argument go in front: this.schedule [Z] merged with [X, Y] becomes [X, Y, Z].
     * Meta item and video counts are summed. A null argument does nothing, null lists here stay
     * null, and classes and collection are left as they are.
     */
    public void merge(Response2 response)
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
        }
    }

    private void parseAbstracts()
    {
        abstractsMap = new Bundle();
        if (abstracts != null)
        {
            for (Abstract a : abstracts)
            {
                // Duplicate keys overwrite, so the last abstract with a given key is the one kept.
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
                // One schedule per episode key: the last entry for an episode in list order is the
                // one kept.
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
                // getLatestBroadcastedMaterial finds each episode's material here, so every
                // episode needs a matching entry.
                materialMap.putParcelable(m.episode_key, m);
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
     * Picks, among episodes whose material is not a future broadcast, the one with the greatest
     * display_date and returns its material. Returns null for an empty episode list or when none
     * has aired. Requires buildStructure first. Example: dates 50, 80 and 70, with 80 in the
     * future, leave 50 and 70, and 70's material is returned.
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
                // Ascending order puts the most recent broadcast last, which is the element taken
                // below.
                return (int) (lhsMaterial.display_date - rhsMaterial.display_date);
            }
        });
        if (broadcastEpisodes.size() > 0)
        {
            Episode latestBroadcastedEpisode = broadcastEpisodes.get(broadcastEpisodes.size() - 1);
            return materialMap.getParcelable(latestBroadcastedEpisode.key);
        }

        return null;
    }

    @Override
    public int describeContents()
    {
        // Nothing in the parcel is a file descriptor, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must stay in step with the Parcel constructor's read order.
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(collection, flags);
        dest.writeTypedList(abstracts);
        dest.writeTypedList(episodes);
        dest.writeTypedList(material);
        dest.writeTypedList(schedule);
        dest.writeTypedList(classes);
    }

    public static final Creator<Response2> CREATOR = new Creator<Response2>()
    {
        @Override
        public Response2 createFromParcel(Parcel in)
        {
            return new Response2(in);
        }

        @Override
        public Response2[] newArray(int size)
        {
            return new Response2[size];
        }
    };
}
