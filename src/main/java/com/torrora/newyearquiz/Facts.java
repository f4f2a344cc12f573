package com.torrora.newyearquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows one line from a randomly picked file under the "facts" asset folder. It starts with the
 * CURRENT_FACT extra when present and with a random fact otherwise.
 */
public class Facts extends Activity {
	private static final String TAG = "Facts activity"; // Log tag
    
    private TextView factTextView; // displays fact
    private List<String> fileFactsList;
    private AssetManager assets;
    private Random random;
    
    public Facts() {
    	// empty constructor
	}
    
    /**
     * Sets up the fact list from the given context's assets without touching any views. onCreate
     * does its own setup and ignores this constructor.
     */
    public Facts(Context context) {
    	random = new Random(); // initialize random number generator
        fileFactsList = new ArrayList<String>(); // list of fact files
        assets = context.getAssets(); // get the app's AssetManager
        
        resetFacts(); // load fact file names
	}
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facts);
        
        factTextView = (TextView) findViewById(R.id.tv_fact);
        
        String curFact = null;
        // A failure while reading or logging the extra is only logged, which leaves curFact null
        // so the random-fact branch below runs.
        try {
        	curFact = getIntent().getStringExtra("CURRENT_FACT");
        	Log.i(TAG, curFact);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString());
		}
        
		// Both branches build the same fields. Only the first text shown differs.
		if (curFact != null) {
			factTextView.setText(curFact);
			random = new Random(); // initialize random number generator
	        fileFactsList = new ArrayList<String>(); // list of fact file names
	        assets = getAssets(); // get the app's AssetManager
	        
			resetFacts();
		} else {
			random = new Random(); // initialize random number generator
	        fileFactsList = new ArrayList<String>(); // list of fact file names
	        assets = getAssets(); // get the app's AssetManager
	        
			resetFacts(); // load fact file names
			factTextView.setText(getRefreshFact()); // random fact
		}
        
		ImageButton refresh=(ImageButton)findViewById(R.id.ib_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
		        
				factTextView.setText(getRefreshFact());
			}
		});
	}

	// create a list of fact file names
    public void resetFacts() {
        try {
            // Appends names without clearing the list. Callers reach this only with a new or
            // emptied list.
            String[] paths = assets.list("facts"); 
            Log.i(TAG, "new paths");
            
            // add each file to the list
            for (String path : paths) {
            	fileFactsList.add(path);
            }
        } 
        catch (Exception e) {
            Log.e(TAG, "Error loading facts file names", e);
        } 
    }
    
	/**
	 * Returns the first line of a random fact file. On a read error, the file's name is dropped
	 * from the list and null is returned.
	 */
	public String getRefreshFact() {
        // pick a random fact file and read its first line
		Log.i(TAG, "refresh fact");
		
	    InputStream stream; 
	    
	    int numberOfFacts = fileFactsList.size();
    	if (numberOfFacts > 0){
	        int randomIndex = random.nextInt(fileFactsList.size());
	        Log.i(TAG, "randomIndex");
	        
	        String fileName = fileFactsList.get(randomIndex);
	        Log.i(TAG, fileName);
	        
	        try {
	        	stream = assets.open("facts/" + fileName);
	        	BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
	        	String s = reader.readLine();
	        	reader.close();
	        	Log.i(TAG, s);
	        	return s;
	        }
	        catch(IOException e) {
	        	Log.e(TAG, "Error loading " + fileName, e);
	        	// Drops the unreadable file so later refreshes cannot pick it again.
	        	fileFactsList.remove(randomIndex);     	
	        }
    	} else {
    		// With no names left, reload them from assets and return a fact from the refilled list.
    		resetFacts();
    		return getRefreshFact();
    	}
		return null;
	}
	
    @Override
    public void onBackPressed() {
		// Main finishes itself when it opens this screen, so Back has to start it again.
		Intent intent = new Intent(this, Main.class);
		finish();
		startActivity(intent);
		super.onBackPressed();
    }
	
    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are paired with the activity's visible lifetime.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }	
}
