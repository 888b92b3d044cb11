package com.elletec.rtlaccount.socket;

import com.elletec.rtlaccount.socket.service.dto.Playhead;

import java.util.HashMap;
import java.util.Map;

/**
 * The last known playheads of the user's videos, by uuid: those from the server, and those the
 * player reports while it plays.
 */
public class PlayheadStore {

    private final Map<String, Playhead> playheads = new HashMap<>();

    public synchronized void save(Map<String, Playhead> values) {
        playheads.clear();
        playheads.putAll(values);
    }

    public synchronized void put(Playhead playhead) {
        playheads.put(playhead.getUuid(), playhead);
    }

    /** A snapshot of the playheads. */
    public synchronized PlayheadMap producePlayheadMap() {
        return new PlayheadMap(new HashMap<>(playheads));
    }

    public static class PlayheadMap {
        private final Map<String, Playhead> playheads;

        PlayheadMap(Map<String, Playhead> playheads) {
            this.playheads = playheads;
        }

        public Playhead getPlayhead(String uuid) {
            return playheads.get(uuid);
        }
    }
}
