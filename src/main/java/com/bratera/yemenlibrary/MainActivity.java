/*
 * Runs the home screen and, in onCreate, decides where book databases live by writing
 * AndroAsyncDownloadProgressActivity's static path1, external and hiddenDir fields, which
 * MassSearch later joins into each book file's path. External storage is chosen only when media is
 * mounted and the InternalMemory preference is off. The first fallback to internal memory saves
 * that preference, so every later launch stays internal. Buttons and menu items each start another
 * activity, and back presses are swallowed unless level is 0.
 */
package com.bratera.yemenlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class MainActivity extends ActionBarActivity {
	 
    SimpleCursorAdapter mAdapter;
    /**
     * Shown only through ArabicUtilities.reshape, as the activity title in onCreate.
     */
    public static String altTitle = "مكتبة الحديث";

    private boolean mAlternateTitle = false;
    boolean stat = false;
    boolean isonline = false;
 /**
  * Public static so it can be reached as MainActivity.preferences; it stays null until onCreate
  * has run at least once.
  */
 public static SharedPreferences preferences;

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0; 
	
 
    
	SQLiteDatabase db;
	ListView myList;
	EventDataSQLHelper eventsData;

	 public static boolean useSystemFont=false;
	 /**
	  * Read by onKeyDown: while it is not 0, the back key is consumed and does nothing.
	  */
	 public static int level =1;
		public static int min =0;
	 String order = "id";
	 Boolean internalDatabase;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    // Defaults to false, so a first launch tries external storage whenever media is mounted.
	    Boolean internalDatabase=preferences.getBoolean("InternalMemory", false);

		setContentView(R.layout.home);  
		setTitle(ArabicUtilities.reshape(altTitle,getBaseContext()));
		  // Both parts must hold. Once the else branch has stored InternalMemory=true, this test
		  // fails on every later launch, even if a card is mounted then.
		  if(checkExternalMedia()&&!internalDatabase){ 
				AndroAsyncDownloadProgressActivity.secondary_Storage=AndroAsyncDownloadProgressActivity.hasSecondary_Storage();
				// Only a default: the two blocks below may overwrite path1 in order, and a saved
				// "storage" preference wins over both.
				AndroAsyncDownloadProgressActivity.path1 = Environment.getExternalStorageDirectory().toString()+"/"+AndroAsyncDownloadProgressActivity.hasSecondary_Storage();
				AndroAsyncDownloadProgressActivity.external = true;
				String storage=preferences.getString("storage", "");
				  // DIRECTORY_DOCUMENTS exists only from API 19, which is why onCreate carries
				  // @SuppressLint("NewApi").
				  if (Build.VERSION.SDK_INT >= 19) {
		                File extFileDir = 
		                    getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		                // getExternalFilesDir returns null when shared storage is unavailable; in
		                // that case the path built above is kept.
		                if (extFileDir != null) {
		                        AndroAsyncDownloadProgressActivity.path1= extFileDir.getAbsolutePath();
		                }
		            }
				  // The empty-string default means no folder has been saved, so the computed path
				  // stays.
				  if(!storage.equals("")){
					 AndroAsyncDownloadProgressActivity.path1=storage;
				  }
			  }else{  
				  AndroAsyncDownloadProgressActivity.external = false; 
	    	        // commit() writes synchronously, so the fallback is already stored before
	    	        // onCreate returns.
	    	        SharedPreferences.Editor edit3 = preferences.edit();
	    	        edit3.putBoolean("InternalMemory", true);
	    	        edit3.commit();
	        		// The trailing slash matters, because MassSearch appends hiddenDir and
	        		// "BookN.db" directly with no separator.
	        		AndroAsyncDownloadProgressActivity.path1="/data/data/com.bratera.yemenlibrary/databases/";
	        		// Only set in this branch; the external branch leaves hiddenDir at whatever
	        		// value it already has.
	        		AndroAsyncDownloadProgressActivity.hiddenDir="hadithLibrary/";
                        
			  }
  
	        

	}
     
    
     
    @Override
    public void onDestroy() {
        super.onDestroy();
       
    }  
  
    
	 /** Creating the menu inflater */
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
	 }
 
     /**
      * Runs each time the menu is shown and hides the bookmark item. Returning true keeps the menu
      * visible.
      */
     public boolean onPrepareOptionsMenu(Menu menu) {
         super.onPrepareOptionsMenu(menu);
	        menu.findItem(R.id.menu_bookmark).setVisible(false);
         return true;
        
     } 

   /** Method called when an item of menu is selected */
   public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
         	
        case R.id.menu_refresh:{
        	
        	// On the home screen, "refresh" simply closes this activity.
        	finish();
        	
        break;}
         
        case R.id.menu_font:
        	 	Intent i = new Intent(this, Preferences.class); 
	        	startActivity(i);

           break;


        case R.id.menu_search:
        	Intent intentS = new Intent();
            intentS.setClass(this, MassSearch.class);
            startActivity(intentS);
            break;
            
        case R.id.menu_share:
        
     	// A short toast with the contact text comes first, then the About screen opens.
     	Toast.makeText(this, ArabicUtilities.reshape("هذا البرنامج لا يزال قيد التطوير. إذا كان لديك أي طلبات لتحسينه يرجى مراسلة المبرمج اليمني على بريده الالكتروني \n developer@mail.example\nThis program is still in the development process. If you have any requests for improvement please email the programmer", getBaseContext()), Toast.LENGTH_SHORT).show();
        	
    		Intent intent3 = new Intent(); 
            intent3.setClass(this, About.class);
            startActivity(intent3);
        	break;
        
        case android.R.id.home:
        	finish();
       	
		break;
        default:
            break;
        
        }
        // Every branch falls through to this line, so the return value is always the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }
   @Override 
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // When level is not 0, a back press returns true with no action, and default back
	    // navigation never runs here.
	    if(event.getAction()==KeyEvent.ACTION_DOWN){
	    	
	        switch(keyCode)
	        {
	        
	        case KeyEvent.KEYCODE_BACK:
	        	{  
	        		if(level==0)this.finish(); 
	                return true;
	        	}
	         
	        default:
	            break;
	        }
	    }

	    return super.onKeyDown(keyCode, event);
	}
   /**
    * Finishes this activity, then starts the launcher's home screen, and requests a garbage
    * collection before doing so.
    */
   public void shutdownApp(){
	     Intent e = new Intent(Intent.ACTION_MAIN);
	     e.addCategory(Intent.CATEGORY_HOME);
	     e.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     System.gc();

	     finish();

	     startActivity(e);
	   } 
  /**
   * Only MEDIA_MOUNTED yields true. A read-only mount counts the same as no media, which sends
   * onCreate into the internal-memory branch. The result is also left in the field stat.
   */
  private boolean checkExternalMedia(){ 

	    String state = Environment.getExternalStorageState();
	  
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	     
	        stat=true; 
	    
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	       
	       stat=false; 
	        
	    }else{ 
	     
	       
	        stat=false; 
	        
	    }  
		return stat; 
     } 
  	/**
  	 * Wi-Fi is tested before mobile and decides the toast text. It uses isAvailable, not a live
  	 * connection test, and the result is also kept in isonline.
  	 */
  	public boolean isOnline() {

		 
		isonline=false;     
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

	    NetworkInfo  wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
        NetworkInfo  mobile = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if(wifi != null && wifi.isAvailable()){
        	    Toast.makeText(this, "Wifi", Toast.LENGTH_LONG).show();
        	    isonline=true;
        	}else if(mobile != null && mobile.isAvailable()){
        		isonline=true;
        		Toast.makeText(this, "Mobile ", Toast.LENGTH_LONG).show();
        	}else{
        		Toast.makeText(this,"No Network Connection", Toast.LENGTH_LONG).show();
        	}
		
		return isonline;
	
   }
 
  /**
   * This handler and the ones below are public and take a single View, the signature a layout
   * onClick attribute needs; each one starts a single activity.
   */
  public void goToBooks (View v) { 
      	Intent intent = new Intent();
        intent.setClass(this, AndroAsyncDownloadProgressActivity.class);
        startActivity(intent);
      
  } 
  public void goToMassSearch (View v) { 
    	Intent intentS = new Intent();
        intentS.setClass(this, MassSearch.class);
        startActivity(intentS);
  } 
  public void goToFavorites (View v) { 
	  	Intent intent4 = new Intent();
      intent4.setClass(this, Bookmarks.class);
      startActivity(intent4);
  } 
  public void goToHelp(View v) { 
	  
      Intent intent3 = new Intent(); 
      intent3.setClass(this, About.class);
      startActivity(intent3);
    
} 
  /**
   * Opens the same About screen as goToHelp.
   */
  public void goToAbout(View v) { 
	  
      Intent intent3 = new Intent(); 
      intent3.setClass(this, About.class);
      startActivity(intent3);
    
} 
  public void goToSettings(View v) { 
	 	 Intent i = new Intent(this, Preferences.class); 
     	startActivity(i);
       
} 
  /**
   * Uses the market: scheme when some installed app can handle it, and otherwise the web store
   * page, so that ACTION_VIEW has a target.
   */
  public void shamelaApp(View v) {
	  String shamelaUrl = "market://search?q=pname:com.bratera.shamelareader";
	  if(!hasMarketInstalled(this.getBaseContext())){
	    shamelaUrl = "https://play.google.com/store/apps/details?id=com.bratera.shamelareader";
	  }
	    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shamelaUrl)));  
  }
  
  public static boolean hasMarketInstalled(Context context) {
	  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy")); 
	    final PackageManager packageManager = context.getPackageManager(); 
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0); 
	    return list != null && list.size() > 0; }
  
}
