/*
 * Collects an email's subject, body and one recipient each for To, CC and BCC in a static
 * singleton, then hands them to a mail app through an ACTION_SENDTO intent. onCreate must supply
 * the activity and init must create the singleton first; until init runs, the static setters and
 * show only log. show calls composeEmail, which builds a mailto URI from CC, BCC, subject and
 * body, puts the To list in an extra, launches the intent if an app can handle it, and then resets
 * the three recipient arrays while keeping subject and body.
 */
package com.mirolia.moai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

public class MoaiEmailView {

	// Activity
	private static Activity	sActivity				= null;
	/**
	 * Created by init and null until then, so every static entry point checks it before
	 * delegating.
	 */
	private static MoaiEmailView	sEmail;			// Singleton

	private String	subject = "";
	/**
	 * Each recipient array holds one slot, so an add call replaces the address stored before
	 * rather than appending.
	 */
	private String []	recepientsTo;
	private String []	recepientsCC;
	private String []	recepientsBCC;
	private String	body = "";

	/**
	 * Store the activity used to compose emails
	 */
	public static void onCreate ( Activity activity ) {

		MoaiLog.i ( "MoaiEmailView onCreate" );

		sActivity = activity;
	}

	//================================================================//
	// MoaiEmailView Lua functions
	//================================================================//
	
	/**
	 * Initialize email
	 */
	public static void init () {

		assert sActivity != null;

		// Calling init again discards the previous instance, including any subject and body
		// already set.
		sEmail = new MoaiEmailView();
		
		sEmail.recepientsTo = new String [1];
		sEmail.recepientsCC = new String [1];
		sEmail.recepientsBCC = new String [1];

	}

	/**
	 * Show email
	 */
	public static void show () {

		assert sActivity != null;

		MoaiLog.i("Showing Emailview! sEmail == nil ? = " + (sEmail==null));
		
		if (sEmail != null ) {
		sEmail.composeEmail(sActivity);			
		}		

	}


	/**
	 * Set Subject
	 */
	public static void setSubject ( String subject ) {

		MoaiLog.i("Setting subject!");

		if ( sEmail != null ) {
			sEmail._setSubject( subject );			
		}
	}
	
	/**
	 * Set Recepient TO
	 */
	public static void addRecepientTo ( String recepientTo ) {

		MoaiLog.i("Setting setRecepientTo!");

		if ( sEmail != null ) {
			sEmail._addRecepientTo(recepientTo);
		}
	}

	/**
	 * Set Recepient CC
	 */
	public static void addRecepientCC ( String recepientCC ) {

		MoaiLog.i("Setting setRecepientCC!");

		if ( sEmail != null ) {
			sEmail._addRecepientCC( recepientCC);
		}
	}
	
	/**
	 * Set Recepient BCC
	 */
	public static void addRecepientBCC ( String recepientBCC ) {

		MoaiLog.i("Setting setRecepientBCC!");

		if ( sEmail != null ) {
			sEmail._addRecepientBCC(recepientBCC);
		}
	}

	/**
	 * Set body
	 */
	public static void setBody ( String body ) {

		MoaiLog.i("Setting setBody!");

		if ( sEmail != null ) {
			sEmail._setBody( body );			
		}
	}

	
	
	/**
	 * Set recepient (stored in the last slot)
	 */
	public void _addRecepientTo ( String recepientTo ) {
		
		
		// With the single-slot array the index is always 0, so the call overwrites the one stored
		// address.
		int index = recepientsTo.length - 1;
		
		this.recepientsTo [index] = recepientTo;
	}
	
	/**
	 * Add recepient CC
	 */
	public void _addRecepientCC ( String recepientCC ) {
		int index = recepientsCC.length - 1;
		this.recepientsCC [index] = recepientCC;
	}
	
	/**
	 * Add recepient BCC
	 */
	public void _addRecepientBCC ( String recepientBCC ) {
		int index = recepientsBCC.length - 1;
		this.recepientsBCC [index] = recepientBCC;
	}

	/**
	 * Set subject
	 */
	public void _setSubject ( String subject ) {
		this.subject = subject;
	}
	
	/**
	 * Set body
	 */
	public void _setBody ( String body ) {		
		this.body = body;
	}

	
	
	public void composeEmail(Activity activity) {

	    MoaiLog.i("Compose email: " + "subject: " + subject + " to: " + Arrays.toString(recepientsTo) + " body: " + body );
	    
	    Intent i = new Intent(Intent.ACTION_SENDTO);
	    
	    
	    // Build mailto string
	    String mailtoString = "mailto:";
	    boolean cc = false;
	    // CC is emitted only when the first slot holds a non-empty address; the first CC parameter
	    // opens the query with ?.
	    if ( recepientsCC.length > 0 && recepientsCC[0] != null && ! recepientsCC[0].isEmpty()) {
	    	for ( int ri = 0; ri < recepientsCC.length; ri++ ) {

	    		if ( ri == 0 ) {
	    			mailtoString += "?cc=" + recepientsCC[ri];
	    		}
	    		else {
	    			mailtoString += "&cc=" + recepientsCC[ri];	    			
	    		}
	    		cc = true;
	    	}
	    }
	    
	    boolean bcc = false;
	    if ( recepientsBCC.length > 0 && recepientsBCC[0] != null && ! recepientsBCC[0].isEmpty()) {
	    	for ( int ri = 0; ri < recepientsBCC.length; ri++ ) {
	    		// The separator depends on whether CC already opened the query: with CC present
	    		// this appends &bcc=, otherwise it starts the query with ?bcc=.
	    		if ( cc ) {
	    			mailtoString += "&bcc=" + recepientsBCC[ri];	    			
	    		}
	    		
	    		else {
		    		mailtoString += "?bcc=" + recepientsBCC[ri];
	    		}
	    		bcc = true;
	    	}
	    }
	    
	    // Example: CC a@x, no BCC, subject "Hi there", body "ok" gives
	    // mailto:?cc=a@x&subject=Hi%20there&body=ok; with neither CC nor BCC it is
	    // mailto:?subject=Hi%20there&body=ok.
	    if ( !cc && !bcc ) {
		    mailtoString += "?subject=" + Uri.encode(subject);
	    }
	    else {
		    mailtoString += "&subject=" + Uri.encode(subject);	    	
	    }
	    
	    mailtoString += "&body=" + Uri.encode(body);
	    
	    // END build mailto string
	    
	    i.setData(Uri.parse(mailtoString));
	    
	    // To recipients travel in the EXTRA_EMAIL string array, not in the mailto URI.
	    i.putExtra(Intent.EXTRA_EMAIL  , recepientsTo);


	    // If no installed app handles the intent, nothing is launched and only the reset below
	    // happens.
	    if (i.resolveActivity(activity.getPackageManager()) != null) {
	       activity.startActivity(i);	    	
	    }
	    
	    
	    // Reinit all of these things
	    recepientsTo = new String [1];
	    recepientsCC = new String [1];
	    recepientsBCC = new String [1];
	    
	}
	
	
	public MoaiEmailView() {
		
		recepientsTo = new String [1];
		recepientsCC = new String [1];
		recepientsBCC = new String [1];	
	}
	
}
