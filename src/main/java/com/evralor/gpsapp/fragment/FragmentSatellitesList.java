/*
 * Shows the device's visible GPS satellites in a RecyclerView list and tracks whether the GPS has
 * a fix. Each onResume checks location permission and registers a location listener, an NMEA
 * listener and a GPS status listener on the LocationManager; onPause removes them and clears lm.
 * On every satellite status event, the fix state is decided from NMEAHelper.fix or from how many
 * satellites are used in the fix. The same event refills allSatellites, the list handed to
 * SatelliteAdapter, and notifies the adapter. If permission is missing it is requested, and
 * setupLocationManager runs from onRequestPermissionsResult once granted.
 */
package com.evralor.gpsapp.fragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evralor.gpsapp.BaseActivity;
import com.evralor.gpsapp.R;
import com.evralor.gpsapp.adapter.SatelliteAdapter;
import com.evralor.gpsapp.util.NMEAHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentSatellitesList extends Fragment implements LocationListener {

	
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Set in setupLocationManager and set to null in onPause; the status listener and setGPSStatus
	 * both check for null before using it.
	 */
	LocationManager lm;
	int displayPos = -1;

	/**
	 * Each location update reschedules this handler, so checkMeasurementUnit runs 3 seconds after
	 * the most recent update.
	 */
	RefreshAccuracy refereshAccuracy = new RefreshAccuracy();

	/**
	 * Status codes stored in isGPSFixed; onLocationChanged reads the accuracy only while the state
	 * is FIX.
	 */
	private static final int GPS_DISABLED = 0;
	private static final int NO_FIX = 1;
	private static final int FIX = 2;

	int isGPSFixed = NO_FIX;

	/**
	 * Cleared and refilled on each satellite status event, and emptied when GPS is off, so it
	 * holds only the latest report.
	 */
	private List<GpsSatellite> allSatellites = new ArrayList<>();
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Kept in fields so onPause can unregister the same listener instances that were added.
	 */
	private OnNmeaMessageListener nmeaListener;
	private GpsStatus.Listener gpsStatusListener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View root = inflater.inflate(R.layout.activity_satellites_list, container, false);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

		Bundle params = new Bundle();
		FirebaseAnalytics.getInstance(getActivity()).logEvent("FragmentSatellitesList", params);

		// 1. get a reference to recyclerView
	   mRecyclerView = root.findViewById(R.id.sat_recycler_view);
		// 2. set layoutManger
		mRecyclerView.setHasFixedSize(true);
		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		// 3. create an adapter
		mAdapter = new SatelliteAdapter(allSatellites, getActivity());
		// 4. set adapter
		mRecyclerView.setAdapter(mAdapter);
		checkMeasurementUnit();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens on every resume and is paired with the removal in onPause, so
		// callbacks arrive only between the two.
		enableLocationManager();

	}

	@Override
	public void onPause() {
		super.onPause();

		try{
			if (ContextCompat.checkSelfPermission(getActivity(),ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			lm.removeUpdates(this);
			lm.removeNmeaListener(nmeaListener);
			lm.removeGpsStatusListener(gpsStatusListener);
			// Clearing lm makes a status callback that arrives late return early instead of
			// querying a released manager.
			lm = null;
		} catch(Exception e){e.printStackTrace();}

	}



	@Override
	public void onLocationChanged(Location loc) {

		if (loc != null) {
			// Zero fraction digits round the value to a whole number, e.g. 4.6 becomes "5".
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(0);

			if (isGPSFixed == FIX && getView() != null) {	
				double accuracyMeters = loc.getAccuracy();
				double distance = 0;
				if(BaseActivity.isMetricUnit()){
					distance = accuracyMeters;
				}else{
					// Converts meters to feet, e.g. an accuracy of 10 m gives 32.81, which is
					// formatted as "33".
					distance = accuracyMeters * 3.2808398950131235;
				}
				String preciseFormat = formatter.format(distance);
				String unit =  BaseActivity.isMetricUnit()? " "+getString(R.string.shortmeters):" "+getString(R.string.shortfeet);

			}
			// Any pending refresh is dropped and a new one is posted, so a steady stream of
			// updates keeps pushing it back.
			refereshAccuracy.sleep(3000);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderDisabled(String provider) { 
		setGPSStatus(GPS_DISABLED);
	}

	@Override
	public void onProviderEnabled(String provider) {
		setGPSStatus(NO_FIX);
	}

	private void enableLocationManager(){
		try{

			// Permission is requested only when both fine and coarse are denied; either one alone
			// is enough to continue. Request code 11 is matched in onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(getActivity(),ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(),new String[]{ACCESS_COARSE_LOCATION,ACCESS_FINE_LOCATION},11);
			}
			else{
				setupLocationManager();
			}
		} catch(Exception e){e.printStackTrace();}
	}


	private void setupLocationManager(){

		lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		try{
			// A minimum time of 0 and a minimum distance of 0 ask for every update the GPS
			// provider produces.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);	
			// Listeners used for detecting the number of visible satellites and fix status
			lm.addNmeaListener(nmeaListener = new OnNmeaMessageListener() {
				@Override
				public void onNmeaMessage(String message, long timestamp) {
					if(message !=null)
						NMEAHelper.parse(message);
				}
			});
			lm.addGpsStatusListener(gpsStatusListener = new GpsStatus.Listener(){
				@Override
				public void onGpsStatusChanged(int event) {
					if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
						// Guards against a status event delivered after onPause has already set lm
						// to null.
						if(lm==null)
							return;
						GpsStatus status = lm.getGpsStatus(null);
						//Check fix status
						if(NMEAHelper.fix==0){
							int sats_used = 0;
							Iterable<GpsSatellite>_satellites = status.getSatellites();
							for(GpsSatellite sat : _satellites)
								if(sat.usedInFix()) sats_used++;
							if(sats_used >= 3)
								setGPSStatus(FIX);
							else
								setGPSStatus(NO_FIX);
						}else if(NMEAHelper.fix >= 3)
							setGPSStatus(FIX);
						else
							setGPSStatus(NO_FIX);
						Iterator<GpsSatellite> sats = status.getSatellites().iterator();
						// The list is cleared first so the same satellites are not appended again
						// on the next event.
						allSatellites.clear();
						while(sats.hasNext()){

							GpsSatellite s = sats.next();
							allSatellites.add(s);
							// The adapter is notified once per satellite added, inside the loop.
							mAdapter.notifyDataSetChanged();
						}
					}

				}});
		}catch (SecurityException sec){ sec.printStackTrace();}  
	}

	private void setGPSStatus(int status){
		isGPSFixed = status;
		// The list is emptied when lm is null, the GPS provider is off, or the new status is
		// GPS_DISABLED. Short-circuiting means isProviderEnabled is only called when lm is
		// non-null.
		if(lm==null || !lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || status==GPS_DISABLED){
			allSatellites.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked, which is ACCESS_COARSE_LOCATION given the order
		// used in the request.
		switch (requestCode) {case 11:
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			setupLocationManager();
		}
		default:break;}
	}




	/**
	 * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	class RefreshAccuracy extends Handler {

		@Override
		public void handleMessage(Message msg) {

			checkMeasurementUnit();
		}

		/**
		 * Removes any pending message with what 0 and posts a new one after delayMillis, so
		 * repeated calls keep only the latest delay.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

	}

	private void checkMeasurementUnit() {

	}

}
