/*
 * Wraps the listings array; the initialized list is what callers get when the key is absent from
 * the answer.
 */
package com.lanverex.player.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The EPG answer of the portal: its listings (empty, never null, when the portal sends none).
 */
public class CatchUpEpgResponse {

    public List<CatchUpEpg> epg_listings = new ArrayList<>();

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}
