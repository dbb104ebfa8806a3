/*
 * Holds the board, the shuffled piece supply and round progress of a single-player tile-laying
 * game, and scores it. The constructor places two castles, picks the first target cell and
 * shuffles 22 signed pieces. The UI then calls onPieceClick, onPieceSpecial or flipTray to preview
 * a piece on the target cell, and pieceCommit or pieceCancel to settle it. Scores are computed
 * lazily by calculateScore, which walks connected sides with followPath, and are cached in
 * cScoreThisRound until any change resets it to null. toString and load turn the state into a
 * DELIM-separated string and back, and every change is reported through the GameStateCallback.
 */
package drarovo.android;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class GameState {

    /**
     * Written first by toString; load accepts this and the older "1.2" format and returns null for
     * any other.
     */
    private final static String VERSION = "1.3";
    /**
     * Separates the fields of the saved string; every field, including the last, is followed by
     * one.
     */
    private final static String DELIM = "__";

    /**
     * A final total at or above each threshold unlocks that special piece once, in pieceCommit.
     */
    private final static int SCORE_TO_EARN_SANCHOPANSA = 70;
    private final static int SCORE_TO_EARN_VETO = 90;

    /**
     * Called by followPath for each cell and side id it reaches that carries a feature.
     */
    private static interface OnFeatureFoundHandler {
        void onFeatureFound(Feature f, int x, int y, int sideid);
    }

    private GameStateCallback cCallback;

    // Board and board states
    int[][] board = new int[DqUtil.NUMCOLUMNS][DqUtil.NUMROWS]; // 0 = empty, otherwise number of piece
    /**
     * Filled by the constructor with 22 distinct values from 3 to 24, each with a random sign;
     * pieceCommit sets a slot to 0 once its piece is on the board.
     */
    int[] allPlayerPieces;         // the full set of pieces.  Each will count towards the final board somewhere
    /**
     * Nine slots built lazily by getPlayerPieces; a 0 slot is empty, and onPieceClick ignores
     * clicks on it.
     */
    int[] playerPiecesThisRound;   // just this round's pieces


    // Game state
    int cCurrentRound = 0;
    
    /**
     * Target cell for the next placement, chosen at random among empty cells.
     */
    int nextSpaceX = 1; // Want these to be protected, but can't easily save off that way.   
    int nextSpaceY = 1;  
    
    boolean hasUsedSanchoPansa = false;
    boolean hasUsedVeto = false;
    
    private boolean isGameOver = false;
    /**
     * Stays at Integer.MAX_VALUE until the game ends and ScoreTracker.registerScore returns a
     * position.
     */
    private int scorePosition = Integer.MAX_VALUE;

    // Score
    DqScore cScoreByRound[] = new DqScore[3];
    /**
     * Live score for the current round; null means stale, and getScore or getScoreByRound
     * recompute it.
     */
    private DqScore cScoreThisRound = null;

    // transient state
    private boolean cIsPreview;
    /**
     * Cell of the current preview, used by flipTray to turn the previewed piece.
     */
    private xy cLastLocation = null;
    /**
     * Tray slot the previewed piece came from, or -1 for a special piece so that pieceCancel does
     * not put it back into the tray.
     */
    private int cLastPieceIndex = 0; 
    

    /**
     * With setupGame false the board stays empty and the next cell stays at (1,1), as load expects
     * before its loader fills in the fields.
     */
    public GameState(GameStateCallback newCallback, boolean setupGame) {
        cCallback = newCallback;
        cIsPreview = false;
        if(setupGame) {
            xy newspace1 = getEmptySpace();                
            board[newspace1.x][newspace1.y] = GamePiece.CASTLE4; // Place a castle of 4
            xy newspace2 = null;
            do {
                // Retries until the 6-castle lands at least two columns away from the 4-castle;
                // with the 4-castle in column 3, columns 2, 3 and 4 are rejected.
                newspace2 = getEmptySpace();                
            } while(newspace2.x == newspace1.x ||           // Place a castle of 6 not right next to a castle of 4
                    newspace2.x == newspace1.x - 1 || 
                    newspace2.x == newspace1.x + 1);
            board[newspace2.x][newspace2.y] = GamePiece.CASTLE6;

            xy newspace3 = getEmptySpace();
            nextSpaceX = newspace3.x;
            nextSpaceY = newspace3.y;
        }

        List<Integer> allPieces = new LinkedList<Integer>();
        
        // Piece numbers 3 through 24.
        for(int i = 1; i <= 22; ++i)
            allPieces.add(i + 2);

        // new shuffle
        allPlayerPieces = new int[22];
        int j;
        for(int i = 0; i < allPlayerPieces.length; ++i) {
            // Draws without replacement: removing the chosen number keeps all 22 values distinct.
            j = (int)(Math.random() * allPieces.size());
            j = allPieces.remove(j);
            // A random sign sets the piece's orientation, which flipTray can later invert.
            allPlayerPieces[i] = (Math.random() < 0.5 ? -1 : 1) * j;
        }

        // Builds the round 0 tray.
        getPlayerPieces();
    }

    /**
     * Field order is version, round, next cell, the two special-piece flags, six score parts for
     * each of three rounds, the board column by column, then all 22 supply values. The loaders
     * used by load must read them in the same order.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append(VERSION);
        ret.append(DELIM);
        ret.append(cCurrentRound);
        ret.append(DELIM);
        ret.append(nextSpaceX);
        ret.append(DELIM);
        ret.append(nextSpaceY);
        ret.append(DELIM);
        ret.append(hasUsedSanchoPansa);
        ret.append(DELIM);
        ret.append(hasUsedVeto);
        ret.append(DELIM);
        for(int i = 0; i < 3; ++i) {
            DqScore score = cScoreByRound[i];
            // A round not yet scored is written as an empty DqScore, so the field count stays
            // fixed.
            if(score == null) {
                score = new DqScore();
            }
            ret.append(score.score4castle);
            ret.append(DELIM);
            ret.append(score.score6castle);
            ret.append(DELIM);
            ret.append(score.scoreWindmill);
            ret.append(DELIM);
            ret.append(score.scoreChurch);
            ret.append(DELIM);
            ret.append(score.scoreSoldiers);
            ret.append(DELIM);
            ret.append(score.scoreBorder);
            ret.append(DELIM);
        }
        for(int x = 0; x < DqUtil.NUMCOLUMNS; ++x) {
            for(int y = 0; y < DqUtil.NUMROWS; ++y) {
                ret.append(board[x][y]);
                ret.append(DELIM);
            }
        }
        for(int i = 0; i < allPlayerPieces.length; ++i) {
            ret.append(allPlayerPieces[i]);
            ret.append(DELIM);
        }
        

        return ret.toString();
    }

    /**
     * Returns null for null, empty or unknown-version input.
     */
    public static GameState load(GameStateCallback newCallback, String data_string) {
        GameState ret = null;

        if(data_string == null)
            return null;
        if(data_string.length() == 0)
            return null;

        // String.split drops the trailing empty field left by the final delimiter.
        String[] data = data_string.split(DELIM);

        int index = 0;
        // Built without setup, so no castles are placed before the saved board is applied.
        ret = new GameState(newCallback, false);
        String version = data[index++];

        if("1.2".equals(version)) {
            // version 1.2 load from disk
            Loader_1_2.load(data, ret, index);
        } else if(VERSION.equals(version)) {
            // Version 1.3, load player pieces
            Loader_1_3.load(data, ret, index);
        } else {
            ret = null;
        }

        return ret;
    }

    public int getPieceIdAt(int x, int y) {
        return board[x][y];
    }

    public boolean isNextSpace(int x, int y) {
        return (x == nextSpaceX && y == nextSpaceY);
    }

    public int getNumPlayerPieces() {
        // The tray has nine slots in every round; in later rounds some of them stay 0.
        return 9;
    }

    /**
     * Builds the tray from allPlayerPieces on the first call after a round change, then returns
     * that same array, which callers change in place. Returns null once the game is over or past
     * round 2.
     */
    public int[] getPlayerPieces() {
        int[] result = null;

        if(isGameOver)
            return result;

        if(playerPiecesThisRound == null) {
            playerPiecesThisRound = new int[9];

            int numpieces = 0;
            if(cCurrentRound == 0) {
                numpieces = 9;
            } else if(cCurrentRound == 1) {
                numpieces = 7;
            } else if(cCurrentRound == 2) {
                numpieces = 5;
            } else {
                return result;
            }

            // Round 0 takes indexes 0 to 8, round 1 takes 9 to 15, and round 2 takes 16 to 20.
            int offset = getRoundOffset();
            for(int i = 0; i < numpieces; ++i) {
                playerPiecesThisRound[i] = allPlayerPieces[i + offset];
            }

            // Round 2 also gets the last supply piece (index 21) in slot 8, six pieces in all;
            // slots 5 to 7 stay 0.
            if(cCurrentRound == 2) {
                playerPiecesThisRound[8] = allPlayerPieces[allPlayerPieces.length - 1];
            }
        }

        result = playerPiecesThisRound;

        return result;
    }

    private int getRoundOffset() {
        // Offsets 0, 9 and 16 match the 9, 7 and 5 pieces dealt per round.
        return (cCurrentRound == 1 ? 9 : (cCurrentRound == 2 ? 16 : 0));
    }

    /**
     * Commit the current piece.  If there are no more spaces,
     * gameover.  If round over, score, increase round.
     */
    public void pieceCommit() {
        // remove piece from allPlayerPieces
        int piece = board[nextSpaceX][nextSpaceY];
        // Matches either sign because the piece may have been flipped since it was dealt.
        for(int i = 0; i < allPlayerPieces.length; ++i) {
            if(allPlayerPieces[i] == piece || allPlayerPieces[i] == -piece) {
                allPlayerPieces[i] = 0;
                break;
            }
        }

        int numPiecesPlayed = getNumPiecesPlayed();
        // Counts are cumulative over the whole board: round 0 ends at 9 placed pieces, round 1 at
        // 16 and round 2 at 22.
        boolean playerPiecesDone = (cCurrentRound == 0 && numPiecesPlayed == 9)                              ||
                                   (cCurrentRound == 1 && numPiecesPlayed == (9  + 7))                       ||
                                   (cCurrentRound == 2 && numPiecesPlayed == (9  + 7  + 6));  
        // boardIsFull may also clear a veto cell, in which case the game goes on.
        if(boardIsFull()) {
            isGameOver = true;
        }

        if(playerPiecesDone || isGameOver) {
            // score it
            cScoreThisRound = null;
            calculateScore();

            cScoreByRound[cCurrentRound] = cScoreThisRound;

            // Increment round and reset
            cCurrentRound++;
            // Not signalled when the game has just ended.
            if(!isGameOver) {
                cCallback.onNextRound(cCurrentRound);
            }
            // Nulled so the next getPlayerPieces call deals the new round's pieces.
            playerPiecesThisRound = null;
        }

        // setup new square
        if(!isGameOver) {
            // Needs an empty cell; after a full board holding a veto, this finds the cell the veto
            // was cleared from.
            xy newxy = getEmptySpace();
            nextSpaceX = newxy.x;
            nextSpaceY = newxy.y;
        }

        // Update UI
        cIsPreview = false;
        cScoreThisRound = null;

        if(isGameOver) {
            // Ranks the final total; the checks below grant each special piece only once, recorded
            // in DqSettings.
            scorePosition = ScoreTracker.registerScore(getTotalScore());
            if(getTotalScore() >= SCORE_TO_EARN_SANCHOPANSA && !DqSettings.earnedSanchoPansa()) {
                DqSettings.setEarnedSanchoPansa();
                DqUtil.showToast(DqActivity.getCurrentActivity(), R.string.earned_sanchopansa);
            }

            if(getTotalScore() >= SCORE_TO_EARN_VETO && !DqSettings.earnedVeto()) {
                DqSettings.setEarnedVeto();
                DqUtil.showToast(DqActivity.getCurrentActivity(), R.string.earned_veto);
            }

            // Saves with null once the game has ended.
            DqSettings.saveGame(DraroVoActivity.getCurrentActivity(), null);
        }

        cCallback.onChanged();
        cCallback.onScoreChanged();
    }

    /**
     * Counts placed pieces from the board instead of tracking them, skipping empty cells, both
     * castles and the veto in either sign.
     */
    private int getNumPiecesPlayed() {
        int ret = 0;

        // a little cheaty
        for(int x = 0; x < DqUtil.NUMCOLUMNS; ++x) {
            for(int y = 0; y < DqUtil.NUMROWS; ++y) {
                int piece = board[x][y];
                if(piece != 0 && // Don't count 0 
                   piece != GamePiece.VETO && piece != -GamePiece.VETO &&   // Don't count veto 
                   piece != GamePiece.CASTLE4 && piece != -GamePiece.CASTLE4 &&     // Don't count 4 castle
                   piece != GamePiece.CASTLE6 && piece != -GamePiece.CASTLE6)       // Don't count 6 castle
                    ret++;
            }
        }

        return ret;
    }

    /**
     * Returns false at the first empty cell. If every cell is filled and a veto is on the board,
     * the last veto found is removed, which empties its cell, and false is returned. Only a full
     * board without a veto returns true.
     */
    boolean boardIsFull() {
        boolean ret = false;

        int vetoFoundX = -1;
        int vetoFoundY = -1;
        
        for(int x = 0; x < DqUtil.NUMCOLUMNS; ++x) {
            for(int y = 0; y < DqUtil.NUMROWS; ++y) {
                if(board[x][y] == GamePiece.VETO || board[x][y] == -GamePiece.VETO) {
                    vetoFoundX = x;
                    vetoFoundY = y;
                }
                if(board[x][y] == 0) {
                    return false;
                }
            }
        }

        if((vetoFoundX > -1) && (vetoFoundY > -1))
            board[vetoFoundX][vetoFoundY] = 0;
        else
            ret = true;

        return ret;
    }

    public boolean isGameOver() {
        return isGameOver;
    }
    
    public int getScorePosition() {
        return scorePosition;
    }
    
    /**
     * Keep the current round, put a new piece on the board
     */
    public void pieceCancel() {
        // Read before the cell is cleared, so the piece can be put back in the tray.
        int piece = board[nextSpaceX][nextSpaceY];

        // register the player's piece back as available again
        board[nextSpaceX][nextSpaceY] = 0;
        // Only tray pieces go back; a special piece (index -1) is just removed.
        if(cLastPieceIndex >= 0) {
            playerPiecesThisRound[cLastPieceIndex] = piece;
        }
        cLastPieceIndex = 0;

        // re-enable any special pieces used
        if(piece == GamePiece.SANCHO_PANSA || piece == -GamePiece.SANCHO_PANSA)
            hasUsedSanchoPansa = false;
        if(piece == GamePiece.VETO || piece == -GamePiece.VETO)
            hasUsedVeto = false;

        cIsPreview = false;
        cScoreThisRound = null;

        cCallback.onChanged();

        cCallback.onScoreChanged();
    }

    /**
     * Used by the ui when piece is clicked.
     *
     * Ignores the click if the piece index is illegal
     *
     * TODO: index vs id
     */
    public void onPieceClick(int pieceIndex) {
        if(isGameOver)
            return;
        // Rejects out-of-range indexes and empty slots.
        if(pieceIndex < 0 || pieceIndex >= playerPiecesThisRound.length || playerPiecesThisRound[pieceIndex] == 0) {
            return;
        }

        // Only one piece is previewed at a time: any earlier preview goes back to its tray slot
        // first.
        if(cIsPreview) {
            pieceCancel();
        }

        cLastLocation = new xy(nextSpaceX, nextSpaceY);
        cLastPieceIndex = pieceIndex;
        int piece = playerPiecesThisRound[pieceIndex];
        board[nextSpaceX][nextSpaceY] = piece;
        playerPiecesThisRound[pieceIndex] = 0;
        cIsPreview = true;

        cScoreThisRound = null;

        cCallback.onChanged();
        cCallback.onScoreChanged();
    }

    /**
     * Places a special piece by id rather than from the tray and marks it used; pieceCancel clears
     * the mark.
     */
    public void onPieceSpecial(int pieceId) {
        if(isGameOver)
            return;
        if(cIsPreview) {
            pieceCancel();
        }

        cLastLocation = new xy(nextSpaceX, nextSpaceY);
        cLastPieceIndex = -1;
        board[nextSpaceX][nextSpaceY] = pieceId;
        if(pieceId == GamePiece.SANCHO_PANSA || pieceId == -GamePiece.SANCHO_PANSA)
            hasUsedSanchoPansa = true;
        if(pieceId == GamePiece.VETO || pieceId == -GamePiece.VETO)
            hasUsedVeto = true;

        cIsPreview = true;
        cScoreThisRound = null;

        cCallback.onChanged();
        cCallback.onScoreChanged();
    }

    public void onPieceClickFORCEDEBUG(int x, int y, int pieceId) {
        board[x][y] = pieceId;
        cScoreThisRound = null;
    }

    public void setRoundFORCEDEBUG(int round) {
        cCurrentRound = round;
        cScoreThisRound = null;
    }

    /**
     * Picks random cells until it finds an empty one, so the board must have at least one empty
     * cell or this never returns.
     */
    public xy getEmptySpace() {
        int x = 0;
        int y = 0;
        while(true) {
            x = (int)(Math.random() * DqUtil.NUMCOLUMNS);
            y = (int)(Math.random() * DqUtil.NUMROWS);
            if(board[x][y] == 0)
                break;
        }
        return new xy(x, y);
    }

    public void flipTray() {
        if(isGameOver)
            return;

        // Negating every slot turns each piece over; empty slots stay 0.
        for(int i = 0; i < playerPiecesThisRound.length; ++i) {
            playerPiecesThisRound[i] *= -1;
        }
        
        if(cIsPreview) {
            // The previewed piece turns with the tray unless it is a positive veto.
            if(board[cLastLocation.x][cLastLocation.y] != GamePiece.VETO) {
                board[cLastLocation.x][cLastLocation.y] *= -1;
                // Update score
                cScoreThisRound = null;

                // Refresh UI
                cCallback.onChanged();
                cCallback.onScoreChanged();
            }
        }
    }

    public DqScore getScore() {
        if(cScoreThisRound == null)
            calculateScore();

        return cScoreThisRound;
    }

    /**
     * The current round reads the live score and finished rounds read the stored one; a round
     * never scored gives an empty DqScore.
     */
    public DqScore getScoreByRound(int i) {
        if(cScoreThisRound == null) {
            calculateScore();
        }

        return (cCurrentRound == i) ? cScoreThisRound : cScoreByRound[i] == null ? new DqScore() : cScoreByRound[i];
    }
    
    //---------------------------------------------
    // private stuff
    //---------------------------------------------
    private void calculateScore() {
        // Each castle scores only when more soldiers connect to it than the current round number:
        // at least 1 in round 0, 2 in round 1 and 3 in round 2.
        cScoreThisRound = new DqScore();
        cScoreThisRound.roundNum = cCurrentRound;

        int numsoldiers = getNumSoldiersFromCastle(Feature.CASTLE6);
        if(numsoldiers > cCurrentRound)
            cScoreThisRound.score6castle = 6;
        numsoldiers = getNumSoldiersFromCastle(Feature.CASTLE4);
        if(numsoldiers > cCurrentRound)
            cScoreThisRound.score4castle = 4;

        cScoreThisRound.scoreChurch = getBuildingScore(Feature.CHURCH);
        cScoreThisRound.scoreWindmill = getBuildingScore(Feature.WINDMILL);
        cScoreThisRound.scoreSoldiers = getSoldierScore();
        cScoreThisRound.scoreBorder = getBorderScore();
    }

    /**
     * Go through each connected structure and score the ones that connect
     * at least two of the given building
     */
    private int getBuildingScore(final Feature building) {
        // Shared across all starting cells, so each building is counted in only one structure.
        final List<String> locationsAlreadySeen = new LinkedList<String>();
        int totalScore = 0;
        final int[] numBuildingsFound = new int[1];

        OnFeatureFoundHandler handler = new OnFeatureFoundHandler() {
            public void onFeatureFound(Feature f, int x, int y, int sideid) {
                String key = x + "," + y + "," + sideid;
                if(! f.equals(building))
                    return;

                if(locationsAlreadySeen.contains(key))
                    return;

                numBuildingsFound[0]++;
                locationsAlreadySeen.add(key);
            }
        };

        for(int x = 0; x < DqUtil.NUMCOLUMNS; ++x) {
            for(int y = 0; y < DqUtil.NUMROWS; ++y) {
                GamePiece piece = GamePiece.getPiece(board[x][y]);
                if(piece == null) {
                    // Nothing there to connect
                    continue;
                }
                // Each piece has two separate path networks, side ids 1 and 2.
                for(int sideid = 1; sideid <= 2; ++sideid) {
                    numBuildingsFound[0] = 0;
                    followPath(x, y, sideid, handler, null);
                    // Exactly two buildings score 2; three or more score 2 per building, so 3
                    // buildings give 6 and 4 give 8.
                    if(numBuildingsFound[0] >= 2) {
                        if(numBuildingsFound[0] == 2)
                            totalScore += 2;
                        else
                            totalScore += numBuildingsFound[0] * 2;
                    }
                }
            }
        }

        return totalScore;
    }

    private int getSoldierScore() {
        // Records every soldier already counted, so later start cells inside the same group are
        // skipped.
        final List<xy> locationsAlreadySeen = new LinkedList<xy>();
        int finalScore = 0;

        final int[] soldierScoreFound = new int[1];

        OnFeatureFoundHandler handler = new OnFeatureFoundHandler() {
            public void onFeatureFound(Feature f, int x, int y, int sideid) {
                // Soldier features are worth 1, 2 or 3.
                if(f.equals(Feature.SOLDIER1) || f.equals(Feature.SOLDIER2) || f.equals(Feature.SOLDIER3)) {
                    locationsAlreadySeen.add(new xy(x, y));
                    if(f.equals(Feature.SOLDIER1)) soldierScoreFound[0] += 1;
                    if(f.equals(Feature.SOLDIER2)) soldierScoreFound[0] += 2;
                    if(f.equals(Feature.SOLDIER3)) soldierScoreFound[0] += 3;
                }
            }
        };

        for(int x = 0; x < DqUtil.NUMCOLUMNS; ++x) {
            for(int y = 0; y < DqUtil.NUMROWS; ++y) {
                if(locationsAlreadySeen.contains(new xy(x, y)))
                    continue;
                soldierScoreFound[0] = 0;
                GamePiece piece = GamePiece.getPiece(board[x][y]);
                if(piece != null) {
                    for(int sideid = 1; sideid <= 2; ++sideid) {
                        Feature feature = piece.getFeature(sideid);
                        if(feature != Feature.SOLDIER1 && feature != Feature.SOLDIER2 && feature != Feature.SOLDIER3)
                            continue;
                        followPath(x, y, sideid, handler, null); 
                    }
                }
                // Only the single best connected group counts; groups worth 3 and 5 give 5.
                if(soldierScoreFound[0] > finalScore) {
                    finalScore = soldierScoreFound[0];
                }
            }
        }

        return finalScore;
    }

    private int getBorderScore() {
        int finalScore = 0;

        // Edge columns 1 to 6 use only the outer top side in row 0 and the outer bottom side in
        // row 2.
        for(int i = 1; i < 7; ++i) {
            GamePiece attop = GamePiece.getPiece(board[i][0]);
            if(attop != null) {
                finalScore += attop.getBorderSoldierAtSide(Side.TOP);
            }

            GamePiece atbottom = GamePiece.getPiece(board[i][2]);
            if(atbottom != null) {
                finalScore += atbottom.getBorderSoldierAtSide(Side.BOTTOM);
            }
        }

        // Corner and end cells have several outer sides, and only the best one counts; TOP 0,
        // TOPRIGHT 2 and BOTTOMRIGHT 1 add 2.
        GamePiece attopright = GamePiece.getPiece(board[7][0]);
        if(attopright != null) {
            finalScore += Math.max(attopright.getBorderSoldierAtSide(Side.TOP), Math.max(attopright.getBorderSoldierAtSide(Side.TOPRIGHT), attopright.getBorderSoldierAtSide(Side.BOTTOMRIGHT)));
        }

        GamePiece atright = GamePiece.getPiece(board[7][1]);
        if(atright != null) {
            finalScore += Math.max(atright.getBorderSoldierAtSide(Side.TOPRIGHT), atright.getBorderSoldierAtSide(Side.BOTTOMRIGHT));
        }

        GamePiece atbottomright = GamePiece.getPiece(board[7][2]);
        if(atbottomright != null) {
            finalScore += Math.max(atbottomright.getBorderSoldierAtSide(Side.TOPRIGHT), Math.max(atbottomright.getBorderSoldierAtSide(Side.BOTTOMRIGHT), atbottomright.getBorderSoldierAtSide(Side.BOTTOM)));
        }

        GamePiece attopleft = GamePiece.getPiece(board[0][0]);
        if(attopleft != null) {
            finalScore += Math.max(attopleft.getBorderSoldierAtSide(Side.TOP), Math.max(attopleft.getBorderSoldierAtSide(Side.TOPLEFT), attopleft.getBorderSoldierAtSide(Side.BOTTOMLEFT)));
        }

        GamePiece atleft = GamePiece.getPiece(board[0][1]);
        if(atleft != null) {
            finalScore += Math.max(atleft.getBorderSoldierAtSide(Side.TOPLEFT), atleft.getBorderSoldierAtSide(Side.BOTTOMLEFT));
        }

        GamePiece atbottomleft = GamePiece.getPiece(board[0][2]);
        if(atbottomleft != null) {
            finalScore += Math.max(atbottomleft.getBorderSoldierAtSide(Side.TOPLEFT), Math.max(atbottomleft.getBorderSoldierAtSide(Side.BOTTOMLEFT), atbottomleft.getBorderSoldierAtSide(Side.BOTTOM)));
        }

        // The border bonus is 5 or nothing, and the total it needs rises by 4 per round: 4, 8,
        // then 12.
        return finalScore >= 4 + 4 * cCurrentRound ? 5 : 0;
    }

    /**
     * Counts soldier features of any value along both path networks of the first piece that
     * carries the castle; each soldier counts as one.
     */
    private int getNumSoldiersFromCastle(final Feature castleFeature) {
        xy loc = findPieceWithFeature(castleFeature);
        final boolean[] foundOtherEndOfTheCastle = new boolean[1]; // primative workaround
        final int[] soldiersFound = new int[1];
        OnFeatureFoundHandler castlehandler = new OnFeatureFoundHandler() {
            public void onFeatureFound(Feature f, int x, int y, int sideid) {
                // The castle's own feature is skipped.
                if(f == castleFeature) {
                    // the castle itself is not counted
                } else if(f == Feature.SOLDIER1){
                    soldiersFound[0]++;
                } else if(f == Feature.SOLDIER2) {
                    soldiersFound[0]++;
                } else if(f == Feature.SOLDIER3) {
                    soldiersFound[0]++;
                }
            }
        };
        followPath(loc.x, loc.y, 1, castlehandler, null);
        if(!foundOtherEndOfTheCastle[0])
            followPath(loc.x, loc.y, 2, castlehandler, null);
        return soldiersFound[0];        
    }

    /**
     * Traverse a path determined by one side of a building.
     *
     * A piece can be traversed TWICE: once for one of its sides, and once for the other.  
     *
     * Example, following sideid 2 on facing down in the image below:
     *
     *         ____B___
     *  A     /        \   C 
     *  \    /          \  /
     *   \  /            \/
     *    \/             /\
     *    /\            /  \
     *   /  \          /    \
     *  /    \        /      \  E
     *  F     \______/        D
     *
     * Goes to D, where again we have to do this.
     *
     * @param x - x coord of piece entered from
     * @param y - y coord of piece entered from
     * @param handler
     */
    private void followPath(int x, int y, int sideid, OnFeatureFoundHandler handler, Set<String> seenAlready) {
        // The start cell must hold a piece.
        GamePiece piece = GamePiece.getPiece(board[x][y]);

        // Identifies one path network of one cell; a cell can be entered twice, once for each side
        // id.
        String keyin = x + "," + y + "," + sideid;
        if(seenAlready == null) {
            seenAlready = new HashSet<String>();
            seenAlready.add(keyin);
        } else {
            if(seenAlready.contains(keyin))
                return;
            seenAlready.add(keyin);
        }

        Feature feature = piece.getFeature(sideid);
        if(feature != null) {
            handler.onFeatureFound(feature, x, y, sideid);
        }

        // Sides 0 to 5 that carry this side id lead out of the piece.
        for(int s = 0; s < 6; ++s) {
            if(piece.getSideId(s) == sideid) {
                int newx = x;
                // Left and right sides change the column; top and bottom change the row.
                if(s == Side.BOTTOMLEFT || s == Side.TOPLEFT)
                    newx--;
                if(s == Side.BOTTOMRIGHT || s == Side.TOPRIGHT)
                    newx++;

                int newy = y;
                if(s == Side.TOP)
                    newy--;
                if(s == Side.BOTTOM)
                    newy++;

                // Paths that run off the board edge end.
                if(newx < 0 || newx >= DqUtil.NUMCOLUMNS || newy < 0 || newy >= DqUtil.NUMROWS)
                    continue;

                GamePiece newpiece = GamePiece.getPiece(board[newx][newy]);
                if(newpiece == null)
                    continue;

                // The neighbour carries the path on only if its facing side belongs to a network
                // (an id above 0).
                int newsideid = newpiece.getSideId(getConnectedSide(s));
                if(newsideid > 0) {
                    followPath(newx, newy, newsideid, handler, seenAlready);
                }

            }
        }
    }

    /**
     * Maps each side to the opposite one; any value outside the six sides throws.
     */
    private int getConnectedSide(int side) {
        // Given the side of the piece I'm on, what's the side number of the next tile?
        //         __0__
        //        5     1
        //        4_____2
        //            3
        // If I'm on the N side (0), I can only be connected to an S (3) side
        int result = 0;
        if(side == Side.TOP)
            result = Side.BOTTOM;
        else if(side == Side.TOPRIGHT)
            result = Side.TOPLEFT;
        else if(side == Side.BOTTOMRIGHT)
            result = Side.BOTTOMLEFT;
        else if(side == Side.BOTTOM)
            result = Side.TOP;
        else if(side == Side.BOTTOMLEFT)
            result = Side.BOTTOMRIGHT;
        else if(side == Side.TOPLEFT)
            result = Side.TOPRIGHT;
        else
            throw new RuntimeException();

        return result;
    }

    /**
     * Scans column by column and returns the first match; throws if no piece carries the feature.
     */
    private xy findPieceWithFeature(Feature feature) {
        for(int x = 0; x < DqUtil.NUMCOLUMNS; ++x) {
            for(int y = 0; y < DqUtil.NUMROWS; ++y) {
                GamePiece piece = GamePiece.getPiece(board[x][y]);
                if(piece != null) {
                    if(piece.getFeature(1) == feature || piece.getFeature(2) == feature) {
                        return new xy(x, y);
                    }
                }
            }
        }
        throw new RuntimeException("Feature not found:" + feature);
    }

    public void dumpBoard() {
    }

    private String fivePad(String s) {
        String f = ".....";
        f += s;
        f += ".";
        return f.substring(f.length() - 5);
    }

    /**
     * Sums only completed rounds, so the live round is left out until pieceCommit advances
     * cCurrentRound.
     */
    public int getTotalScore() {
        int total = 0;
        for(int i = 0; i < cCurrentRound; ++i) {
            total += getScoreByRound(i).getTotal();
        }
        return total;
    }
    public int getCurrentRound() {
        return cCurrentRound;
    }
    public boolean isPreview() {
        return cIsPreview;
    }

    public boolean hasUsedSanchoPansa() {
        return hasUsedSanchoPansa;
    }

    public boolean hasUsedVeto() {
        return hasUsedVeto;
    }
}
