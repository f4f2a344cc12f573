/*
 * Serves as the app's home screen: four image buttons share one click handler that opens the quiz,
 * opens the facts screen, opens the store page or shows an about dialog. Store links open only
 * after a connectivity check, and a dialog appears when no network is active. All dialogs come
 * from one helper whose confirm button always runs the full-version link flow. Analytics tracking
 * follows the activity's start and stop.
 */
package com.torrora.newyearquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;

public class Main extends Activity implements View.OnClickListener {
	private static final String TAG = "Main activity"; // Log tag
	
    // called when the activity is first created 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Each button registers this activity itself as listener, so onClick below tells them
        // apart by view id.
        ImageButton quiz = (ImageButton) findViewById(R.id.ib_quiz); 
        quiz.setOnClickListener(this);
        
        ImageButton facts = (ImageButton) findViewById(R.id.ib_facts);
        facts.setOnClickListener(this);
        
        ImageButton rating = (ImageButton) findViewById(R.id.ib_rating);
        rating.setOnClickListener(this);
        
        ImageButton about = (ImageButton) findViewById(R.id.ib_about);
        about.setOnClickListener(this);
    }

	@Override
	public void onClick(View ib) {
		switch (ib.getId()) {
		// Quiz opens on top and Main stays on the back stack, so pressing back returns here.
		case R.id.ib_quiz:
			Intent questions = new Intent(this, Quiz.class);
			startActivity(questions);
			break;
		case R.id.ib_facts:
			try {
				Intent facts = new Intent(this, Facts.class);
				startActivity(facts);
				// Finishing removes Main from the back stack; the facts screen's back handler
				// starts a new Main to come back here.
				finish();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			break;
		case R.id.ib_rating:
	        // check Internet connectivity; if available, connect to site
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when no network is active, so the null check must
		    // come before isConnected.
		    if (networkInfo != null && networkInfo.isConnected()) {
		        Uri uri = Uri.parse(getString(R.string.url_googlePlay));
		        Intent webView = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(webView);
		    } else {
		    	// Empty title and no cancel text; its OK still goes through the helper's positive
		    	// listener, like every dialog built there.
		    	AlertDialogBuilder("", getString(R.string.no_connection), getString(R.string.ok), null);
		    }    		    
			break;
		case R.id.ib_about:
			// The confirm button leads to the full-version page; the cancel text is a fixed
			// literal rather than a resource.
			AlertDialogBuilder(getString(R.string.app_name), 
										getString(R.string.description_app) + "\n\n" + getString(R.string.notification) + "\n\n" + getString(R.string.full_version), 
										getString(R.string.buy), "Отмена");
			break;
		default:
			break;
		}
	}

	
	// show a dialog whose positive button opens the full version page
	private void AlertDialogBuilder(String title, String msg, String OKString, String NOString) {
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(msg);
		// Not cancelable, so only its buttons dismiss it.
		alertDialogBuilder.setCancelable(false);
			
		// Whatever the caller, this listener rechecks the network and opens the full-version store
		// page.
		alertDialogBuilder.setPositiveButton(OKString,
		new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	        Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
		    	        
		    	        // check Internet connectivity; if available, connect to site
		    	    	ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		    	        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    	        if (networkInfo != null && networkInfo.isConnected()) {
		    	            Uri uri = Uri.parse(getString(R.string.url_googlePlay_Full));
		    	            Intent webView = new Intent(Intent.ACTION_VIEW, uri);
		    	            startActivity(webView);
		    	        } else {
		    		    	// A plain notice: its OK only closes it.
		    		    	new AlertDialog.Builder(Main.this).setMessage(getString(R.string.no_connection))
		    		    			.setPositiveButton(getString(R.string.ok), null).show();
		    	        }    	        
		    	    }
		    	});
		    	
		alertDialogBuilder.setNegativeButton(NOString,
		    	new DialogInterface.OnClickListener() {
		    	    public void onClick(DialogInterface dialog, int which) {
		    	    }
		    	});
		    	
		alertDialogBuilder.show();
	}
	
    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the tracker sees each visible period.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
	
}
