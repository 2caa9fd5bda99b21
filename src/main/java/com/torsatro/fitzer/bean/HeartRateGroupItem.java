/*
 * Plain holder for one day of heart rate readings; title and items stay null until their setters
 * run, and getItems returns the stored list itself.
 */
package com.torsatro.fitzer.bean;

import com.torsatro.fitzer.bean.db.HeartLink;

import java.util.List;

/**
 * One group of the heart rate history: a title (the day) and its measurements.
 */
public class HeartRateGroupItem {

    private String title;
    /** Kept as given, so removing from it removes from the group. */
    private List<HeartLink> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HeartLink> getItems() {
        return items;
    }

    public void setItems(List<HeartLink> items) {
        this.items = items;
    }
}
