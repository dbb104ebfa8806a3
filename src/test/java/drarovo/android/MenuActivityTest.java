/*
 * Starts MenuActivity under Robolectric, clicks each button and checks which activity the menu
 * started next and what DqSettings holds. saveGame stores a fresh GameState so the menu has a
 * saved game to offer. The last test depends on LicenseChecker posting its refusal to the main
 * looper.
 */
package drarovo.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /**
     * Returns the intent of the next activity the menu started, or null if it started none.
     */
    private Intent click(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private static void saveGame() {
        // A null callback is enough here, because the state is only stored and never played.
        DqSettings.saveGame(RuntimeEnvironment.getApplication(), new GameState(null, true));
    }

    @Test
    public void newGameClearsTheSavedGameAndOpensTheGame() {
        saveGame();
        MenuActivity menu = menu();
        Intent started = click(menu, R.id.new_button);
        // New game clears the stored game before it opens the game screen.
        assertFalse(DqSettings.hasSavedGame(menu));
        assertEquals(DraroVoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void continueShowsOnlyWithASavedGame() {
        // With no save, continue is gone. Once a game is saved it becomes visible, and using it
        // keeps the save.
        assertEquals(View.GONE, menu().findViewById(R.id.continue_button).getVisibility());
        saveGame();
        MenuActivity menu = menu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.continue_button).getVisibility());
        Intent started = click(menu, R.id.continue_button);
        assertEquals(DraroVoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(DqSettings.hasSavedGame(menu));
    }

    @Test
    public void highScoresOpensTheScores() {
        Intent started = click(menu(), R.id.high_scores_button);
        assertEquals(ScoresActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void instructionsOpenTheRules() {
        Intent started = click(menu(), R.id.instructions_button);
        assertEquals(RulesActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void moreAppsViewsTheStorePage() {
        Intent started = click(menu(), R.id.more_apps_button);
        // The button opens a store page with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"),
                started.getData());
    }

    @Test
    public void emptyTranslationCreditIsHidden() {
        // The translation credit is hidden.
        assertEquals(View.GONE, menu().findViewById(R.id.by_translation).getVisibility());
    }

    @Test
    public void licenceRefusalShowsAToastAndClosesTheScreen() {
        MenuActivity menu = menu();
        // checkAccess posts dontAllow to the main looper, so the refusal and its toast arrive only
        // when the looper is idled. After that the menu is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A licensing error occurred.  Please try again.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isFinishing());
    }
}
