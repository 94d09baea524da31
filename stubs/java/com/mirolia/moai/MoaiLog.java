// Stand-in for the Moai engine's Java logger: writes to the Android log under tag "MoaiLog".
package com.mirolia.moai;

import android.util.Log;

public class MoaiLog {

	//----------------------------------------------------------------//
	public static void i ( String message ) {
		Log.i ( "MoaiLog", message );
	}
}
