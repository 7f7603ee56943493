/*
 * Searches many book databases at once. onCreate adds a checkbox for each title in R.array.books
 * whose file "Book<n>.db" exists under the storage path set by MainActivity. search() normalizes
 * the query, then for each checked book sets the static EventDataSQLHelper.DATABASE_NAME, counts
 * rows whose nass contains the term, and appends a result row. A result button opens Search for
 * that one book. Book n is held at index n-1 in every array.
 */
package com.bratera.yemenlibrary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import java.io.File;

public class MassSearch extends ActionBarActivity {
    
        AsyncTask<String, String, String>  aTask1 = null; 
    
    // Views for displaying the partial search output
        MyEditText mFilter;
        /**
         * Parallel arrays sized to the title list. Slots for books whose file is missing stay
         * null, so every loop checks chk for null first.
         */
        MyCheckBox[] chk;
        String[] bookTitles;
       MyTextView mTV;
       MyTextView[] resultsTv;
       Button[] resultsTvNum;
       /**
        * The normalized term from the last search(), kept in a public static field.
        */
       public static String filter="";
   	InputMethodManager imm;
       public static String altTitle = "بحث شامل";
       TableRow[] resultsTable;
       TableRow[] tr; 
 		SQLiteDatabase db;
   		EventDataSQLHelper eventsData;
		ScrollView scrollView1;



   /** Called when the activity is first created. */
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
  
       setContentView(R.layout.search);
		setTitle(ArabicUtilities.reshape(altTitle,getBaseContext()));
		eventsData = new EventDataSQLHelper(this);

		// The position in this array plus one is the book number in the file name, so title 0 goes
		// with Book1.db.
		bookTitles=getResources().getStringArray(R.array.books);
		tr = new TableRow[bookTitles.length];
		chk = new MyCheckBox[bookTitles.length];
		resultsTable = new TableRow[bookTitles.length];
		resultsTv = new MyTextView[bookTitles.length];
		resultsTvNum = new Button[bookTitles.length];


		scrollView1 = (ScrollView) findViewById(R.id.download); 

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		MyTableLayout t1 = (MyTableLayout) findViewById(R.id.bookSelect); 
		mFilter = (MyEditText)findViewById(R.id.search_filter);
		String mFilter2Text =  ArabicUtilities.reshape(this.getString(R.string.search_edit_box),getBaseContext());
		mFilter.setHint(mFilter2Text);
		Button b = (Button)this.findViewById(R.id.Button1);
		b.setText(mFilter2Text);

		t1.setVisibility(TableLayout.VISIBLE);

		// One-based, to match the file names: i runs from 1 to the title count, and the arrays use
		// i-1.
		for(int i=1;i<=bookTitles.length;i++)
		{//get database name
			String BookName = "Book"+i;

			//check if exists
			boolean exists2 = (new File(AndroAsyncDownloadProgressActivity.path1+AndroAsyncDownloadProgressActivity.hiddenDir+BookName+".db")).exists();
			// The path is built by direct concatenation, so path1 and hiddenDir must supply their
			// own separators. Only existing files get a checkbox row.
			if(exists2)
			{
				tr[i-1] = new TableRow(this);
				chk[i-1] = new MyCheckBox(this);
				// Stores the book number as a string; search() parses it back, so here it always
				// equals i.
				chk[i-1].setTag(""+i);
				chk[i-1].setGravity(Gravity.CENTER);
				chk[i-1].setText(ArabicUtilities.reshape(bookTitles[i-1],getBaseContext()));
				tr[i-1].addView(chk[i-1]);
				t1.addView(tr[i-1]);
			}
		}
   }
   public void search(View v)
   {
	   
	      mFilter = (MyEditText)findViewById(R.id.search_filter);
	      
	      // The raw text goes through unReshape and then removeTashkeel, and the resulting string
	      // is used for both the count query and the click handoff.
	      String filter2 = ArabicReshape.unReshape(mFilter.getText().toString());		
			filter = removeTashkeel(filter2);
			
			
		TableLayout t2 = (TableLayout) findViewById(R.id.resultsTable);
		imm.hideSoftInputFromWindow( mFilter.getWindowToken(), 0);
		int i=1;
		int countChecked = 0;
		// A separator is appended on every search, and t2 is never cleared, so each new search's
		// results stack below the earlier ones.
		TableRow separator = new TableRow(this);
		MyTextView separator1 = new MyTextView(this);
		separator1.setText("===");
		MyTextView separator2 = new MyTextView(this);
		separator2.setText("============================");
		separator.addView(separator1);
		separator.addView(separator2);
		t2.addView(separator);

		while(i<=bookTitles.length)			{
			// Skips unchecked books and slots with no file (null checkbox).
			if ((chk[i-1] != null) && chk[i-1].isChecked()) 
			{
				resultsTable[i-1] = new TableRow(this);
				resultsTv[i-1] = new MyTextView(this);
				resultsTvNum[i-1] = new Button(this);
				countChecked++;
				final int bookNum = Integer.parseInt(chk[i-1].getTag().toString());
				// Set before getReadableDatabase in each iteration, because one static name is
				// shared by every book.
				EventDataSQLHelper.DATABASE_NAME = "Book" + bookNum + ".db";
				final String bookTitle = bookTitles[bookNum-1];
				final String bookFilter = filter;
				try{
					//redo database objects
			
						SQLiteDatabase db = eventsData.getReadableDatabase();
					
					String count ="";
					
						// the search text is bound as a parameter
						count = "SELECT count(*) FROM " + EventDataSQLHelper.TABLE + " Where nass Like ? ORDER BY " + "id" + " ASC";        


					// The term is wrapped as "%term%" for a substring match, so "abc" becomes
					// "%abc%". An empty term gives "%%", which matches every row whose nass is not
					// null.
					Cursor mcursor = db.rawQuery(count, new String[] { "%" + filter + "%" });
						// count(*) always returns exactly one row, so getInt(0) reads the match
						// count.
						mcursor.moveToFirst();
						String results; 
						int pages = mcursor.getInt(0);
						// Counts from 2 to 9 use the first wording; 0, 1 and 10 or more use the
						// second. For example, 5 takes the first and 12 the second.
						if ((pages < 10) && (pages >= 2))
							results = bookTitle + " وجد النص  في \n" + pages + "\n صفحات";
						else
							results = bookTitle + " وجد النص  في \n" + pages + "\n صفحة";
						
						resultsTv[i-1].setText(ArabicUtilities.reshape(bookTitles[i-1] + "\nبحث عن " +filter,getBaseContext()));
						resultsTvNum[i-1].setText(ArabicUtilities.reshape("وجد\n" + pages,getBaseContext()));
						
						//setup onclick
						if (pages == 0)    			resultsTvNum[i-1].setEnabled(false); 
						else resultsTvNum[i-1].setOnClickListener( new OnClickListener(){
							@Override
							public void onClick(View v) {
								// DATABASE_NAME is set again at click time, because later loop
								// iterations overwrite it. bookNum, bookTitle and bookFilter (the
								// term of this search) are final copies captured per book.
								EventDataSQLHelper.DATABASE_NAME = "Book" + bookNum + ".db";
								// Search receives the term and book title through static fields,
								// so they are set before startActivity.
								Search.filterStrOuter = bookFilter;
								Search.altTitle = bookTitle;
								  Intent intent = new Intent();
							        intent.setClass(getApplicationContext(), Search.class);
							        startActivity(intent);
							}
				    	  });
						resultsTable[i-1].addView(resultsTvNum[i-1]);
						resultsTable[i-1].addView(resultsTv[i-1]);
						t2.addView(resultsTable[i-1]);
						Toast.makeText(this, ArabicUtilities.reshape(results,getBaseContext()), Toast.LENGTH_LONG).show();
						// Scrolls to the bottom so the rows just added come into view.
						this.scrollView1.fullScroll(ScrollView.FOCUS_DOWN);     
						mcursor.close();
						db.close();
					}
			       catch(Exception e){ 
						// Any failure for one book is shown as a toast. i++ sits outside the try,
						// so the loop carries on with the next book.
						Toast.makeText(this, "Exception:"+e.toString(), Toast.LENGTH_LONG).show();
					}
			}
			i++;
		}
		// Reached only when no book was checked; a hint asks the user to pick books.
		if (countChecked==0)Toast.makeText(this, ArabicUtilities.reshape("إختر أي عدد من الكتب ليتم البحث",getBaseContext()), Toast.LENGTH_LONG).show();
	   	}
	public String removeTashkeel(String m){
		
		int j1;
		String n ="";
		for(j1=0;j1<m.length();j1++){
			if((m.charAt(j1)<'\u064b'||m.charAt(j1)>'\u0652')){
				n=n+m.charAt(j1);
			}
		}
		return n;
	
}
   /** Creating the menu inflater */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
     MenuInflater inflater = getMenuInflater();
     inflater.inflate(R.menu.main, menu);
   
     return super.onCreateOptionsMenu(menu);
    }

        /**
         * Unlike the home screens, it keeps the bookmark item visible.
         */
        public boolean onPrepareOptionsMenu(Menu menu) {
            super.onPrepareOptionsMenu(menu);
           
            return true;
           
        } 
  
      /** Method called when an item of menu is selected */
      public boolean onOptionsItemSelected(MenuItem item) {
           switch(item.getItemId()){
            
           case R.id.menu_refresh:{
        	   
        	   finish();
           break;}
         
           case R.id.menu_font:
           	 	Intent i = new Intent(this, Preferences.class); 
               startActivity(i);

              break;

    
           // Starts a fresh MassSearch on top of this one, with empty results.
           case R.id.menu_search:
           	Intent intentS = new Intent();
               intentS.setClass(this, MassSearch.class);
               startActivity(intentS);
            
               break;  
            
           case R.id.menu_share:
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
           return super.onOptionsItemSelected(item);
       }
 
      @Override 
      public boolean onKeyDown(int keyCode, KeyEvent event) {
   	    // The switch has no cases; the method returns true for every key, so back never reaches
   	    // default handling. The menu refresh and home items are the ways to leave.
   	    if(event.getAction()==KeyEvent.ACTION_DOWN){
   	    	
   	        switch(keyCode)
   	        {
   	        
   	         
   	        default:
   	            break;
   	        }
   	    }

   	    return true;
   	}
    /**
     * v must be a CheckBox. Its checked state is copied to every book checkbox that exists, and
     * null slots for missing books are skipped.
     */
    public void checkAll(View v){
		CheckBox checkAll = (CheckBox) v;
		boolean changeAll = checkAll.isChecked();

			for(int i=1;i<=bookTitles.length;i++)
		{
			if(chk[i-1] != null){
				chk[i-1].setChecked(changeAll);
			}
		}
		
		
	}
 }
