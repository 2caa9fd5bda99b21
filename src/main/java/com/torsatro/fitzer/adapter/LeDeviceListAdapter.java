/*
 * Keeps an in-memory list of scanned BluetoothDevice objects and shows each as a two-line row,
 * with the name above the address. addDevice is the only way in and nothing removes entries, so
 * positions stay valid for the adapter's life. addDevice does not notify the list view, so callers
 * must refresh it themselves after adding.
 */
package com.torsatro.fitzer.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bands found by a scan, one row each with name and address. A device that answers the scan again
 * is listed once.
 */
public class LeDeviceListAdapter extends BaseAdapter {

    private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
    private final LayoutInflater inflater;

    public LeDeviceListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addDevice(BluetoothDevice device) {
        // A linear scan compares addresses, so the first object seen for an address is kept and
        // later scan results for it, even with a new name, are dropped.
        for (BluetoothDevice known : mDevices) {
            if (known.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        mDevices.add(device);
    }

    /**
     * Null for a position the list no longer holds.
     */
    public BluetoothDevice getDevice(int position) {
        return position < mDevices.size() ? mDevices.get(position) : null;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // getName can return null for a device that reported no name, and the first line is then
        // empty.
        BluetoothDevice device = mDevices.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
        return view;
    }
}
