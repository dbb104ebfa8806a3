/*
 * Holds one date value and one score, both fixed when constructed.
 */
package drarovo.android;

public class DqSavedScore {
    final long date;

    final int score;

    public DqSavedScore(long date, int score) {
        this.date = date;
        this.score = score;
    }
}
