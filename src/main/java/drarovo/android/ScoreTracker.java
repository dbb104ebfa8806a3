/*
 * Records a finished game's score in the saved high-score list, kept highest first, and returns
 * the zero-based rank it took.
 */
package drarovo.android;

import java.util.List;

public class ScoreTracker
{
	private static final int NUM_SCORES_TO_KEEP = 10;

	public static int registerScore(int score)
	{
		int rank = NUM_SCORES_TO_KEEP;
		
		List<DqSavedScore> scores = DqSettings.loadSavedScores();
		
		boolean placed = false;
		
		for (int i = 0; i < scores.size(); ++i)
			if (score > scores.get(i).score)
			{
				scores.add(i, new DqSavedScore(System.currentTimeMillis(), score));
				rank = i;
				placed = true;
				break;
			}
		
		if (!placed)
		{
			rank = scores.size();
			scores.add(new DqSavedScore(System.currentTimeMillis(), score));
		}
		
		DqSettings.saveScores(scores, NUM_SCORES_TO_KEEP);
		
		return rank;
	}
}
