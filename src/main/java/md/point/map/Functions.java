/*
 * Sets up and serves the map screen's helpers, all bound to the one MainActivity given at
 * construction. They relabel the activity's views and help pages in the chosen language and open
 * the bundled SQLite database through DataBase. They also fetch text over HTTP, probe network, GPS
 * and screen size, and hand out unused view ids. getLocaledString is the shared piece: every label
 * set by ReloadStrings passes through it.
 */
package md.point.map;

import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Functions {
	
	/**
	 * Every view lookup, resource read and system service call goes through this activity, so it
	 * must already have its layout inflated before ReloadStrings or findId is called.
	 */
	private MainActivity activity;
    /**
     * Next view id to try in findId; it starts at 1 and only grows, so ids already handed out are
     * not checked again.
     */
    private int id = 1;
	
	public Functions(MainActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Rewrites the text of fixed views in the activity and on the first two help pages with the
	 * variant for language. Each lookup assumes the view exists in the current layout and is of
	 * the cast type.
	 */
	public void ReloadStrings(String language)
	{
	  TextView tempTextView;	
	  tempTextView = (TextView) activity.findViewById(R.id.sputnik_text);
	  tempTextView.setText(getLocaledString(R.string.sputnik,language));
	  tempTextView = (TextView) activity.findViewById(R.id.zoombuttons_text);
	  tempTextView.setText(getLocaledString(R.string.knopkimastab,language));
	  tempTextView = (TextView) activity.findViewById(R.id.language_text);
	  tempTextView.setText(getLocaledString(R.string.iazik,language));
	  tempTextView = (TextView) activity.findViewById(R.id.language_language);
	  tempTextView.setText(getLocaledString(R.string.CurrentLanguage,language));
	  tempTextView = (TextView) activity.findViewById(R.id.update_text);
	  tempTextView.setText(getLocaledString(R.string.updatedata,language));
	  tempTextView = (TextView) activity.findViewById(R.id.rotation_text);
	  tempTextView.setText(getLocaledString(R.string.Autorotation,language));
	  tempTextView = (TextView) activity.findViewById(R.id.about_text);
	  tempTextView.setText(getLocaledString(R.string.about_text,language));
	  tempTextView = (TextView) activity.findViewById(R.id.search_name_text);
	  tempTextView.setText(getLocaledString(R.string.search_old,language));
	  tempTextView = (TextView) activity.findViewById(R.id.objects_name_text);
	  tempTextView.setText(getLocaledString(R.string.objects,language));
	  tempTextView = (TextView) activity.findViewById(R.id.routes_name_text);
	  tempTextView.setText(getLocaledString(R.string.routes,language));
	  tempTextView = (TextView) activity.findViewById(R.id.howtoreach_name_text);
	  tempTextView.setText(getLocaledString(R.string.howtoreach,language));
	  tempTextView = (TextView) activity.findViewById(R.id.settings_name_text);
	  tempTextView.setText(getLocaledString(R.string.settings,language));
	  tempTextView = (TextView) activity.findViewById(R.id.language_name_text);
	  tempTextView.setText(getLocaledString(R.string.language,language));
	  tempTextView = (TextView) activity.findViewById(R.id.update_name_text);
	  tempTextView.setText(getLocaledString(R.string.update,language));
	  tempTextView = (TextView) activity.findViewById(R.id.about_name_text);
	  tempTextView.setText(getLocaledString(R.string.about,language));
	  tempTextView = (TextView) activity.findViewById(R.id.text_marshrutki);
	  tempTextView.setText(getLocaledString(R.string.marshrutki,language));
	  tempTextView = (TextView) activity.findViewById(R.id.text_trolleibusi);
	  tempTextView.setText(getLocaledString(R.string.trolleibusi,language));
	  tempTextView = (TextView) activity.findViewById(R.id.text_avtobusi);
	  tempTextView.setText(getLocaledString(R.string.avtobusi,language));
	  tempTextView = (TextView) activity.findViewById(R.id.about_about);
	  tempTextView.setText(getLocaledString(R.string.AboutText,language));
	  tempTextView = (TextView) activity.findViewById(R.id.update_available);
	  // The size from getUpdateSize is appended after the localized text with " Mb", so the view
	  // reads the label, a space, the number and the unit.
	  tempTextView.setText(new StringBuilder(getLocaledString(R.string.UpdateAvailable,language)).append(" ").append(activity.getUpdateSize()).append(" Mb").toString());
	  tempTextView = (TextView) activity.findViewById(R.id.update_recommend);
	  tempTextView.setText(getLocaledString(R.string.UpdateRecommend,language));
	  tempTextView = (TextView) activity.findViewById(R.id.update_loading);
	  tempTextView.setText(getLocaledString(R.string.Downloading,language));
	  tempTextView = (TextView) activity.findViewById(R.id.update_loadedsize);
	  tempTextView.setText(new StringBuilder(getLocaledString(R.string.of,language)).append(" ").append(activity.getUpdateSize()).append(" Mb").toString());
	  tempTextView = (TextView) activity.findViewById(R.id.update_info);
	  tempTextView.setText(getLocaledString(R.string.UpdateNotNeeded,language));
	  Button tempBtn = (Button) activity.findViewById(R.id.update_startupdate);
	  // The update button's label follows the activity's Updating flag, so calling this again
	  // after the flag changes swaps the label between cancel and start.
	  if (activity.Updating) {tempBtn.setText(getLocaledString(R.string.CancelUpdate,language));} else {tempBtn.setText(getLocaledString(R.string.StartUpdate,language));};
	  // The three search category buttons are relabeled only while the search field is empty; with
	  // text in the field their labels are left as they are.
	  if ((((EditText) activity.findViewById(R.id.search_search)).getText().toString().equals("")))
	  {
		  tempBtn = (Button) activity.findViewById(R.id.search_Streets);
		  tempBtn.setText(getLocaledString(R.string.streets,language));
		  tempBtn = (Button) activity.findViewById(R.id.search_Cities);
		  tempBtn.setText(getLocaledString(R.string.cities,language));
		  tempBtn = (Button) activity.findViewById(R.id.search_Places);
		  tempBtn.setText(getLocaledString(R.string.places,language));
	  }
	  tempTextView = (TextView) activity.findViewById(R.id.search_nothingfound);
	  tempTextView.setText(getLocaledString(R.string.NothingFound,language));	
	  EditText tempEdit = (EditText) activity.findViewById(R.id.search_search);
	  tempEdit.setHint(getLocaledString(R.string.naiti,language));	
      // Pages are taken from the pager adapter by position: child 0 holds the first help page and
      // child 1 the second. Both must exist and be RelativeLayouts or the casts and lookups below
      // fail.
      SamplePagerAdapter window_help_adapter = (SamplePagerAdapter) activity.getHelpPager().getAdapter();
	  RelativeLayout page1 = (RelativeLayout) window_help_adapter.getChildAt(0);
	  tempTextView = (TextView) page1.findViewById(R.id.help1_longtouch_text);
	  tempTextView.setText(getLocaledString(R.string.help_longtouch_text,language));
	  tempTextView = (TextView) page1.findViewById(R.id.help1_location_text);
	  tempTextView.setText(getLocaledString(R.string.help_location_text,language));
	  tempTextView = (TextView) page1.findViewById(R.id.help1_internet_text);
	  tempTextView.setText(getLocaledString(R.string.help_internet_text,language));
	  tempTextView = (TextView) page1.findViewById(R.id.help1_locate_text);
	  tempTextView.setText(getLocaledString(R.string.help_locate_text,language));	
	  RelativeLayout page2 = (RelativeLayout) window_help_adapter.getChildAt(1);
	  tempTextView = (TextView) page2.findViewById(R.id.help2_getroutes_text);
	  tempTextView.setText(getLocaledString(R.string.help_getroutes_text,language));
	  tempTextView = (TextView) page2.findViewById(R.id.help2_location2_text);
	  tempTextView.setText(getLocaledString(R.string.help_location2_text,language));
	  tempTextView = (TextView) page2.findViewById(R.id.help2_search_text);
	  tempTextView.setText(getLocaledString(R.string.help_search_text,language));
	  tempTextView = (TextView) page2.findViewById(R.id.help2_places_text);
	  tempTextView.setText(getLocaledString(R.string.help_places_text,language));
	  tempTextView = (TextView) page2.findViewById(R.id.help2_compass_text);
	  tempTextView.setText(getLocaledString(R.string.help_compass_text,language));
	  tempTextView = (TextView) page2.findViewById(R.id.help2_routes_text);
	  tempTextView.setText(getLocaledString(R.string.help_routes_text,language));  
	}
	
	/**
	 * Opens the database named "data_full.sqlite": createDataBase copies it from the assets on the
	 * first run, and openDataBase opens it read-write. The returned helper is already open. An
	 * IOException while copying is rethrown as an Error, so the caller never gets a helper whose
	 * file failed to copy.
	 */
	public DataBase PrepareSQL()
	{
	  try 
		{  
	      DataBase myDbHelper = new DataBase(activity,"data_full.sqlite");
	      myDbHelper.createDataBase();
		  if (MainActivity.Debug) {Log.d("Map","Opening...");}
		  myDbHelper.openDataBase();
		  if (MainActivity.Debug) {Log.d("Map","Success");}
		return myDbHelper;		
		} 
		catch (IOException ioe) 
	    { throw new Error("Unable to create database");}	  
	}
	
	/**
	 * Performs a blocking HTTP GET and returns the response body as text, or null when the
	 * response has no entity. Only spaces are escaped, as "%20"; other characters in url pass
	 * through unchanged. Network and protocol errors propagate to the caller.
	 */
	public String getText(String url) throws Exception 
	{
		url = url.replace(" ", "%20");
		String response = null;

		// Create client
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);

		// Execute the request
		HttpResponse httpResponse = httpclient.execute(httpget);
		Log.i("Praeda", httpResponse.getStatusLine().toString());
		HttpEntity httpEntity = httpResponse.getEntity();
		if (httpEntity != null) {
			Log.i("Praeda", httpEntity.toString());
			InputStream stream = httpEntity.getContent();
			response = convertStreamToString(stream);
			stream.close();
			}
		return response;
	}
	
	private static String convertStreamToString(InputStream is) throws IOException
	{
	    // InputStreamReader without a charset decodes with the platform default charset.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try 
	    	{
	        // Every line gets "\n" appended, so the result always ends with a newline and "\r\n"
	        // becomes "\n". A read error is thrown on, not taken for the whole text.
	        while ((line = reader.readLine()) != null) {sb.append(line + "\n");}
	    	} 
	       catch (IOException e)
	         {e.printStackTrace(); throw e;} 
	       finally 
	         {
	    	  // The stream is closed here even when reading failed; a failure to close is only
	    	  // printed.
	    	  try
	          {is.close();} 
	    	  catch (IOException e)
	          {e.printStackTrace();}
	         }
	    return sb.toString();
	}
	
    /**
     * Returns the lowest id at or above the counter that no view in the activity uses, then moves
     * the counter past it. For example, if ids 1 and 2 are taken, the first call returns 3 and the
     * next call starts checking at 4.
     */
    public int findId()
    {
      View v = activity.findViewById(id);	
      while (v != null)
       {v = activity.findViewById(++id);}
      return id++;
    }
    
    /**
     * Truncates toward zero, then bumps odd results up to the next even number: 5.7 gives 5, which
     * becomes 6; 4.9 gives 4 and stays 4.
     */
    public int MakeSize(final float size)
    {
      int sizeNew = (int) size;	
      if (sizeNew % 2 != 0) 
        {sizeNew++;}
      return sizeNew;
    }
    
    /**
     * The double overload does the opposite and always returns an odd number: 4.2 gives 4, which
     * becomes 5; 7.9 gives 7 and stays 7.
     */
    public int MakeSize(final double size)
    {
      int sizeNew = (int) size;	
      if (sizeNew % 2 == 0) 
        {sizeNew++;}
      return sizeNew;
    }
    
    /**
     * True only when there is an active network and it reports itself connected; no active network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * Registers locationListener for GPS updates at most every 1000 ms or 1 m of movement. It then
     * reports whether the GPS provider is enabled. The registration stays in place after this
     * returns. Any exception, such as a missing permission or provider, makes the result false.
     */
    public boolean isGPSAvailable(LocationListener locationListener) {
    	boolean result = true;
         try
        	 {
             LocationManager locationManager = 
                      (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
             locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
             result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
             }
    	 catch (Exception e){result = false;}
    	 
    	 return result;
    }

    /**
     * Masks the size bits of screenLayout and compares them with the extra-large size class, so
     * only extra-large screens count as tablets.
     */
    public boolean isTablet()
     {return (activity.getResources().getConfiguration().screenLayout
             & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;}
    
    
    /**
     * Each string resource holds three variants separated by '|'. "ro" takes the text after the
     * last '|', "en" takes the text between the first and last '|', and any other code takes the
     * text before the first '|'. For "a|b|c" that gives "c", "b" and "a". A resource without '|'
     * throws on the "en" and default paths.
     */
    public String getLocaledString(int resource, String currentLanguage)
    {
    String str = activity.getResources().getString(resource);
    if (currentLanguage.equals("ro"))
       { str = str.substring(str.lastIndexOf('|') + 1); }
    else if (currentLanguage.equals("en")) {
       str = str.substring(str.indexOf('|') + 1, str.lastIndexOf('|'));
       } else {
       str = str.substring(0, str.indexOf('|'));
       }		
    return str;
    }
}
