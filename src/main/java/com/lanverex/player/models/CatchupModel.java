/*
 * Groups one day's listings for display and is never parsed; with no initializers every field
 * stays null until the screens call the setters, so all three must be set before the model is
 * read.
 */
package com.lanverex.player.models;

import java.util.List;

/**
 * One day of catch-up listings, built by the screens: the date label ("MMM d"), the weekday and
 * the day's listings.
 */
public class CatchupModel {

    public String name;
    public String dayofweek;
    public List<CatchUpEpg> epgEvents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDayofweek() {
        return dayofweek;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public List<CatchUpEpg> getEpgEvents() {
        return epgEvents;
    }

    public void setEpgEvents(List<CatchUpEpg> epgEvents) {
        this.epgEvents = epgEvents;
    }
}
