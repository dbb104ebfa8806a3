/*
 * Covers the rules screen and the high-score list. ScoreTracker.registerScore returns the
 * zero-based rank a score lands at, and DqSettings keeps the ten best. Each scores test starts a
 * MenuActivity before it touches ScoreTracker or DqSettings. The list is read through
 * ScoresActivity's adapter.
 */
package drarovo.android;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesAndScoresTest {

    private static String text(ViewGroup row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }

    @Test
    public void rulesScreenFadesInItsText() {
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        // The body's first child holds the text views: the heading first and rules_body3g last.
        // The body fades in through an AlphaAnimation.
        ViewGroup texts = (ViewGroup) ((ViewGroup) rules.findViewById(R.id.body)).getChildAt(0);
        assertTrue(rules.findViewById(R.id.body).getAnimation() instanceof AlphaAnimation);
        assertEquals(rules.getString(R.string.rules_heading), text(texts, 0));
        assertEquals(rules.getString(R.string.rules_body3g),
                text(texts, texts.getChildCount() - 1));
        assertEquals(View.VISIBLE, texts.getChildAt(1).getVisibility());
    }

    private static ListAdapter scoresList() {
        ScoresActivity scores = Robolectric.buildActivity(ScoresActivity.class).setup().get();
        return ((ListView) scores.findViewById(R.id.thelist)).getAdapter();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void scoresAreListedBestFirstWithRankScoreAndDate() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        ScoreTracker.registerScore(41);
        ScoreTracker.registerScore(77);
        ScoreTracker.registerScore(58);
        List<DqSavedScore> kept = DqSettings.loadSavedScores();
        ListAdapter list = scoresList();
        assertEquals(3, list.getCount());
        int[] best = {77, 58, 41};
        for (int i = 0; i < 3; i++) {
            ViewGroup row = (ViewGroup) list.getView(i, null, null);
            assertEquals((i + 1) + ".", text(row, 0));
            assertEquals("" + best[i], text(row, 1));
            // The date cell is the saved time in milliseconds, formatted by a default
            // SimpleDateFormat.
            assertEquals(new SimpleDateFormat().format(new Date(kept.get(i).date)), text(row, 2));
            float size = row.getResources().getDimension(R.dimen.subTextSize);
            assertEquals(size, ((TextView) row.getChildAt(0)).getTextSize(), 0.5f);
            // The rank cell uses subTextSize, and the score cell is 1.25 times that size.
            assertEquals(1.25f * size, ((TextView) row.getChildAt(1)).getTextSize(), 0.5f);
        }
    }

    @Test
    public void noScoresGiveOneDisabledRow() {
        ListAdapter list = scoresList();
        assertEquals(1, list.getCount());
        // With no scores, the list shows one disabled row carrying no_high_scores. Saving an empty
        // list gives the same single row.
        assertFalse(list.isEnabled(0));
        ViewGroup row = (ViewGroup) list.getView(0, null, null);
        assertEquals(row.getContext().getString(R.string.no_high_scores), text(row, 0));

        Robolectric.buildActivity(MenuActivity.class).setup();
        DqSettings.saveScores(new LinkedList<DqSavedScore>(), 10);
        assertEquals(1, scoresList().getCount());
    }

    @Test
    public void aTieRanksBelowAndOnlyTheBestTenAreKept() {
        Robolectric.buildActivity(MenuActivity.class).setup();
        // A second 50 ties and ranks below the first, at 1, while 51 goes to the top at 0. After
        // 60 to 66, the list holds 66 down to 60, then 51, 50 and 50.
        assertEquals(0, ScoreTracker.registerScore(50));
        assertEquals(1, ScoreTracker.registerScore(50));
        assertEquals(0, ScoreTracker.registerScore(51));
        for (int i = 0; i < 7; i++) {
            ScoreTracker.registerScore(60 + i);
        }
        // Another 50 would rank 10, below all ten, so it is not kept. 52 ranks 7 and pushes one 50
        // out. That leaves 66 first, then 52, 51 and 50 at indices 7 to 9.
        assertEquals(10, ScoreTracker.registerScore(50));
        assertEquals(7, ScoreTracker.registerScore(52));
        List<DqSavedScore> kept = DqSettings.loadSavedScores();
        assertEquals(10, kept.size());
        assertEquals(66, kept.get(0).score);
        assertEquals(52, kept.get(7).score);
        assertEquals(51, kept.get(8).score);
        assertEquals(50, kept.get(9).score);
    }
}
