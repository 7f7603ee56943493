/*
 * A second home-style activity using the index layout, with the same menu, key and connectivity
 * logic as MainActivity but with no storage setup in onCreate. Its level and altTitle are its own
 * static fields, separate from MainActivity's. The menu search item opens BookPage after resetting
 * BookPage's static fields. The refresh item and onDestroy close db and eventsData when they are
 * non-null.
 */
package com.bratera.yemenlibrary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class MainTemplate extends ActionBarActivity {
 
    SimpleCursorAdapter mAdapter;
    public static String altTitle = "مكتبة الحديث";

    private boolean mAlternateTitle = false;
    boolean stat = false;
    boolean isonline = false;
	SharedPreferences preferences;

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0; 
	
 
    
	SQLiteDatabase db;
	ListView myList;
	EventDataSQLHelper eventsData;
	 public static boolean useSystemFont=false;
	 /**
	  * A separate static from MainActivity.level. Back and home finish this activity only when
	  * this one is 0.
	  */
	 public static int level =1;
		public static int min = 0;
	 String order = "id";
	 Boolean internalDatabase;

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    Boolean internalDatabase=preferences.getBoolean("InternalMemory", false);

		setContentView(R.layout.index);

		setTitle(ArabicUtilities.reshape(altTitle,getBaseContext()));
	    
	}
     
    
     
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the helper may never have been created on this screen.
        if (eventsData != null) {
        	eventsData.close();
        }
    } 
  
    
	 /** Creating the menu inflater */
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
	 }
 
     public boolean onPrepareOptionsMenu(Menu menu) {
         super.onPrepareOptionsMenu(menu);
	        menu.findItem(R.id.menu_bookmark).setVisible(false);
         return true;
        
     } 

   /** Method called when an item of menu is selected */
   public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
         	
        case R.id.menu_refresh:{
        	// Closes any open database before finishing, so the connection does not outlive the
        	// activity.
        	if (db != null) db.close();
        	
        	this.finish();
        	
        break;}
         
        case R.id.menu_font:
        	 	Intent i = new Intent(this, Preferences.class); 
	        	startActivity(i);

           break;


        case R.id.menu_search:
        	// BookPage gets its state through static fields, so they must be set before
        	// startActivity. The empty start and filter values clear whatever a previous visit
        	// left there.
        	Intent intent2 = new Intent(this, BookPage.class);
        	BookPage.start = "";
        	BookPage.altTitle = Main1.altTitle;
        	BookPage.filterStrOuter="";
        	startActivity(intent2);
           break;
            
        case R.id.menu_share:
        
     	Toast.makeText(this, ArabicUtilities.reshape("هذا البرنامج لا يزال قيد التطوير. إذا كان لديك أي طلبات لتحسينه يرجى مراسلة المبرمج اليمني على بريده الالكتروني \n developer@mail.example\nThis program is still in the development process. If you have any requests for improvement please email the programmer", getBaseContext()), Toast.LENGTH_SHORT).show();
        	
    		Intent intent3 = new Intent(); 
            intent3.setClass(this, About.class);
            startActivity(intent3);
        	break;
        
        case android.R.id.home:
        // Unlike MainActivity, the home arrow does nothing here unless level is 0.
        if(level==0)this.finish();
       	
		break;
        default:
            break;
        
        }
        return super.onOptionsItemSelected(item);
    }
   @Override 
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(event.getAction()==KeyEvent.ACTION_DOWN){
	    	
	        switch(keyCode)
	        {
	        
	        case KeyEvent.KEYCODE_BACK:
	        	{  
	        		// Consumes every back press. The activity closes only at level 0.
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
    * Same as MainActivity.shutdownApp: it finishes this activity, then brings up the home screen.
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
   * True only for MEDIA_MOUNTED. The result is also stored in stat.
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
  	 * Wi-Fi takes priority over mobile for the toast text. Availability, not an active connection,
  	 * sets the result.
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

}
