/*
 * Checks GameState's rules without a screen: castle, church, soldier and border scoring, a full
 * board that holds a veto, and loading of the text save format. The QUIET callback gives state
 * changes a listener that does nothing. The FORCEDEBUG methods place any id on any space and set
 * the round, so each test builds an exact board. DraroVoActivityTest reuses QUIET and allButOne.
 */
package drarovo.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    static final GameStateCallback QUIET = new GameStateCallback() {
        public void onChanged() {
        }

        public void onScoreChanged() {
        }

        public void onNextRound(int roundNumber) {
        }
    };

    /** Plays 21 pieces, the first filled slot each time, so the ninth slot's piece is the last. */
    static GameState allButOne() {
        // board() passes false and places both castles itself. This passes true and plays from
        // whatever the constructor sets up.
        GameState state = new GameState(QUIET, true);
        for (int played = 0; played < 21; played++) {
            int slot = 0;
            // Skips emptied slots. 21 pieces is one fewer than a whole game of 22.
            while (state.getPlayerPieces()[slot] == 0) {
                slot++;
            }
            state.onPieceClick(slot);
            state.pieceCommit();
        }
        return state;
    }

    /** A board with the 6-castle at (7,0), the 4-castle at (0,2) and pieces given as x, y, id. */
    private static GameState board(int... pieces) {
        GameState state = new GameState(QUIET, false);
        state.onPieceClickFORCEDEBUG(7, 0, GamePiece.CASTLE6);
        state.onPieceClickFORCEDEBUG(0, 2, GamePiece.CASTLE4);
        // The varargs come in triples: x, y, then id.
        for (int i = 0; i < pieces.length; i += 3) {
            state.onPieceClickFORCEDEBUG(pieces[i], pieces[i + 1], pieces[i + 2]);
        }
        return state;
    }

    @Test
    public void castleScoresWhenItsPathHoldsMoreSoldiersThanTheRoundIndex() {
        // One piece of id 3 sits below the 6-castle. At round 0 it scores 6. At round 1 the castle
        // needs a second piece at (6,1) to score again, and round 2 drops it back to 0.
        GameState state = board(7, 1, 3);
        assertEquals(6, state.getScore().score6castle);
        state.setRoundFORCEDEBUG(1);
        assertEquals(0, state.getScore().score6castle);
        state.onPieceClickFORCEDEBUG(6, 1, 7);
        assertEquals(6, state.getScore().score6castle);
        state.setRoundFORCEDEBUG(2);
        assertEquals(0, state.getScore().score6castle);
        // The 4-castle has nothing on its path and scores 0.
        assertEquals(0, state.getScore().score4castle);
    }

    @Test
    public void linkedChurchesScoreTwoForAPairAndTwiceTheirNumberFromThree() {
        // Pieces 21 and 19 linked at (3,0) and (3,1) score 2. A third at (2,0) makes three, and
        // three times two is 6.
        GameState state = board(3, 0, 21, 3, 1, 19);
        assertEquals(2, state.getScore().scoreChurch);
        state.onPieceClickFORCEDEBUG(2, 0, 5);
        assertEquals(6, state.getScore().scoreChurch);
        assertEquals(0, state.getScore().scoreWindmill);
    }

    @Test
    public void soldiersScoreTheLargestGroupAndCountOnlyInTheLastRound() {
        // Pieces 3, 7, 9 and 14 form one group of four, which gives a soldier score of 4. Before
        // the last round that score is shown but left out of getTotal. Round 2 adds it.
        GameState state = board(3, 1, 3, 2, 1, 7, 3, 0, 9, 5, 0, 14);
        DqScore score = state.getScore();
        assertEquals(4, score.scoreSoldiers);
        int others = score.score4castle + score.score6castle + score.scoreChurch
                + score.scoreWindmill + score.scoreBorder;
        assertEquals(others, score.getTotal());
        state.setRoundFORCEDEBUG(2);
        assertEquals(4, state.getScore().scoreSoldiers);
        assertEquals(others + 4, state.getScore().getTotal());
    }

    @Test
    public void bordersScoreFiveFromFourSoldiersAndFourMoreEachRound() {
        // At round 0 these two pieces score the border 5. At round 1 the same board scores 0 until
        // a piece of id 8 is added at (7,1).
        GameState state = board(1, 0, 14, 2, 0, 7);
        assertEquals(5, state.getScore().scoreBorder);
        state.setRoundFORCEDEBUG(1);
        assertEquals(0, state.getScore().scoreBorder);
        state.onPieceClickFORCEDEBUG(7, 1, 8);
        assertEquals(5, state.getScore().scoreBorder);
    }

    @Test
    public void fullBoardWithAVetoClearsTheVetoAndPlaysOn() {
        GameState state = new GameState(QUIET, true);
        int vetoX = -1;
        int vetoY = -1;
        // Fills every empty space except the next one. The first space filled gets VETO and the
        // rest get id 6, so the committed piece completes the board.
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 3; y++) {
                if (state.getPieceIdAt(x, y) == 0 && !state.isNextSpace(x, y)) {
                    if (vetoX < 0) {
                        vetoX = x;
                        vetoY = y;
                    }
                    state.onPieceClickFORCEDEBUG(x, y, vetoX == x && vetoY == y ? GamePiece.VETO : 6);
                }
            }
        }
        state.onPieceClick(0);
        state.pieceCommit();
        // A full board holding a veto does not end the game. The veto's space is emptied and
        // becomes the next space.
        assertFalse(state.isGameOver());
        assertTrue(state.isNextSpace(vetoX, vetoY));
        assertEquals(0, state.getPieceIdAt(vetoX, vetoY));
    }

    @Test
    public void savesLoadAsVersionOneThreeAndOneTwo() {
        GameState game = new GameState(QUIET, true);
        game.onPieceClick(2);
        game.pieceCommit();
        // A Sancho Pansa move is included so the used flag is part of the saved text.
        game.onPieceSpecial(GamePiece.SANCHO_PANSA);
        game.pieceCommit();
        String saved = game.toString();

        GameState loaded = GameState.load(QUIET, saved);
        assertEquals(saved, loaded.toString());
        assertArrayEquals(game.getPlayerPieces(), loaded.getPlayerPieces());
        assertTrue(loaded.hasUsedSanchoPansa());

        // Fields are joined by "__" with the version first. An older save is built by replacing
        // the version with 1.2 and dropping fields 4 and 5.
        String[] fields = saved.split("__");
        StringBuilder old = new StringBuilder("1.2");
        for (int i = 1; i < fields.length; i++) {
            if (i != 4 && i != 5) {
                old.append("__").append(fields[i]);
            }
        }
        GameState loadedOld = GameState.load(QUIET, old.toString());
        // Loading the old text gives the new text with its first __true__ turned to __false__,
        // while the tray comes back whole.
        assertEquals(saved.replaceFirst("__true__", "__false__"), loadedOld.toString());
        assertArrayEquals(game.getPlayerPieces(), loadedOld.getPlayerPieces());

        // An unknown version and an empty string both load as null.
        assertNull(GameState.load(QUIET, "9.9__0"));
        assertNull(GameState.load(QUIET, ""));
    }
}
