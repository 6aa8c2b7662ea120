/*
 * Binds a list of GpsSatellite objects to RecyclerView rows from satellite_row, one row per entry
 * in list order. The constructor keeps the caller's list itself, so later changes appear once the
 * adapter is notified. The context supplies the inflater and the degree and fix strings.
 */
package com.evralor.gpsapp.adapter;

import android.content.Context;
import android.location.GpsSatellite;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evralor.gpsapp.R;

import java.util.List;

/**
 * One row a satellite: PRN, SNR, elevation, azimuth and whether it is used in the fix.
 */
public class SatelliteAdapter extends RecyclerView.Adapter<SatelliteAdapter.ViewHolder> {

    private final List<GpsSatellite> satellites;
    private final Context context;

    public SatelliteAdapter(List<GpsSatellite> satellites, Context context) {
        this.satellites = satellites;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once when the row is created and reused on each rebind, so binding needs no
         * findViewById lookups.
         */
        final TextView prn, snr, elevation, azimuth, used;

        ViewHolder(View row) {
            super(row);
            prn = row.findViewById(R.id.sat_prn);
            snr = row.findViewById(R.id.sat_snr);
            elevation = row.findViewById(R.id.sat_elevation);
            azimuth = row.findViewById(R.id.sat_azimuth);
            used = row.findViewById(R.id.sat_used);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params apply; attachToRoot is false because
        // RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.satellite_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GpsSatellite satellite = satellites.get(position);
        String degree = context.getString(R.string.degree);
        holder.prn.setText(Integer.toString(satellite.getPrn()));
        // SNR, elevation and azimuth are floats, and the int cast truncates them, e.g. an SNR of
        // 37.8 shows as 37.
        holder.snr.setText(Integer.toString((int) satellite.getSnr()));
        // For example, an elevation of 45.6 becomes "45" followed by the degree string.
        holder.elevation.setText((int) satellite.getElevation() + degree);
        holder.azimuth.setText((int) satellite.getAzimuth() + degree);
        // setText with a resource id shows that string in the current language.
        holder.used.setText(satellite.usedInFix() ? R.string.used_in_fix : R.string.not_used_in_fix);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size each time RecyclerView asks.
        return satellites.size();
    }
}
