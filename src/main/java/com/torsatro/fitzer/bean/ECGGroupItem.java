/*
 * Plain holder for one day of ECG recordings; both fields are null until set, and the adapter
 * calls size() on the list, so setItems must run before display.
 */
package com.torsatro.fitzer.bean;

import com.torsatro.fitzer.bean.db.ECGLink;

import java.util.List;

/**
 * One group of the ECG history: a title (the day) and its measurements.
 */
public class ECGGroupItem {

    private String title;
    private List<ECGLink> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ECGLink> getItems() {
        return items;
    }

    public void setItems(List<ECGLink> items) {
        this.items = items;
    }
}
