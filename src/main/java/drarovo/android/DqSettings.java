/*
 * Persists game progress in the app's private "settings" preferences file: one serialized saved
 * game, a list of high scores packed into a single string, and two achievement flags. The public
 * methods either take a Context or fetch the current DqActivity themselves. Those that fetch it do
 * nothing, return false or return an empty list when no activity is current. Every write goes
 * through commit(), so it is stored synchronously before the call returns.
 */
package drarovo.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class DqSettings {
	
	private static final String SAVED_GAME = "drarovo.android.SAVED_GAME";
	private static final String SAVED_SCORES = "drarovo.android.SAVED_SCORES";
	private static final String EARNED_SANCHOPANSA = "drarovo.android.EARNED_SANCHOPANSA";
	private static final String EARNED_VETO = "drarovo.android.EARNED_VETO";
	
	/**
	 * Separates the two fields of a score and also one score from the next, so the stored string
	 * alternates date and score.
	 */
	private static final String DELIM = "__";
	
	private static void setSettingString(Context c, String key, String val){
		SharedPreferences.Editor e = getSettings(c).edit();
		e.putString(key, val);
		e.commit();
	}
	
	private static SharedPreferences getSettings(Context c){
		// Mode 0 is Context.MODE_PRIVATE; every helper here reads and writes this one file.
		return c.getSharedPreferences("settings", 0);
	}

	private static String getSettingString(Context c, String key){
		return getSettings(c).getString(key, null);
	}


	private static boolean hasSetting(Context c, String key){
		return getSettings(c).contains(key);
	}
	
	private static void removeSetting(Context c, String key){
		SharedPreferences.Editor e = getSettings(c).edit();
		e.remove(key);
		e.commit();
	}
	
	private static boolean getSettingBool(Context c, String key){
		return getSettings(c).getBoolean(key, false);
	}

	private static void setSettingBool(Context c, String key, boolean val){
		SharedPreferences.Editor e = getSettings(c).edit();
		e.putBoolean(key, val);
		e.commit();
	}
	
	public static boolean hasSavedGame(Context c){
		// A stored but empty string still counts as a saved game; only a missing key gives false.
		return getSettingString(c, SAVED_GAME) != null;
	}
	
	public static GameState loadGame(Context c, GameStateCallback callback) {
		// When no game is stored, the string handed to GameState.load is null.
		return GameState.load(callback, getSettingString(c, SAVED_GAME));		
	}
	
	public static void saveGame(Context c, GameState state){
		// A finished game or a null state erases the save so it cannot be resumed; a preview state
		// is never written and leaves any earlier save in place.
		if(state == null || state.isGameOver()){
			removeSetting(c, SAVED_GAME);
		} else {
			if (!state.isPreview()){
				setSettingString(c, SAVED_GAME, state.toString());
			}
		}
	}
	
	public static void clearSavedGame(Context c){
		removeSetting(c, SAVED_GAME);
	}
	
	public static boolean earnedSanchoPansa(){
		DqActivity activity = DqActivity.getCurrentActivity();
		if (activity == null) return false;
		return getSettingBool(activity, EARNED_SANCHOPANSA);
	}
	
	public static boolean earnedVeto(){
		DqActivity activity = DqActivity.getCurrentActivity();
		if (activity == null) return false;
		
		return getSettingBool(activity, EARNED_VETO);
	}
	
	public static List<DqSavedScore> loadSavedScores(){
		List<DqSavedScore> ret;
		DqActivity activity = DqActivity.getCurrentActivity();
		if (activity == null) {
			ret = new LinkedList<DqSavedScore>();
		} else {
			String rawData = getSettingString(activity, SAVED_SCORES);
			ret = new LinkedList<DqSavedScore>();
			// A missing or empty value yields an empty list, which is also what saveScores writes
			// for an empty list or a saveNum of zero or less.
			if (rawData != null && rawData.length() > 0){
				String [] dataSplit = rawData.split(DELIM);
				// Tokens are read in pairs, the even index being the date as a long and the next
				// the score, so "1000__50__2000__70" gives two entries.
				for(int i = 0; i < dataSplit.length; i+=2){
					ret.add(new DqSavedScore(
							Long.parseLong(dataSplit[i]), 
							Integer.parseInt(dataSplit[i+1])));
				}
			}
		}
		return ret;
	}
	
	public static void saveScores(List<DqSavedScore> scores, int saveNum){
		DqActivity activity = DqActivity.getCurrentActivity();
		if (activity != null) {
			StringBuffer val = new StringBuffer();
			
			// Keeps list order and writes at most saveNum entries, so only the first saveNum
			// survive; a delimiter goes before every entry but the first.
			for(int i = 0; i < scores.size(); i++){
				if (i >= saveNum) break;
				if (val.length() > 0) val.append(DELIM);
				
				DqSavedScore score = scores.get(i);
				val.append(score.date);
				val.append(DELIM);
				val.append(score.score);
			}
			
			setSettingString(activity, SAVED_SCORES, val.toString());
		}
	}
	
	public static void setEarnedSanchoPansa(){
		DqActivity activity = DqActivity.getCurrentActivity();
		if (activity != null) {
			setSettingBool(activity, EARNED_SANCHOPANSA, true);
		}
	}
	
	public static void setEarnedVeto(){
		DqActivity activity = DqActivity.getCurrentActivity();
		if (activity != null) {
			setSettingBool(activity, EARNED_VETO, true);
		}
	}
	
}
