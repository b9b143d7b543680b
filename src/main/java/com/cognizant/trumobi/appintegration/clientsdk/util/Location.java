package com.cognizant.trumobi.appintegration.clientsdk.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cognizant.trumobi.appintegration.clientsdk.context.LocationContext;
import com.cognizant.trumobi.appintegration.clientsdk.core.SecurityUtil;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This Class is used to get the Location Details of the Device
 * Location Details(Latitude, Longtitude, Address, TimeZone) of the Device
 * will be fetched in this Util
 * 
 *
 */
public class Location {
	
	private static String TAG = "LocationUtility";
	private static Location mLocationUtility = null;
	private static Context mLocContext = null;
	
	private static LocationManager locationManager = null;
	private static LocationContext locationContext = null;
	private static LocationListener locationListener = null;
	private static boolean isGPSEnabled = false;
	private static boolean isNetworkEnabled = false;
	private static android.location.Location location = null;
	private static Geocoder geoCoder = null;
	
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

	/**
	 * Every call replaces the shared context, even when the instance already exists. The static
	 * helpers below read whichever context was passed last.
	 */
	public static synchronized Location getInstance(Context mContext) {
		Log.d(TAG,"=== In getInstance ===");
		mLocContext = mContext;
		
		if (mLocationUtility == null) {
			mLocationUtility = new Location();
		}
		
		return mLocationUtility;
	}
	
	
	/**
	 * Returns an instance of Android LocationManager
	 * @return
	 */
	private static LocationManager getLocationManager() {
		Log.i(TAG,"===  CONTEXT mLocContext = "+mLocContext);
		// The manager is built once, from the context current at the first call. Later context
		// changes do not replace it.
		if(locationManager == null)
			locationManager = (LocationManager)mLocContext.getSystemService(Context.LOCATION_SERVICE);
		return locationManager;
	}
	
	/**
	 * Returns an instance of Android GeoCoder
	 * @return
	 */
	private static Geocoder getGeocoder() {
		// Built once, with the default locale at the first call. A later locale change is not
		// picked up.
		if(geoCoder == null)
			geoCoder = new Geocoder(mLocContext, Locale.getDefault());
		return geoCoder;
	}
	
	/**
	 * Returns an instance of LocationContext
	 * @return
	 */
	private static LocationContext getLocationContext() {
		// One LocationContext is shared by every public method. Each call writes into it and
		// returns it, so values from earlier calls stay unless overwritten.
		if(locationContext == null)
			locationContext = new LocationContext();
		return locationContext;
	}
	
	/**
	 * Method to get the device location related info. This is the main
	 * method to get the location of the device
	 * @return LocationContext updated with the location providers and lat long info.
	 */
	public LocationContext getLocationInfo(){
		
		locationContext = getLocationContext();
		// Providers are set first, and getDeviceLocation then adds coordinates to the same shared
		// object.
		locationContext.setLocationProviders(getAllProviders());
		getDeviceLocation();
		return locationContext;
	}
	
	/**
	 * Method to get the LatLong coordinates for a given string city or zipcode/pincode
	 * @param destination  String to represent the city destination 
	 * @return LocationContext already updated with Latitude Longtitude info
	 */
	public LocationContext getLatLongFromLocation(String destination)
	{
		GeoPoint p = null;
        double latitude = 0,longitude=0;
        locationContext = getLocationContext();
        // No match, or a failed lookup, leaves no coordinates, not those of an earlier call.
        locationContext.setLatitude(0);
        locationContext.setLongitude(0);
		
		try {
			
            // Asks for at most one match.
            List<Address> address = getGeocoder().getFromLocationName(destination, 1);
            
            if(address.size() > 0 )
            {
	            // GeoPoint keeps microdegrees as int, so digits past the sixth decimal are cut
	            // off. For example, 12.9715987 becomes 12971598 and then 12.971598.
	            p = new GeoPoint(
	                    (int) (address.get(0).getLatitude() * 1E6), 
	                    (int) (address.get(0).getLongitude() * 1E6));
				latitude = (double) (p.getLatitudeE6()) / 1000000;
				longitude = (double) (p.getLongitudeE6()) / 1000000;
				locationContext.setLatitude(latitude);
				locationContext.setLongitude(longitude);
            }
            
        }
		catch (Exception e)
		{
		    e.printStackTrace();
		    // Any failure is only logged.
		    Log.i(TAG,"getLatLongFromLocation "+e.getMessage(),"23","sdk");
		}
		return locationContext;
	}
	
	/**
	 * Method to get the time zone for a given location
	 * @param latitude  Latittude of the required location
	 * @param longitude Longtitude of the required location
	 * @return LocationContext updated with the time zone for the location
	 */
	public LocationContext getTimeZone(double latitude, double longitude) 
    {
		locationContext = getLocationContext();
		try {
				List<Address> address = getGeocoder().getFromLocation(latitude, longitude, 1);
				// An empty result, as for open sea, leaves the time zone unchanged.
				if (address.isEmpty()) {
					return locationContext;
				}
				Address place = address.get(0);
				String country = place.getCountryName();
				String city = place.getLocality();
				
				// TimeZone.getTimeZone returns GMT for any ID it does not recognise. The result is
				// GMT unless "Country/City" forms a known zone ID.
				TimeZone tz = TimeZone.getTimeZone(country + "/" + city);
				
				// false with SHORT gives the short standard-time name, never the daylight one.
				String strTimezone = TimeZone.getTimeZone(tz.getID()).getDisplayName(false, TimeZone.SHORT);
	            Log.d("Tag", "TimeZone : "+strTimezone);
	            
	            locationContext.setTimeZone(strTimezone);
	            
			} 
			catch (IOException e) {
				
				e.printStackTrace();
				Log.i(TAG, " == getAddressFromLocation"+e.getMessage(),"23", "sdk");
				
			}
		return locationContext;
    }
	
	/**
	 * Method to get the address for a given location coordinates 
	 * @param latitude  Latittude of the required location 
	 * @param longitude Longtitude of the required location
	 * @return LocationContext updated with the sub admin area of the location as address
	 */
	public LocationContext getAddressFromLocation(double latitude, double longitude) 
	{	locationContext = getLocationContext();
		
		try {
				
				List<Address> address = getGeocoder().getFromLocation(latitude, longitude, 1);
				// An empty result leaves the address unchanged.
				if (address.isEmpty()) {
					return locationContext;
				}
				Address place = address.get(0);
				// getSubAdminArea may return null, and that null is then stored as the address.
				String currentCity = place.getSubAdminArea();		
		        locationContext.setAddress(currentCity);;
		        
			} 
			catch (IOException e) {
				
				e.printStackTrace();
				Log.i(TAG, "getAddressFromLocation "+e.getMessage(),"23", "sdk");
				
			}
		return locationContext;
	}
	/**
	 * Method to get all the location provider of the device
	 * location provider providers location info to the device
	 * @return List of all location providers
	 */
	private List<String> getAllProviders() {
		
		List<String> providers = null;
		
		try
	     {	
			// Any failure is only logged, and null is returned in place of a list.
			providers = getLocationManager().getAllProviders();
	     }
		catch (Exception e) {
			Log.i(TAG, "getRequiredProvider "+e.getMessage(), "23" ,"sdk");
			
		}
		
		return providers;
	}
	
	/**
	 * Method to get the distance between two locations in terms of city name (Location Strings)
	 * @param beginLoc
	 * @param endLoc
	 * @return LocationContext
	 */
	public LocationContext getDistancebetweenLocations(String beginLoc,String endLoc)
	{		
		locationContext = getLocationContext();		
		// The provider name is left empty because these objects only serve distanceTo.
		android.location.Location l1 = new android.location.Location("");
		// Each getLatLongFromLocation call geocodes again and writes into the shared context. On
		// return, the context holds endLoc's coordinates.
		l1.setLatitude(getLatLongFromLocation(beginLoc).getLatitude());
		l1.setLongitude(getLatLongFromLocation(beginLoc).getLongitude());
		        
		android.location.Location l2 = new android.location.Location("");
		l2.setLatitude(getLatLongFromLocation(endLoc).getLatitude());
		l2.setLongitude(getLatLongFromLocation(endLoc).getLongitude());

		// distanceTo gives metres, so d/1000 is kilometres. Stored in metres.
		double d = l1.distanceTo(l2);
		locationContext.setDistance(d);
		Log.i(TAG," ===  getDistancebetweenLocations CITY== "+(d/1000));
		return locationContext;
	}
	
	/**
	 * Method to get the distance between two LatLong
	 * @param beginlat
	 * @param beginlng
	 * @param endlat
	 * @param endlng
	 * @return LocationContext updated with the distance between the locations
	 */
	public LocationContext getDistancebetweenLocations(double beginlat,double beginlng,double endlat,double endlng)
	{
		locationContext = getLocationContext();
		
		android.location.Location l1 = new android.location.Location("");
		l1.setLatitude(beginlat);
		l1.setLongitude(beginlng);
        
		android.location.Location l2 = new android.location.Location("");
		l2.setLatitude(endlat);
		l2.setLongitude(endlng);

		double d = l1.distanceTo(l2);
		// Stored in metres.
		locationContext.setDistance(d);
		Log.i(TAG," ===  getDistancebetweenLocations LATLONG == "+(d/1000));
		return locationContext;
	}
	
	/**
	 * Method to fetch the route distance between two coordinates from the directions service
	 * @param beginlat
	 * @param beginlng
	 * @param endlat
	 * @param endlng
	 */
	public void getDistanceInfo(double beginlat,double beginlng,double endlat,double endlng)
	{
		
		// The directions service is the Google host unless the app's setting directions_url names another.
		String directionsUrl = SecurityUtil.getResourceString("directions_url");
		// Coordinates are appended using Java's default double-to-string form.
		String distanceUrl =(directionsUrl != null ? directionsUrl : "http://maps.google.com/maps/api/directions/json")+"?origin="+beginlat+","+beginlng+"&destination="+endlat+","+endlng+"&sensor=false";
		LocationTask task = new LocationTask();
        // Runs asynchronously, so this method returns before any response arrives. The result is
        // kept only inside the task.
        task.execute(distanceUrl); 
	}
	
	/**
	 * Inner class for getting the route distance in the background
	 *
	 */
	private class LocationTask extends AsyncTask<Object,Integer,Object>
    {
		/**
		 * Each task gets its own client, since an AsyncTask instance can be executed only once.
		 */
		HttpClient disthttpclient = new DefaultHttpClient();
		double dist = 0;
		@Override
		protected Object doInBackground(Object... params)
        {
			// The first parameter must be the URL String. Any other type throws
			// ClassCastException.
			String url = (String)params[0];
			HttpPost post = null;
			String content = null;
			try
            {
				post = new HttpPost(url);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				
				content = disthttpclient.execute(post, responseHandler);
               
            }
			catch(ClientProtocolException e)
            {
                e.printStackTrace();
            } catch (IOException e) {                
                e.printStackTrace();
            }
			return content;
        }
		
		@Override
		protected void onPostExecute(Object result)
        {
			// Runs on the UI thread after doInBackground. A null here means the request failed.
			String response = (String)result;
			// request failed in the background
			if(response == null)
				return;
			JSONObject json;
            try {
       		 		String distanceText = null;
					json = new JSONObject(response);
					// A missing key makes getString throw JSONException, which the catch below
					// handles. Only an "OK" status is parsed.
					if(json.getString("status").equals("OK"))
                    {
                        // Only the first route and its first leg are read.
                        JSONArray routes = new JSONArray(json.getString("routes"));
                        JSONObject firstRoute = routes.getJSONObject(0);
                        JSONArray legs = new JSONArray(firstRoute.getString("legs"));
                        JSONObject firstLeg = legs.getJSONObject(0);
                        String distanceJson = firstLeg.getString("distance");
                        JSONObject distance = new JSONObject(distanceJson);
                        distanceText = distance.getString("text");
                        
                        // The value is in metres, and 0.000621 converts it to miles, rounded to
                        // one decimal. For example, 15000 m gives 9.315, then round(93.15) = 93,
                        // then 9.3.
                        double metres = Double.parseDouble(distance.getString("value"));
                        dist = metres * 0.000621;
                        dist = Math.round(dist*10) ;
                        dist = dist/10 ;
                        Log.i(TAG,"= DISTANCE  "+distanceText);
                        
                    }
       		 
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
        }
    }
	 
	
	
	/**
	 * Method to get the devices current coordinates from the network or
	 * GPS provider, whichever is enabled
	 * @return Latitude and Longitude (if available) in the locationContext
	 */
	public LocationContext getDeviceLocation() {
		
		LocationContext locationContext = getLocationContext();
		
        // Both flags are static and shared across calls; the fix is this call's own.
        location = null;
        isGPSEnabled = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        
        if (isGPSEnabled || isNetworkEnabled) {
         
           // Network is tried first. GPS is consulted only when no fix is held yet.
           if (isNetworkEnabled) {
        	 
        	   // Needs location permission, and the calling thread must have a Looper. The
        	   // registration ends before this method returns.
        	   getLocationManager().requestLocationUpdates(
                 		LocationManager.NETWORK_PROVIDER,
         				MIN_TIME_BW_UPDATES,
         				MIN_DISTANCE_CHANGE_FOR_UPDATES,
         				getLocationListener());
        	  
               Log.d("Network", "Network");
               
               if (getLocationManager() != null) 
               {
                   location = getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                   // With no last known fix, the coordinates already in the context are kept.
                   if (location != null) 
                   {
                	   locationContext.setLatitude(location.getLatitude());
                	   locationContext.setLongitude(location.getLongitude());
                   }
               }
           }
           
           if (isGPSEnabled && location == null) {
        	   getLocationManager().requestLocationUpdates(
        			   LocationManager.GPS_PROVIDER,
        				MIN_TIME_BW_UPDATES,
        				MIN_DISTANCE_CHANGE_FOR_UPDATES,
        				getLocationListener());
        	   
               Log.d("GPS Enabled", "GPS Enabled");
               
               if (getLocationManager() != null) 
               {
                   location = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                   if (location != null) 
                   {
                	   locationContext.setLatitude(location.getLatitude());
                	   locationContext.setLongitude(location.getLongitude());
                   }
               }
           }
           // The listener only logs: the updates were asked for to read the last known fix.
           getLocationManager().removeUpdates(getLocationListener());
        }
       
        return locationContext;
	}
	
	/**
	 * Get an instance of LocationListener to enable the locationProviders
	 * @return LocationListener Instance
	 */
	private static LocationListener getLocationListener() {
		// One listener instance is shared by every registration, and it only logs.
		if(locationListener == null) {
			locationListener = new LocationListener() {
			
				public void onLocationChanged(android.location.Location location) {
					Log.i(TAG," onLocationChanged");
				}

				public void onProviderDisabled(String provider) {
					
				}

				public void onProviderEnabled(String provider) {
					
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
					
				}
			};
		}
		return locationListener;
	}
}
