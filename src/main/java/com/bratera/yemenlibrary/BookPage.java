/*
 * Shows the pages of one book database as a scrolling list of HTML-formatted rows and layers
 * search, headings, bookmarks and sharing on top. onCreate opens the database and calls fillData,
 * which builds mAdapter; the scroll, touch, menu and context-menu handlers all read the row that
 * mAdapter's cursor sits on, so fillData must run before any of them. The static fields carry
 * state between screens: start picks the first row and, when empty, turns the screen into a search
 * window; filterStr, filterStr2, filterStrOuter and sqlList carry the search terms that drive
 * excerpting and highlighting. Bookmarks go to a second database, and a background task strips
 * diacritics from every stored row.
 */
package com.bratera.yemenlibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BookPage extends ActionBarActivity implements TextWatcher {

	public static int lastPage = 0; //instance variable used to save last bookmark
	/**
	 * Database id of the page saved by saveLastPage, kept alongside lastPage.
	 */
	public static int lastPageId = 0;
	/**
	 * Id of the first row to list. An empty value puts the screen into search-window mode: the
	 * search fields show, and Back or refresh closes the screen without the save prompt. A click
	 * on a search result sets this before opening a new instance.
	 */
	public static String start = "0";
	public static int HELLO_ID = 0;
	Button btnScreenDialog_OK;
	Dialog screenDialog;
	/**
	 * Screen title, reshaped before display and handed on to the search screen.
	 */
	public static String altTitle = "مكتبة الحديث";
	EventDataSQLHelper eventsData;

	MyTextView output;
	ProgressBar progressHorizontal;
	boolean stat=false;
	boolean isonline = false;

	SQLiteDatabase db;
	/**
	 * Current search term. While it is non-empty, the row binder shows only an excerpt around the
	 * match, and a row click opens the book at that row.
	 */
	public static Boolean reshape= false;
	public static boolean useSystemFont=false;
	public static String  filterStr="";
	/**
	 * Term carried into a book opened from a search result, so that rows are highlighted but not
	 * cut down to excerpts.
	 */
	public static String  filterStr2="";
	/**
	 * Term handed over by the search window. If it is non-empty when onCreate runs, the list is
	 * filtered at once.
	 */
	public static String  filterStrOuter="";
	/**
	 * Extra OR/AND terms from the last search, highlighted in every row alongside the main term.
	 */
	public static List<String> sqlList;
	MyTextView TextOut;
	MyEditText mFilter;
	SimpleCursorAdapter mAdapter;
	/**
	 * Column that every list query sorts by, ascending.
	 */
	String order = "id";
	public static ListView myList ;
	String fileName="Yemen.db";
	/**
	 * Keeps the screen on while reshapeDatabaseAsync rewrites the table. It is acquired in
	 * reshapeDatabase and released in onPostExecute.
	 */
	private PowerManager.WakeLock mWakeLock;
	ImageView bmImage;
	String dbDownloadUrl="http://downloads.example/data/Yemen3.db";
	AsyncTask<String, String, String> aTask1=null;
	/**
	 * List position of the long-pressed row, set in onCreateContextMenu and read back in
	 * onContextItemSelected.
	 */
	int contextPosition;

     /**
      * Runs the setup in order: reshape the labels, prepare the wake lock, open the readable
      * database, bind the list from start, attach the pull-to-load and status-bar listeners, and
      * finally apply any term that arrived from the search window.
      */
     @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	    setContentView(R.layout.main2);
            RadioButton chkExact = (RadioButton) findViewById(R.id.radio1);
    	    // The radio labels come from resources unshaped, so they are reshaped here for correct
    	    // Arabic display.
    	    chkExact.setText(ArabicUtilities.reshape(chkExact.getText().toString(), getBaseContext()));
    	    RadioButton chkconnected = (RadioButton) findViewById(R.id.radio0);
    	    chkconnected.setText(ArabicUtilities.reshape(chkconnected.getText().toString(), getBaseContext()));
     		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
             setTitle(ArabicUtilities.reshape(altTitle, getBaseContext()));
            eventsData  = new EventDataSQLHelper(this);
	        // Search-window mode: the search fields become visible and the status bar is toggled.
	        if(start.equals("")){
	        	LinearLayout layout1= (LinearLayout) findViewById(R.id.searchLayout);
	        	layout1.setVisibility(View.VISIBLE);
	        	showStatusBar();
	        }

	        mFilter = (MyEditText)findViewById(R.id.search_filter);
	        String mFilter2Text = ArabicUtilities.reshape(getString(R.string.search_edit_box), getBaseContext());
	        mFilter.setHint(mFilter2Text);

	    	Button b  = (Button)findViewById(R.id.Button1);
 	        b.setText(mFilter2Text);

			eventsData = new EventDataSQLHelper(this);
			// This readable handle serves every query on the screen. reshapeDatabase later
			// replaces it with a writable one.
			db = eventsData.getReadableDatabase();
	        // This creates mAdapter, which the listeners below dereference, so it must come before
	        // they are attached.
	        fillData(start);

	        myList = (ListView)findViewById(android.R.id.list);

	        //this code is for lazy loading: pulling down at the top of the list loads earlier pages
	        myList.setOnScrollListener(new AbsListView.OnScrollListener() {

	        	int firstVisibleItem1;
	        	int totalItemCount1;
	        	int visibleItemCount1;
		       	// The adapter's current cursor, read again on every scroll state change, since
		       	// loadMore and searches replace it.
		       	Cursor c = mAdapter.getCursor();

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem,
	                int visibleItemCount, int totalItemCount) {
	        	visibleItemCount1 = visibleItemCount;
	        	firstVisibleItem1 = firstVisibleItem;
	        	totalItemCount1 = totalItemCount;

	        }
	        int scrollTouch = 0;
	        int scrolled = 0;
	        // Counts consecutive scroll starts made while the cursor sits on row 0. Two in a row
	        // trigger loadMore.
	        int pulls = 0;

	        // The adapter's cursor is left on the row it last bound, so position 0 means the top
	        // row was just drawn. One fling or drag there arms the counter and a later one loads
	        // earlier pages; one anywhere else disarms it.
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
	            {
	                c = mAdapter.getCursor();

	                // This is the second start in a row at the top. Earlier pages are loaded and
	                // the counter is reset, although the check below may count this same gesture
	                // again.
	                if(c.getPosition() == 0 && pulls >= 1)
	                {
	                	scrollTouch = 0;

	                	loadMore();
	                	pulls = 0;
	                }

	                if(c.getPosition() == 0)
	                	pulls++;
	                else
	                	pulls = 0;

	            	scrollTouch = 1;
	            }
	        }

	        // Chooses a new first id from the top row's _id. If the id is above 20, it steps back
	        // 20 (50 → 30, selection 19, which is id 49 when ids are consecutive). If it is below
	        // 4, it steps back 1 (3 → 2, selection 0). Otherwise it steps back a quarter plus 2
	        // (12 → scrollAmt 3, UpdateFrom 5, start 7, selection 4). loadMorePages raises any
	        // negative start to 0.
	        public void loadMore()
	        {

	         	Cursor c = mAdapter.getCursor();
	        	if(c.getPosition() == 0){
	        		int pageId =  c.getInt(c.getColumnIndex("_id"));

	                Cursor nextPageCur = c;
	                int UpdateFrom = c.getInt(c.getColumnIndex("_id"));

	         		int listViewSelectionItem = 0;  //used to hold the selected item after load from list
	                if(c.getPosition() == 0){

	                		UpdateFrom= pageId; //get new range of pages to load information
	                		if(UpdateFrom > 20 ){
	                			pageId = pageId-20;
	                			listViewSelectionItem = 19;
	                		} else if(pageId  <4){
	                			UpdateFrom = 1;
	                			pageId = pageId - UpdateFrom;
	                			listViewSelectionItem = UpdateFrom-1;
	                		}else
	                		{
	                			int scrollAmt = (int)(pageId*0.25);
	                			UpdateFrom= scrollAmt+2;
	                			pageId = pageId - UpdateFrom;
	                			listViewSelectionItem = UpdateFrom-1;
	                		}

	                		//load the pages starting from the new first page
	                		nextPageCur = loadMorePages(pageId+"");

	                		// changeCursor swaps in the wider range and closes the previous
	                		// cursor, so the old c must not be read after this.
	                		mAdapter.changeCursor(nextPageCur);
	                		mAdapter.notifyDataSetChanged();

	                		//keep the previously shown item in view
	                		myList.setSelection(listViewSelectionItem);

	                	} //end if getPostion = 0
	                }//end if c.getPostion() = 0
	                }

	        }); //end Scrollistener

	      //this view for status bar

	        myList.setOnTouchListener(new View.OnTouchListener() {
	            // Looked up once, when the listener is created. onTouch and showStatusBar both act
	            // on this same layout.
	            LinearLayout layout1= (LinearLayout) findViewById(R.id.statusLayout);

	         // While the status bar is shown, each move fills it with the heading in effect for
	         // the adapter's current row: the nearest TABLE2 entry with id at or below the row's
	         // id. If that entry is not level 1, the walk goes back to the enclosing level-1
	         // heading and shows it above the entry's own title, or the title alone when there is
	         // none. Returning false leaves scrolling to the list.
	         public boolean onTouch(View v, MotionEvent motionEvent) {
				       TextView tv=(TextView)findViewById(R.id.StatusBar);
		        	   Cursor c = mAdapter.getCursor();
		      	   // The size is set again on every touch event, whether or not the bar is
		      	   // visible.
		      	   tv.setTextSize(18f);
		            int eventaction = motionEvent.getAction();
	                switch (eventaction) {
	                case MotionEvent.ACTION_MOVE:

	     	   					if(layout1.getVisibility() == View.VISIBLE){
	                   	   			if(c.getCount() > 0 ){
				                   		String status="";
	                   					  	// Reads page and id from the row last bound by the
	                   					  	// adapter, which is not necessarily the topmost
	                   					  	// visible row.
	                   					  	int page=c.getInt(c.getColumnIndex("page"));
				                			int pageId= c.getInt(c.getColumnIndex("id"));
				                		String title2 = "";
				                		Cursor c2 = db.rawQuery("select * from "+EventDataSQLHelper.TABLE2+" where id <= "+pageId+" order by id DESC", null);
				                		if(c2.moveToFirst()){
				                			if(c2.getInt(c2.getColumnIndex("lvl")) == 1){
							                	status= status+"\n"+c2.getString(c2.getColumnIndex("tit"))+"\n صفحة -"+page;
							                	title2="";
							                } else{
							                    // Example: headings at id 1 (level 1, "A") and id 5
							                    // (level 2, "B"), with the row at id 7 on page 3.
							                    // The first heading found is id 5, so title2 becomes
							                    // "\nB" plus the page label and 3. The loop then
							                    // stops at id 1, and the status reads "\nA" followed
							                    // by title2.
							                    title2 = "\n"+c2.getString(c2.getColumnIndex("tit"))+"\n صفحة -"+page;
							                	// The loop body only advances the cursor; its
							                	// condition stops on the first level-1 heading, or
							                	// runs past the end when there is none.
							                	while(c2.moveToNext() && c2.getInt(c2.getColumnIndex("lvl")) !=1){
							                		String title = c2.getString(c2.getColumnIndex("tit"));
							                	}
							                	status= status+(c2.isAfterLast() ? "" : "\n"+c2.getString(c2.getColumnIndex("tit")))+title2;
							                }
				                		}

	                				    // The title text is stored unshaped, so it is reshaped
	                				    // before display.
	                				    tv.setText(ArabicUtilities.reshape(status, getBaseContext()));
	                				    c2.close();
	                	   			}//end outerif1 count > 0

	                	   		}
	                    break;
	                case MotionEvent.ACTION_UP:

	               	   // Lifting the finger hides the bar, so a status bar opened from the menu
	               	   // stays only until the next touch ends.
	               	   layout1.setVisibility(View.GONE);
	                   break;
	                }

	                return false;
	        }
	    });

//this method is used to refresh screen if user returned from search screen
	   if(!filterStrOuter.equals(""))  //if coming from search window
	   {
	        // Because filterStrOuter is non-empty, refreshListView takes it as the term and
	        // ignores the filter box.
	        refreshListView();

	   }
    }

        @Override
        public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
                super.onCreateContextMenu(menu, v, menuInfo);

                menu.setHeaderTitle(ArabicUtilities.reshape("مشاركة الحديث", getBaseContext()));
                // Records which row was long-pressed, because the item handler later moves the
                // cursor back to it.
                contextPosition = ((ListView) findViewById(android.R.id.list)).getPositionForView(v);
                // groupId, itemId, order, title
                menu.add(0, v.getId(), 0, "أضف الى المفضلة");
                menu.add(0, v.getId(), 0, "إرسل");
               menu.add(0, v.getId(), 0, "تحرير");
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
                super.onContextItemSelected(item);

                // Items are told apart by their title text, so these strings must stay the same as
                // those added in onCreateContextMenu; all three share the view's id as item id.
                // They act on the long-pressed page, made the cursor's current row here.
                mAdapter.getCursor().moveToPosition(contextPosition);
                if(item.getTitle()=="أضف الى المفضلة"){
                       bookmark();
               }else if(item.getTitle()=="إرسل"){

                	sendHadith();
               }else if(item.getTitle() =="تحرير"){
                		editCopy();
                }

                // Returns true even when no title matched, which marks the selection as handled.
                return true;
        }

	   @Override
	   public void onDestroy(){
		   super.onDestroy();
			  // Closes the helper together with the activity, which also ends the database handle
			  // it gave out.
			  if (eventsData != null) eventsData.close();
	   }

	/**
	 * Binds start as an argument and lists rows with id at or above it, sorted by order.
	 * startManagingCursor ties the cursor's lifetime to the activity.
	 */
	private Cursor getEvents(String start){
		Cursor cursor = db.rawQuery("select * from "+EventDataSQLHelper.TABLE+" where id >= ? order by "+order+" ASC", new String[]{start});
		startManagingCursor(cursor);
		return cursor;

	}

	/**
	 * Parses start as an integer, raises negatives to 0 and filters on _id. A string that is not a
	 * number throws; loadMore always passes one that is.
	 */
	private Cursor loadMorePages(String start){
		int start1  = Integer.parseInt(start);
		if( start1<0) start1=0;
		String startText = start1+"";
		Cursor cursor = db.query(EventDataSQLHelper.TABLE, null,"_id >= "+startText, null, null, null, order+" ASC");
		startManagingCursor(cursor);
		return cursor;

	}

	/**
	 * Click handler for the search button; it applies the current filter box and checkboxes
	 * through refreshListView.
	 */
	public void search(View view)
    {
    	refreshListView();

    }

	/**
	 * Creates the adapter, which maps the nass column to row_title, and installs a binder that
	 * turns each row's text into HTML. In reading mode the binder separates and colours the
	 * trailing part; in search mode it excerpts the text and highlights the terms.
	 */
	private void fillData(String start) {
		final ListView myList = (ListView)findViewById(android.R.id.list);
		Cursor cursor = getEvents(start);
		String[] from = new String[] {"nass"};
		int[] to = new int[] { R.id.row_title };
    mAdapter =   new SimpleCursorAdapter(this, R.layout.index_row,cursor, from, to);
    myList.setAdapter(mAdapter);
    myList.setItemsCanFocus(true);

    mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
  	@Override
  	public boolean setViewValue(View view, final Cursor cursor, int columnIndex) {
  	final boolean show;
  	  // Only row_title and id views are drawn here. Returning false for any other view leaves it
  	  // to the adapter's default binding.
  	  show =  (view.getId() == R.id.row_title) | (view.getId() == R.id.id);
  	 if(!show) return false;
	  MyEditText tv = (MyEditText)view;
      // Each bound text view is registered for the long-press menu, whose handler finds the row
      // through getPositionForView.
      registerForContextMenu(tv);

  	 final int id1  = cursor.getInt(cursor.getColumnIndex("id"));
       // The tag holds the integer from the row's fifth column (index 4).
       tv.setTag(cursor.getInt(4));
    tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

					// Clicks act only on search results. The term moves into filterStr2, the other
					// terms are cleared, and a new BookPage opens with start set to this row, so
					// it lists from this row and highlights the term without excerpting.
					if(!filterStr.equals("")){ //coming from search
	  		          Intent intent2 = new Intent(BookPage.this, BookPage.class);
		  		        filterStr2=filterStr;
		  		          filterStr = "";
	  		          filterStrOuter ="";

		  			  BookPage.start = id1+"";
		  			 startActivity(intent2);

		  			}

			}

			});

	  	 String temp = cursor.getString(columnIndex);

    	 // Reading mode: neither a live term nor a carried term is set.
    	 if(filterStr.equals("") && filterStr2.equals(""))
	  	 {
		     String temp2;
		      String [] strokes4;
		      // Splits the text at the long separator run or, when there is none, at ten
		      // underscores. Part 0 is kept as is, part 1 opens a green span after a line break
		      // and underscores, middle parts are appended, and the last part closes the span. For
		      // example, "A|B|C" gives A, then a green span holding "__________BC".
		      if(temp.contains("\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640")){

		    	  strokes4 = temp.split("\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640");

		       }else{
	  		  strokes4 = temp.split("__________");
		      }
		      temp2="";
		      if (strokes4.length>0){
			      for (int i =0; i<strokes4.length; i++){
					  if(i ==0)
					  {
					   temp2 = temp2+strokes4[0];
					  }else if(i == 1)
					  {
				       temp2 = temp2+"<font color='green'><br>__________"+strokes4[1];
					  } else if(i>1 && i!=(strokes4.length-1)){
			    	   temp2 = temp2+strokes4[i];

					  }else if(i == strokes4.length-1)
					  {
						if(i ==1){
		                    temp2 = temp2+"</font>";
						}else{
							temp2 = temp2+strokes4[i]+"</font>";
						}
					  }
			      }//end for
		      }//end if
	          // Reshaping happens after the markup is assembled. The tags are ASCII, so they pass
	          // through unchanged.
	          temp =ArabicUtilities.reshape(temp2, getBaseContext());

 	        // Line breaks of every style become <br>. Closing brackets and braces gain a break
 	        // after them, and opening brackets gain one before: "x]y" becomes "x] <br> y".
 	        temp2=temp.replaceAll("\\r\\n","<br>");
	        temp2=temp2.replaceAll("\\r", "<br> ");

 	        temp2=temp2.replaceAll("\n","<br>");

	            temp2=temp2.replaceAll("]","] <br> ");
	            temp2=temp2.replaceAll("\\[","<br>\\[  ");
	            temp2=temp2.replaceAll("\\}","\\} <br> ");
		    	tv.setText(Html.fromHtml("<center>"+temp2 + "</center>"));

	  	 }else{

	  		 	String filterStr3;
	  		 	//when coming from search, show only the text around the found word
	  			if(!filterStr.equals("")){
	  				// The stored text is matched in unreshaped form, so the term is unreshaped
	  				// first.
	  				filterStr = ArabicReshape.unReshape(filterStr);
	  			 	// Keeps about 25 characters on each side of the first match. Example: text
	  			 	// length 200, match at 100, term length 5. Since 100 > 26, start is 75; 95
	  			 	// characters follow the match, so end is 130. A match within 26 characters of
	  			 	// the beginning keeps start at 0, and fewer than 27 trailing characters keep
	  			 	// the text to its end.
	  			 	int SearchOffset = 25;
	  			 	int startString;
	  			 	int start; int end;
	  			 	start =0;
	  			 	startString = temp.indexOf(filterStr);
	  			 	if(startString > SearchOffset+1)
	  			 		start = startString-SearchOffset;
	  			 	end = temp.length() - (filterStr.length()+startString);
	  			 	if(end > SearchOffset+1)
	  			 		end=filterStr.length()+startString+SearchOffset;
	  			 	else
	  			 		end=temp.length();
	  		 		temp = temp.substring(start,end);

	  		 		filterStr3 = filterStr;
	  			}else{
	  				// A page opened from a search result highlights the carried term and keeps the
	  				// full text.
	  				filterStr3 = ArabicReshape.unReshape(filterStr2);
	  			}
		      String[] strokes3;
	  		  String temp2="";
		      // The same separator split as in reading mode, but the span is blue and has no
		      // leading line break.
		      if(temp.contains("\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640"))
	  	  		  strokes3 = temp.split("\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640");
		      else{
	  	  		  strokes3  = temp.split("__________");
		      }
	  	    if (strokes3.length>0){
	  	      for (int i =0; i<strokes3.length; i++){
				  if(i ==0)
				  {
  				   temp2 = temp2+strokes3[0];
				  }else if(i == 1)
				  {
			       temp2 = temp2+"<font color='blue'>__________"+strokes3[1];
				  } else if(i>1 && i!=(strokes3.length-1)){
		    	   temp2 = temp2+strokes3[i];

				  }else if(i == strokes3.length-1)
				  {
					if(i ==1){
	                    temp2 = temp2+"</font>";
					}else{
						temp2 = temp2+strokes3[i]+"</font>";
					}
				  }
	  	      }//end for
	  	    }

	        temp = temp2;

	  	    // Every occurrence of the term, taken as plain text, is wrapped in bold, underlined red.
	  	    temp  = temp.replace(filterStr3,"<b><u><font color='red'>" + filterStr3 + "</font></u></b>");

	 		// Each extra OR/AND term gets the same red highlight once it is unreshaped.
	 		if(sqlList !=null &&sqlList.size() >0){
	  	 		for(int i=0; i<sqlList.size(); i++){
	  	 			String unshapedfilterStr = sqlList.get(i);
	  	 			unshapedfilterStr =  ArabicReshape.unReshape(unshapedfilterStr);
	  		  	    temp  = temp.replace(unshapedfilterStr,"<b><u><font color='red'>" + unshapedfilterStr + "</font></u></b>");
	  	 		}
	 		}
	        String tempFinal= temp.replaceAll("\\r\\n","<br>");
	 		tempFinal=tempFinal.replaceAll("\\r", "<br> ");

	 		tempFinal=tempFinal.replaceAll("\n","<br>");

	 		tempFinal=tempFinal.replaceAll("]","] <br> ");
 	        tempFinal=tempFinal.replaceAll("\\}","\\} <br> ");
 	       tempFinal=tempFinal.replaceAll("\\[","<br>\\[  ");

	  		temp =tempFinal;
	  		// Reshaping comes after highlighting, so the replace calls above match against
	  		// unreshaped text.
	  		tempFinal  = ArabicUtilities.reshape(temp, getBaseContext());
		        tv.setText(Html.fromHtml("<center>"+tempFinal +"</center>"));
	  }
	  // Returning true tells the adapter that this view is already bound.
	  return true;
	}
  	});
   }

	/**
	 * These TextWatcher callbacks do nothing; typing in a field does not start a search.
	 */
	public  void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	public  void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	public  void afterTextChanged(Editable s) {

	}

	/**
	 * Picks the term: the filter box when nothing came from the search window, otherwise the
	 * handed-over term. For example, an empty outer term with "abc" in the box searches "abc"; if
	 * both are empty, the full list returns. Diacritics are stripped before the cursor is rebuilt.
	 */
	private void refreshListView()
	{
		// Search by name
		String filterStr1 = mFilter.getText().toString();
		if(filterStrOuter.equals("") && !filterStr1.equals("")){ //not coming from the search window and the user entered a search value
		filterStr = filterStr1;
		}else{
			filterStr = filterStrOuter;
		}
		filterStr = removeTashkeel(filterStr);
		mAdapter.changeCursor(createCursor(filterStr));
	}

	/**
	 * An empty filter returns every row. Otherwise the WHERE clause is built from the main term
	 * plus OR and AND terms. For example, the term x, OR fields a and b, and AND field c give
	 * "nass Like ? or nass Like ? or nass Like ? and nass Like ?" with the arguments %x%, %a%,
	 * %b%, %c%.
	 */
	private Cursor createCursor(String filter) {
		String filterStr = ArabicReshape.unReshape(filter);
		Cursor c = null;
		if(filterStr.equals("")){
			  // no filter
			  c = db.query(EventDataSQLHelper.TABLE, null,null,null, null,null, order+" ASC");
			  startManagingCursor(c);
		}else{
		    String columnFilter="nass";

			RadioButton chkExact = (RadioButton)findViewById(R.id.radio1);
	        if(chkExact.isChecked()){
	        	 // Exact mode wraps the term in spaces, so it only matches where a space stands on
	        	 // each side.
	        	 filterStr =   " "+filterStr+" " ;
	        }
			String filterAndSql = "";
			List<String> filterArgs = new ArrayList<String>();
			// sqlList collects this search's raw extra terms for highlighting.
			if(sqlList == null)
				sqlList = new ArrayList<String>();
			// The list is cleared on each search, so highlights reflect only the latest terms.
			sqlList.clear();
	        EditText[] myEditText1;

	        // for OR
		   	  myEditText1 = new EditText[4];
		      CheckBox checkBoxOr = (CheckBox) findViewById(R.id.checkBoxOr);
	  		    boolean checkedOr = checkBoxOr.isChecked();
	  		    if(checkedOr){
	  		    	// The loop runs i from 1 to 4, reading the fields EditText01 to EditText04 by
	  		    	// resource name. Empty fields are skipped.
	  		    	for(int i=1; i <=myEditText1.length; i++){
				     	String editText = "EditText0"+i;
				    	String EditTextFilterStr="";
				        int resID = getResources().getIdentifier(editText, "id", getPackageName());
				        EditText  myEditText2 = (EditText) findViewById(resID);
				        EditTextFilterStr= myEditText2.getText().toString();
				        if(!myEditText2.getText().toString().equals("")){
				        	 sqlList.add(EditTextFilterStr);
				        	if(chkExact.isChecked()){
				       	    //for exact search
				        		EditTextFilterStr= " "+EditTextFilterStr+" ";
					        }
				        	 filterAndSql = filterAndSql + " or "+columnFilter+" Like  ?";
				        	 filterArgs.add("%"+EditTextFilterStr+"%");
				        }
				   }
	  		    }
	  		//for AND
			CheckBox checkBoxAnd = (CheckBox) findViewById(R.id.checkBoxAnd);
  		    boolean checkedAnd = checkBoxAnd.isChecked();
  		    if(checkedAnd){
			     // The loop runs i from 1 to 3, reading the fields editText1 to editText3.
			     for(int i=1; i <4; i++){
			     	String editText = "editText"+i;
			    	String EditTextFilterStr="";
			        int resID = getResources().getIdentifier(editText, "id", getPackageName());
			        EditText  myEditText2 = (EditText) findViewById(resID);
			        EditTextFilterStr= myEditText2.getText().toString();
			        if(!EditTextFilterStr.equals("")){
			        	 sqlList.add(EditTextFilterStr);
			        	if(chkExact.isChecked()){
		                //for exact search
			        		EditTextFilterStr= " "+EditTextFilterStr+" ";

			        	}
						filterAndSql = filterAndSql + " and "+columnFilter+" Like  ?";
						filterArgs.add("%"+EditTextFilterStr+"%");

			        }
			      }

		  	}
	   	    if(!filterAndSql.equals("")){
	   	    	for(int i=0; i<filterArgs.size(); i++){
	   	    		// The extra arguments get the same diacritic removal and unreshaping as the
	   	    		// main term; the % wildcards are unaffected.
	   	    		filterArgs.set(i, ArabicReshape.unReshape(removeTashkeel(filterArgs.get(i))));
	   	    	}
	   	    }
	   	    List<String> selectionArgs = new ArrayList<String>();
	   	    selectionArgs.add("%"+filterStr+"%");
	   	    selectionArgs.addAll(filterArgs);
			try{
			c =  db.query(EventDataSQLHelper.TABLE, null,columnFilter+" Like  ?"+filterAndSql, selectionArgs.toArray(new String[selectionArgs.size()]), null,null, order+" ASC");
			int i = c.getCount();
			String msg = "";

	            // Counts from 2 to 9 use one noun form; every other count, including 0, 1 and 10
	            // or more, uses the other.
	            if(i<10 && i >=2)
	    	      	msg = "وجد النص  في \n"+  i+"\n صفحات";

	            else{
	      	      		msg = "وجد النص  في \n"+  i+"\n صفحة";
	            }

	          Toast.makeText(this, ArabicUtilities.reshape(msg, getBaseContext()), Toast.LENGTH_LONG).show();

		}catch(Exception ex) {  //if there is an error with searching the text
  		  	Toast.makeText(this, "Exception:"+ex.toString(), Toast.LENGTH_LONG).show();
		  }

		}
		return  c;
	}

	/**
	 * Ends this screen and brings up the home screen.
	 */
	public void shutdownApp() {
	    Intent i = new Intent(Intent.ACTION_MAIN);
	    i.addCategory(Intent.CATEGORY_HOME);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    finish();
	    startActivity(i);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	  super.onPrepareOptionsMenu(menu);
          return true;
    }
     @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        case android.R.id.home:

            finish();
            break;

        // Refresh clears the terms. In book mode it also clears the highlight list and asks,
        // through dialog 0, whether to save the page; both answers close the screen. In search
        // mode it closes the database and finishes straight away.
        case R.id.menu_refresh:

	        //Reload the data
	        filterStr = "";
	        filterStr2="";

	        if(!start.equals("")){ //a blank start means this is the search window

	 	        if (sqlList != null)
	 	        	sqlList.clear();
	       	showDialog(0);

	      }else{
	        	db.close();
	         	finish();
	        }
	        break;

        case R.id.menu_search:

    		// Prepares the search screen's static fields for a fresh search-window session before
    		// starting it: empty start, the same title, and no terms.
    		Intent intent2 = new Intent(BookPage.this, Search.class);
  			Search.start = "";
  			Search.altTitle = altTitle;
	        Search.filterStrOuter ="";
	        Search.filterStr = "";
	        Search.filterStr2 ="";

	        if(Search.sqlList !=null)
	        	Search.sqlList.clear();

            startActivity(intent2);

            break;

        case R.id.menu_font:
		   // Toggles the status bar and fills it with the nearest heading at or before the current
		   // row, whatever its level, together with the page.
		   showStatusBar();
	   			Cursor c = mAdapter.getCursor();
                	   if(c.getCount() > 0 ){
				  String status="";  //this is the variable were we will save the title

	                  	int page=c.getInt(c.getColumnIndex("page"));
	                	int pageId=c.getInt(c.getColumnIndex("id"));

	                	Cursor c2 = db.rawQuery("select * from "+EventDataSQLHelper.TABLE2+" where id <= "+pageId+" order by id DESC", null);
	                	String title2="";
		   	    		if(c2.moveToFirst()){
		                    	status= status+"\n"+c2.getString(c2.getColumnIndex("tit"))+"\n صفحة -"+page;
		                    	title2 = "\n"+c2.getString(c2.getColumnIndex("tit"))+"\n صفحة -"+page;
		   	    		}//end movetofirst

		           	 TextView tv=(TextView)findViewById(R.id.StatusBar);
		            	tv.setText(ArabicUtilities.reshape(status, getBaseContext()));
		            	c2.close();

                	   }//end outerif1 count > 0
            break;
            // Shows a notice and then opens the About screen.
            case R.id.menu_share:
        		Toast.makeText(BookPage.this, ArabicUtilities.reshape("هذا البرنامج لا يزال قيد التطوير. إذا كان لديك" +
        				" أي طلبات لتحسينه يرجى مراسلة المبرمج اليمني على بريده الالكتروني \n developer@mail.example\n"+
        				"This program is still in the development process. If you have any requests for improvement please email the programmer", getBaseContext()), Toast.LENGTH_SHORT).show();

        		Intent intent3 = new Intent();
   	    	    intent3.setClass(this, About.class);
        	    startActivity(intent3);
                break;

        case R.id.menu_bookmark:
   	     Intent intent4 = new Intent();
		 intent4.setClass(this, Bookmarks.class);
   	     startActivity(intent4);
            break;

        }
        // The super result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

	/**
	 * Swaps db for a writable handle and holds the wake lock before the task starts; onPostExecute
	 * releases the lock and closes this handle.
	 */
	public  void reshapeDatabase(View view )  //option
    {
		db = eventsData.getWritableDatabase();
	     	mWakeLock.acquire();
		   aTask1 = new reshapeDatabaseAsync().execute("","");

    }

		class reshapeDatabaseAsync extends AsyncTask <String, String, String>  {
      @Override
      protected void onPreExecute() {
	      super.onPreExecute();
	      setProgressBarVisibility(true);
	     // The bar is looked up here, before any progress arrives, because onProgressUpdate uses
	     // it.
	     progressHorizontal = (ProgressBar)findViewById(R.id.progress_horizontal);
      }

	// removes the diacritics from the first column of every row
	@Override
	protected String doInBackground(String... text) {

	         // Walks every row, strips diacritics from column 0 and writes the result back by _id.
	         // One ContentValues is reused, and each put overwrites the previous value. A failed
	         // update is skipped and the pass continues.
	         Cursor cursor =  db.query(EventDataSQLHelper.TABLE, null,null,null, null,null, null);
	  		 startManagingCursor(cursor);
	      		ContentValues args = new ContentValues();

			int i=0;
		    int id1 = 0;
			String nassFirst="";
			String[] columnNames= cursor.getColumnNames();
	  	 	while(cursor.moveToNext() && i < cursor.getCount() ){
	  	 		nassFirst = cursor.getString(0);
		  	 	int id = cursor.getColumnIndex("_id");
	  	 	    id1= cursor.getInt(id);
	  	 	    String nass = removeTashkeel(nassFirst);
	  	 	    args.put(DatabaseUtils.sqlEscapeString(columnNames[0]),nass);
				try{
					db.update(EventDataSQLHelper.TABLE, args, "_id=?", new String[] {String.valueOf(id1)});

				}catch(Exception ex) {

				}
			     i++;
              // Progress is reported as a percentage: with 250 rows, the 125th row reports 50.
              publishProgress(""+((i*100)/cursor.getCount()));
      }
	  return "";
   }

  @Override
  protected void onProgressUpdate(String... progress) {
	   progressHorizontal.setProgress(Integer.parseInt(progress[0]));
   }

	  @Override
	  protected void onPostExecute(String result) {

		// Releases the wake lock, closes the database and this screen once the pass ends.
		mWakeLock.release();
		db.close();
		finish();
	     Toast.makeText(BookPage.this,result, Toast.LENGTH_LONG).show();
	  }
	}

	/**
	 * Drops characters 1611 to 1618 (U+064B to U+0652, the Arabic vowel and related marks) and
	 * keeps everything else in order. For example, a letter followed by U+064E becomes the bare
	 * letter. Empty input returns empty.
	 */
	public  String removeTashkeel(String nass){
		String temp = "";
		for(int i=0; i< nass.length(); i++){
        	 if( !(nass.charAt(i) >= 1611 && nass.charAt(i)<=1618 ) ){
        		temp = temp+nass.charAt(i);
              }
		}
        return temp;

	}

	public void advancedSearch(View v){
	    LinearLayout layout1= (LinearLayout) findViewById(R.id.advancedSearchLayout);

	    // Toggles the advanced search panel between shown and gone.
	    if(layout1.getVisibility() == View.GONE){
		    layout1.setVisibility(View.VISIBLE);
		   }else{
			   layout1.setVisibility(View.GONE);
		   }
	}

	/**
	 * Back is consumed on key down. It resets the search state; in book mode it then asks about
	 * saving through dialog 0, and the search window closes. Key up falls through to default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    int action = event.getAction();
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        if (action == KeyEvent.ACTION_DOWN) {
		           //reset page and call dialogue to save bookmark

	        	filterStr = "";
		        filterStr2="";
	        	filterStrOuter = "";
	    	 	if(!start.equals("")){ //a blank start means this is the search window

			        if (sqlList != null)
			        	sqlList.clear();
			    	showDialog(0);
	        	}else{
	        		finish();
	        	}
				// Back is consumed here in both modes, so the default Back handling never runs.
				return true;

	        }
	    default:
	        break;
	    }

	    return super.onKeyDown(keyCode, event);
	}

    public void showAndLayout(View v){
	    LinearLayout layout1= (LinearLayout) findViewById(R.id.andLayout);

        if(layout1.getVisibility() == View.GONE){
		    layout1.setVisibility(View.VISIBLE);
           }else{
               layout1.setVisibility(View.GONE);
       }

 }

    public void showOrLayout(View v){
	   LinearLayout layout1= (LinearLayout) findViewById(R.id.orLayout);

       if(layout1.getVisibility() == View.GONE){
		   layout1.setVisibility(View.VISIBLE);
      }else{
    	   layout1.setVisibility(View.GONE);
       }

 }

	/**
	 * Advances the cursor one row and records that row's page and id; if there is no next row,
	 * nothing is saved. The label is built from the book title whose position matches the database
	 * name (Book3.db gives titles[2]). An existing bookmark with the same label is updated,
	 * otherwise a new one is inserted, so each book keeps a single saved page.
	 */
	public void saveLastPage(){
		EventDataSQLHelperB eventsData2 = new EventDataSQLHelperB(this);
    	Cursor c = mAdapter.getCursor();
      	if(c.moveToNext()){
  	  		lastPage = c.getInt(c.getColumnIndex("page"));
  	  		lastPageId = c.getInt(c.getColumnIndex("id"));

  	  		String bookmark="الرجوع إلى كتاب ";
  	  		int page = lastPage;
  	  		int pageId = lastPageId;
  	  		String[] bookTitles = getResources().getStringArray(R.array.books);
  	  	     for(int  i=0; i<=bookTitles.length; i++){
  	 		  	   String BookName = "Book"+i+".db";
  	 		  	  if(BookName.equals(EventDataSQLHelper.DATABASE_NAME)){
  		 		  	 String bookTitle =bookTitles[i-1];
  		  	   		 bookmark=bookmark+bookTitle;
  		  	   		 break;
  	 		  	  }
               }
  	       	   bookmark = ArabicUtilities.reshape(bookmark, getBaseContext());

  	boolean exists2 = (new File(EventDataSQLHelperB.path1+EventDataSQLHelperB.DATABASE_NAME)).exists();

	 SQLiteDatabase db2;
  	// When the bookmarks file is absent, it is created first, and a failure is shown rather than
  	// thrown.
  	if(!exists2){
    	    try{
      	    	eventsData2.createDataBase(this);

	    } catch (Exception e) {
	    	  Toast.makeText(this, "Error: " + e.toString(), Toast.LENGTH_LONG).show();

	    }
	    db2 = eventsData2.getReadableDatabase();
  	  }else{
  		db2 = eventsData2.getWritableDatabase();
  	  }

      // Looks up the bookmark that carries this book's label.
      Cursor c2 = db2.rawQuery("select * from "+EventDataSQLHelperB.TABLE+" where nass = '"+bookmark+"' order by id DESC", null);

     if(c2.moveToFirst()){
	   ContentValues args = new ContentValues();
      args.put(DatabaseUtils.sqlEscapeString("id"), pageId);
      args.put(DatabaseUtils.sqlEscapeString("page"), page);
			try{

      db2.update(EventDataSQLHelperB.TABLE, args, "nass=?", new String[] {bookmark});

	        	  Toast.makeText(BookPage.this, ArabicUtilities.reshape("تم حفظ هذه الصفحة ليسهل الرجوع إليها من المفضلة", getBaseContext()), Toast.LENGTH_LONG).show();

			}catch(Exception ex) {
				Toast.makeText(BookPage.this, ArabicUtilities.reshape("Error: No update for bookmark because "+ex.toString(), getBaseContext()), Toast.LENGTH_LONG).show();
			}

      }else{
    	  // The insert stores the book's database name, so the bookmark can lead back to this
    	  // book.
    	  db2.execSQL("insert into "+EventDataSQLHelperB.TABLE+" (nass,Part,id,page,book,notes) values ('"+bookmark+"','0','"+pageId+"','"+page+"','"+EventDataSQLHelper.DATABASE_NAME+"','notes')");
    	  Toast.makeText(BookPage.this, ArabicUtilities.reshape("تم حفظ هذه الصفحة ليسهل الرجوع إليها من المفضلة", getBaseContext()), Toast.LENGTH_LONG).show();

      }
	   c2.close();
	   db2.close();
  	}
  	eventsData2.close();

	}

	    public void changeSettings(View v){
	         Intent i = new Intent(this, Preferences.class);
	         startActivity(i);
	    }

	    public void bookmark(View v){

	        bookmark();

	    }

	    /**
	     * Builds a suggested label from the book title, the heading path (using the same walk as
	     * the status bar) and up to 50 characters of the page text followed by " ...". For
	     * example, an 80-character page contributes its first 50. The label goes into the editable
	     * panel, and each save inserts a new row.
	     */
	    public void bookmark(){

	    	// Uses the row the adapter's cursor sits on: the long-pressed page from the context menu.
	    	Cursor c = mAdapter.getCursor();
	 		  String nass = c.getString(c.getColumnIndex("nass"));

	  	  String bookmark="";
	  	  int page=c.getInt(c.getColumnIndex("page"));
	  	  int pageId=c.getInt(c.getColumnIndex("id"));

	  	  String[] bookTitles = getResources().getStringArray(R.array.books);
	  	   for(int  i=1; i<=bookTitles.length; i++){
	 		  	   String BookName = "Book"+i+".db";
	 		  	  if(BookName.equals(EventDataSQLHelper.DATABASE_NAME)){
		 		  	 String bookTitle =bookTitles[i-1];
		  	   		 bookmark=bookTitle;
		  	   		 break;
	 		  	  }
            }
	   	  Cursor c2 = db.rawQuery("select * from "+EventDataSQLHelper.TABLE2+" where id <= "+pageId+" order by id DESC", null);
          String title2="";
 	   	  if(c2.moveToFirst()){
 	            if(c2.getInt(c2.getColumnIndex("lvl")) == 1){
                	   bookmark= bookmark+"\n"+c2.getString(c2.getColumnIndex("tit"))+"\n صفحة -"+page;
                	   title2="";
                }else{
                	   title2 = "\n"+c2.getString(c2.getColumnIndex("tit"))+"\n صفحة -"+page;

                	while(c2.moveToNext() && c2.getInt(c2.getColumnIndex("lvl")) !=1){
                		String title = c2.getString(c2.getColumnIndex("tit"));
                	}
                	   bookmark= bookmark+(c2.isAfterLast() ? "" : "\n"+c2.getString(c2.getColumnIndex("tit")))+title2;
                }
	        }
 	   	  if(nass.length() < 50)
             bookmark= bookmark+"\n"+nass+" ...";
 	   	 else
 	   		bookmark= bookmark+"\n"+nass.substring(0, 50)+" ...";
         LinearLayout layout2= (LinearLayout) findViewById(R.id.editBookmarkLayout);
	  	  if(layout2.getVisibility() == View.GONE){
			    layout2.setVisibility(View.VISIBLE);
		   }
	  	   MyEditText editBookmark = (MyEditText)findViewById(R.id.editBookmark);
	  	  editBookmark.setText(ArabicUtilities.reshape(bookmark, getBaseContext()));

	  	 Button saveBookMark =  (Button)findViewById(R.id.saveBookmark);
	     saveBookMark.setText(ArabicUtilities.reshape(getString(R.string.save), getBaseContext()));
		EventDataSQLHelperB eventsData2 = new EventDataSQLHelperB(this);
	  	final int pageId1 = pageId;
	  	final int page1 = page;
	  	// The save button is shared with editCopy, so whichever method ran last decides what a
	  	// click does.
	  	saveBookMark.setOnClickListener(new View.OnClickListener() {

	  		public void onClick(View v) {
	  			String bookmark1 = ArabicUtilities.reshape(editBookmark.getText().toString(), getBaseContext());
	  				try{
	  	      	    	    // The bookmarks database is prepared on every save; an IOException is
	  	      	    	    // only logged.
	  	      	    	    eventsData2.createDataBase(BookPage.this);

	  				} catch (IOException e) {
	  					e.printStackTrace();
	  				}
	  				SQLiteDatabase db2 = eventsData2.getWritableDatabase();

	  			try{
	  				// Text and numbers are passed as bound arguments, so quotes in an edited label
	  				// do not break the statement.
	  				String insert_sql = "insert into "+EventDataSQLHelperB.TABLE+" (nass,Part,id,page,book,notes) values (?,'0',?,?,?,'notes')";
	  				db2.execSQL(insert_sql, new Object[] {bookmark1, String.valueOf(pageId1), String.valueOf(page1), EventDataSQLHelper.DATABASE_NAME});

	  			}catch(Exception ex) {
	  				Toast.makeText(BookPage.this, ex.toString(), Toast.LENGTH_LONG).show();

	  			}

					  Toast.makeText(BookPage.this, ArabicUtilities.reshape("تم إضافة هذا الحديث إلى المفضلة.\n يمكنك تصفح المفضلة بعد الخروج" +
							  " من الكتاب في الصفحة الرئيسية", getBaseContext()), Toast.LENGTH_LONG).show();
	  			if(layout2.getVisibility() == View.VISIBLE){
			  	    layout2.setVisibility(View.GONE);
	  			}

	  		db2.close();
	  		eventsData2.close();
	  		}
	    });
	  	  	  // The heading cursor is closed right away; the click handler uses only the captured
	  	  	  // values.
	  	  	  c2.close();
		}

	    public void editCopy(View v){

	    	editCopy();
	    }

	    /**
	     * Puts the row's full text into the panel for selecting and copying, and turns the save
	     * button into a plain close button.
	     */
	    public void editCopy(){

	    	Cursor c = mAdapter.getCursor();

	 		  String send=ArabicUtilities.reshape(c.getString(0), getBaseContext());

	         LinearLayout layout2= (LinearLayout) findViewById(R.id.editBookmarkLayout);
		  	  if(layout2.getVisibility() == View.GONE){
				    layout2.setVisibility(View.VISIBLE);
			   }
			     Toast.makeText(BookPage.this, ArabicUtilities.reshape("هنا يمكنك تحديد المعلومات ثم نسخ وقصها لكي تستخدمها في أي برنامج آخر", getBaseContext()), Toast.LENGTH_LONG).show();

		  	 send = ArabicUtilities.reshape(send, getBaseContext());
	       	   MyEditText editBookmark = (MyEditText)findViewById(R.id.editBookmark);
		  	   editBookmark.setText(send);
		     	 Button saveBookMark =  (Button)findViewById(R.id.saveBookmark);
		         saveBookMark.setText(ArabicUtilities.reshape("رجوع", getBaseContext()));
		    	saveBookMark.setOnClickListener(new View.OnClickListener() {

			  		public void onClick(View v) {
			  			if(layout2.getVisibility() == View.VISIBLE){
		  			  	    layout2.setVisibility(View.GONE);
			  			}
			  		}
		    });

		}

	    public void sendHadith(View v){

	    	sendHadith();

	    }

	    /**
	     * Shares the current row's full text through the system chooser as plain text.
	     */
	    public void sendHadith(){

	        Cursor c = mAdapter.getCursor();

	 		  String nass = ArabicUtilities.reshape(c.getString(0), getBaseContext());
	  		    Intent i = new Intent(Intent.ACTION_SEND);

	  			   i.setType("text/plain");

		i.putExtra(Intent.EXTRA_TEXT, nass);
		   startActivity(Intent.createChooser(i, "Share Hadith"));

		}

	    /**
	     * Sends the book title, page, row id and page text to a mail-capable app, with the title
	     * as the subject.
	     */
	    public void reportError(View v){

	        Cursor c = mAdapter.getCursor();

	  	  String bookmark="";

	 		  String nass = c.getString(c.getColumnIndex("nass"));
	       	  int page= c.getInt(c.getColumnIndex("page"));
	  	  int pageId=c.getInt(c.getColumnIndex("id"));

	  	  String[] bookTitles = getResources().getStringArray(R.array.books);
	  	   for(int  i=1; i<=bookTitles.length; i++){
	 		  	   String BookName = "Book"+i+".db";
	 		  	  if(BookName.equals(EventDataSQLHelper.DATABASE_NAME)){
		 		  	 String bookTitle =bookTitles[i-1];
		  	   		 bookmark=bookTitle;
		  	   		break;
	 		  	  }
           }
		  	   // The details go to a send intent addressed to the developer.
		  	   Intent i = new Intent(Intent.ACTION_SEND);
		  	   i.setType("text/plain");
		  	   i.putExtra(Intent.EXTRA_EMAIL, new String[] {"developer@mail.example"});
		  	   i.putExtra(Intent.EXTRA_SUBJECT, bookmark);
		  	   i.putExtra(Intent.EXTRA_TEXT, bookmark+"\n صفحة -"+page+"\n"+pageId+"\n"+nass);
		  	   startActivity(Intent.createChooser(i, "Report Error"));
		}

	    public void showStatusBar(View v){
	    	showStatusBar();

	    }

	    /**
	     * Toggles the status bar. The list's touch listener fills it only while it is visible and
	     * hides it again when the finger lifts.
	     */
	    public void showStatusBar(){
	  	    LinearLayout layout1= (LinearLayout) findViewById(R.id.statusLayout);
	  	  if(layout1.getVisibility() == View.GONE){
			    layout1.setVisibility(View.VISIBLE);
		   }else{
			   layout1.setVisibility(View.GONE);
		   }
	    }

	    /**
	     * Dialog 0 asks whether to save the page. Yes saves it through saveLastPage; both answers
	     * then close the database and finish. Any other id returns null.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog;
	        AlertDialog.Builder builder = new  AlertDialog.Builder(BookPage.this);
	        switch(id) {
	        case 0:
	            dialog = builder.setTitle(ArabicUtilities.reshape("هل تريد حفظ هذه الصفحة ليسهل الرجوع إليها من المفضلة", getBaseContext()))
	                    .setPositiveButton(ArabicUtilities.reshape("نعم", getBaseContext()), new DialogInterface.OnClickListener() {

	                        public void onClick(DialogInterface dialog, int whichButton) {
	                          	saveLastPage();
	                             db.close();
	                             	finish();
	 	                 }

	                    })
	                    .setNegativeButton("لا", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {

	                            /* User clicked Cancel */
	                        	  dialog.cancel();
	                        	  db.close();
	                              finish();

	                        }
	                    }).create();

	            break;

	        default:
	            dialog = null;
	        }

	        return dialog;
	    }
}
