/*
 * Receives notices from GameState when the board, score or round changes.
 */
package drarovo.android;

public interface GameStateCallback {
    public void onChanged();
    public void onScoreChanged();
    public void onNextRound(int roundNumber);
}
