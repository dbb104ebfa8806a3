/*
 * Drives the game screen under Robolectric by clicking its views, then checks the GameState that
 * DraroVoActivity.getGameState returns. game() starts the activity and idles the main looper until
 * the tray has children, so every test goes through it before touching the tray. play() commits
 * pieces by tapping a tray slot and then yes. Saved games, high scores and earned extras are kept
 * by DqSettings, so several tests seed it first or check it afterwards, sometimes across two
 * activity starts.
 */
package drarovo.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraroVoActivityTest {

    /** Starts the game screen and waits until the preload thread has built the tray. */
    static DraroVoActivity game() throws InterruptedException {
        // setup() takes the activity through create, start and resume. The tray may still be empty
        // at that point, which is why the loop below waits.
        DraroVoActivity game = Robolectric.buildActivity(DraroVoActivity.class).setup().get();
        // Waits at most 500 rounds of 10 ms, about five seconds, and then returns even if the tray
        // is still empty. Each sleep gives the preload thread time to work, and each idle runs
        // whatever it has posted to the main looper.
        for (int i = 0; i < 500 && tray(game).getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game;
    }

    static LinearLayout tray(DraroVoActivity game) {
        return (LinearLayout) game.findViewById(R.id.tray_wrapper);
    }

    static GameState state() {
        return DraroVoActivity.getGameState();
    }

    /** Taps tray slots and yes until n pieces are down, the first playable slot each time. */
    static void play(DraroVoActivity game, int n) {
        for (int played = 0; played < n; played++) {
            LinearLayout tray = tray(game);
            int slot = 0;
            // A slot whose piece has been placed no longer holds an ImageView (see the preview
            // test), so this skips to the first slot that still shows a piece.
            while (!(tray.getChildAt(slot) instanceof ImageView)) {
                slot++;
            }
            tray.getChildAt(slot).performClick();
            game.findViewById(R.id.yes_button).performClick();
        }
    }

    /**
     * Score digits are checked by the resource id their drawable was built from. The border check
     * further down subtracts bignum0 from that id to turn it back into the digit.
     */
    private static int createdFrom(DraroVoActivity game, int id) {
        return shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newGameShowsTheBoardTrayAndScoreRow() throws Exception {
        DraroVoActivity game = game();
        GameState state = state();
        int[] castleColumn = new int[3];
        int pieces = 0;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 3; y++) {
                // Math.abs folds a flipped, negative id onto its piece. Because the array has
                // three slots, only the starting ids of absolute value 1 or 2 can index it, and
                // each of those records its column.
                if (state.getPieceIdAt(x, y) != 0) {
                    castleColumn[Math.abs(state.getPieceIdAt(x, y))] = x;
                    pieces++;
                }
            }
        }
        assertEquals(2, pieces);
        // The two starting castles must be at least two columns apart.
        assertTrue(Math.abs(castleColumn[1] - castleColumn[2]) >= 2);
        assertEquals(0, state.getPieceIdAt(state.nextSpaceX, state.nextSpaceY));

        BoardView board = game.cBoardView;
        // Robolectric's shadow canvas records each draw call as a line of text, so the highlight's
        // draw can be found by searching for its drawable name.
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(),
                Bitmap.Config.ARGB_8888));
        board.draw(canvas);
        String highlight = null;
        for (String line : shadowOf(canvas).getDescription().split("\n")) {
            if (line.contains("drawable/piecehighlight")) {
                // Only one highlight may be drawn.
                assertEquals(null, highlight);
                highlight = line;
            }
        }
        // Columns are spaced half a piece height apart and rows a full piece height. For example,
        // next space (3,1) with piece height 40 gives (60,40). At (0,0) the recorded line has no
        // position, so that case checks that " at (" is absent.
        int x = state.nextSpaceX * board.getPieceHeight() / 2;
        int y = state.nextSpaceY * board.getPieceHeight();
        assertTrue(highlight, x + y == 0 ? !highlight.contains(" at (")
                : highlight.endsWith(" at (" + x + "," + y + ")"));

        for (int i = 0; i < 9; i++) {
            assertNotNull(((ImageView) tray(game).getChildAt(i)).getDrawable());
        }
        // At the start the score rows show zero, and score_total0 is gone.
        assertEquals(R.drawable.num0, createdFrom(game, R.id.score_total2));
        assertEquals(R.drawable.bignum0, createdFrom(game, R.id.score_castle2));
        assertEquals(View.GONE, game.findViewById(R.id.score_total0).getVisibility());

        // A later measure at another size keeps the board eight by three spaces, asking no relayout.
        board.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        // The measured height stays at three rows whatever size is offered.
        assertEquals(3 * board.getPieceHeight(), board.getMeasuredHeight());
        assertFalse(board.isLayoutRequested());
    }

    @Test
    public void tappingATrayPiecePreviewsItOnTheNextSpace() throws Exception {
        DraroVoActivity game = game();
        // Reads slot 3's id before the tap so it can be compared with the previewed piece
        // afterwards.
        int piece = state().getPlayerPieces()[3];
        // Yes cannot be clicked until a piece is being previewed.
        assertFalse(game.findViewById(R.id.yes_button).isClickable());
        tray(game).getChildAt(3).performClick();
        assertEquals(piece, state().getPieceIdAt(state().nextSpaceX, state().nextSpaceY));
        assertTrue(state().isPreview());
        assertFalse(tray(game).getChildAt(3) instanceof ImageView);
        assertTrue(game.findViewById(R.id.yes_button).isClickable());
        assertTrue(game.findViewById(R.id.no_button).isClickable());
        // The border digit shown is the preview's border score. The check relies on the bignum
        // drawables having consecutive ids.
        assertEquals(state().getScore().scoreBorder, createdFrom(game, R.id.score_border2)
                - R.drawable.bignum0);
    }

    @Test
    public void flipTurnsTheTrayAndThePreviewOver() throws Exception {
        DraroVoActivity game = game();
        // Cloned so the comparison uses the tray as it was before the flip.
        int[] before = state().getPlayerPieces().clone();
        tray(game).getChildAt(0).performClick();
        game.findViewById(R.id.flip_button).performClick();
        // Flip negates every id: the previewed piece and the eight slots still in the tray. Slot 0
        // is on the board, so the loop starts at 1.
        assertEquals(-before[0], state().getPieceIdAt(state().nextSpaceX, state().nextSpaceY));
        for (int i = 1; i < 9; i++) {
            assertEquals(-before[i], state().getPlayerPieces()[i]);
        }
    }

    @Test
    public void yesCommitsAndSavesTheMoveNoPutsThePieceBack() throws Exception {
        DraroVoActivity game = game();
        int[] tray = state().getPlayerPieces().clone();
        tray(game).getChildAt(1).performClick();
        game.findViewById(R.id.no_button).performClick();
        // No returns the piece to its slot and leaves the tray array exactly as it was.
        assertArrayEquals(tray, state().getPlayerPieces());
        assertFalse(state().isPreview());

        // The space is read before yes because committing moves the next space elsewhere, and that
        // new space is empty.
        int x = state().nextSpaceX;
        int y = state().nextSpaceY;
        tray(game).getChildAt(1).performClick();
        game.findViewById(R.id.yes_button).performClick();
        assertEquals(tray[1], state().getPieceIdAt(x, y));
        assertEquals(0, state().getPieceIdAt(state().nextSpaceX, state().nextSpaceY));
        assertFalse(game.findViewById(R.id.yes_button).isClickable());
        // After yes, the stored game reads back with the same toString text as the live state.
        assertEquals(state().toString(), DqSettings.loadGame(game, null).toString());
    }

    @Test
    public void roundsOfNineSevenAndSixPieces() throws Exception {
        DraroVoActivity game = game();
        // Rounds hold 9, 7 and 6 pieces. Each round change shows a "Round n" toast, and each new
        // round leaves that many filled slots.
        play(game, 9);
        assertTrue(ShadowToast.showedToast("Round 2"));
        assertEquals(7, Arrays.stream(state().getPlayerPieces()).filter(p -> p != 0).count());
        play(game, 7);
        assertTrue(ShadowToast.showedToast("Round 3"));
        assertEquals(6, Arrays.stream(state().getPlayerPieces()).filter(p -> p != 0).count());

        // Tapping slot 8 at this point is refused with the cannot_play_last_piece message and
        // starts no preview.
        tray(game).getChildAt(8).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cannot_play_last_piece),
                ShadowToast.getTextOfLatestToast());
        assertFalse(state().isPreview());
    }

    @Test
    public void wholeGameEndsWithItsScoreInTheHighScores() throws Exception {
        DraroVoActivity game = game();
        // 22 is 9 + 7 + 6, the whole game.
        play(game, 22);
        assertTrue(state().isGameOver());
        // The game's total is the only score registered, so it comes first in the saved scores.
        // Its stored game is cleared.
        assertEquals(state().getTotalScore(), DqSettings.loadSavedScores().get(0).score);
        assertFalse(DqSettings.hasSavedGame(game));
        // The tray's first child is then a message TextView instead of a piece.
        TextView message = (TextView) tray(game).getChildAt(0);
        assertEquals(game.getString(R.string.game_over) + "\n"
                + game.getString(R.string.game_over_best_score), message.getText().toString());

        // Tapping the message starts a fresh game screen and finishes this one.
        message.performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(DraroVoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** A game with one piece to go, its earlier rounds scored so that it ends on the total. */
    private static void endWithTotal(int total) throws Exception {
        // Storing the state before game() makes the screen resume that game, one piece short of
        // the end.
        DqSettings.saveGame(RuntimeEnvironment.getApplication(), GameStateTest.allButOne());
        DraroVoActivity game = game();
        // By allButOne's construction, slot 8 holds the last piece.
        tray(game).getChildAt(8).performClick();
        // Clears rounds 0 and 1 and puts the whole gap into round 0's church score, so committing
        // lands exactly on the total. For example, a target of 70 with a preview scoring 12 sets
        // round 0's church score to 58.
        state().cScoreByRound[1] = new DqScore();
        state().cScoreByRound[0] = new DqScore();
        state().cScoreByRound[0].scoreChurch = total - state().getScore().getTotal();
        game.findViewById(R.id.yes_button).performClick();
        assertEquals(total, state().getTotalScore());
    }

    @Test
    public void seventyEarnsSanchoPansaAndNinetyTheVeto() throws Exception {
        String sancho = RuntimeEnvironment.getApplication().getString(R.string.earned_sanchopansa);
        String veto = RuntimeEnvironment.getApplication().getString(R.string.earned_veto);
        // showedToast looks at every toast of the test, so once the 70 game has shown the Sancho
        // Pansa toast it stays shown. That is why only the veto toast is checked after 90.
        endWithTotal(69);
        assertFalse(ShadowToast.showedToast(sancho));
        endWithTotal(70);
        assertTrue(ShadowToast.showedToast(sancho));
        assertFalse(ShadowToast.showedToast(veto));
        endWithTotal(90);
        assertTrue(ShadowToast.showedToast(veto));
    }

    @Test
    public void earnedSanchoPansaAndVetoPlaceTheirPieces() throws Exception {
        // The flags are set between two starts, so the second screen is the one built with them.
        game();
        DqSettings.setEarnedSanchoPansa();
        DqSettings.setEarnedVeto();
        DraroVoActivity game = game();
        View sancho = game.findViewById(R.id.sanchopansa_button);
        View veto = game.findViewById(R.id.veto_button);

        veto.performClick();
        assertEquals(GamePiece.VETO, state().getPieceIdAt(state().nextSpaceX, state().nextSpaceY));
        // Undoing a veto preview with no leaves the veto available.
        game.findViewById(R.id.no_button).performClick();
        assertTrue(veto.isClickable());

        sancho.performClick();
        assertEquals(GamePiece.SANCHO_PANSA, state().getPieceIdAt(state().nextSpaceX, state().nextSpaceY));
        // Committing Sancho Pansa marks it used and disables its button, while the veto stays
        // clickable.
        game.findViewById(R.id.yes_button).performClick();
        assertTrue(state().hasUsedSanchoPansa());
        assertFalse(sancho.isClickable());
        assertTrue(veto.isClickable());
    }

    @Test
    public void helpOpensTheRules() throws Exception {
        DraroVoActivity game = game();
        game.findViewById(R.id.help_button).performClick();
        assertEquals(RulesActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedGameResumesAsItWas() throws Exception {
        // The save is built directly, with slot 4 committed. The resumed screen must show slot 4
        // emptied and slot 5 still filled.
        GameState saved = new GameState(GameStateTest.QUIET, true);
        saved.onPieceClick(4);
        saved.pieceCommit();
        DqSettings.saveGame(RuntimeEnvironment.getApplication(), saved);

        DraroVoActivity game = game();
        assertEquals(saved.toString(), state().toString());
        assertArrayEquals(saved.getPlayerPieces(), state().getPlayerPieces());
        assertFalse(tray(game).getChildAt(4) instanceof ImageView);
        assertTrue(tray(game).getChildAt(5) instanceof ImageView);
    }
}
