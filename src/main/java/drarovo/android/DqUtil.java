/*
 * Shared constants and helpers for the game: the board is NUMCOLUMNS by NUMROWS spaces, and piece
 * id 0 means an empty slot.
 */
package drarovo.android;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public abstract class DqUtil {
	public static final boolean DEBUG = false;
	
	public static final int PIECE_ID_NONE = 0;	
	
	// grid dimensions
	public static final int NUMROWS = 3;
	public static final int NUMCOLUMNS = 8;
	
	// timebomb cutoff date
	private static final long TIMEBOMB_MILLIS = 1350326298000L;		
	public static final boolean USE_TIMEBOMB = false;
	
	public static void debug(String message) {
	}

	public static void showToast(Context context, String message) {
		// Does nothing without a context; the int overload below takes a string resource id, and
		// both show a short toast.
		if (context != null){
			Toast t = Toast.makeText(context, message, Toast.LENGTH_SHORT);				
			t.setText(message);
			t.show();
		}
	}

	public static void showToast(Context context, int message) {
		if (context != null){
			Toast t = Toast.makeText(context, message, Toast.LENGTH_SHORT);				
			t.setText(message);
			t.show();
		}
	}
	
	
	public static void checkTimeBomb(Activity context) {
	}
	
}
