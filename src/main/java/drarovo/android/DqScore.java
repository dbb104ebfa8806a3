/*
 * Tallies points per scoring category for one game, along with the current round, and adds them up
 * in getTotal.
 */
package drarovo.android;

public class DqScore {
    public int score4castle = 0;

    public int score6castle = 0;

    public int scoreChurch = 0;

    public int scoreWindmill = 0;

    public int scoreSoldiers = 0;

    public int scoreBorder = 0;

    public int roundNum = 0;

    @Override
    public String toString() {
        return "[c4=" + score4castle +
                ", c6=" + score6castle +
                ", ch=" + scoreChurch +
                ", wm=" + scoreWindmill +
                ", round=" + roundNum +
                ", sol=" + scoreSoldiers +
                ", border=" + scoreBorder +
                "]";
    }

    public int getTotal() {
        int castleAndChurchScore = score4castle + score6castle + scoreChurch;
        int buildingScore = scoreWindmill + castleAndChurchScore;
        // Soldier points count only when roundNum is 2. With 14 building and border points and 6
        // soldier points, the total is 14 in round 1 and 20 in round 2.
        int solScore = (roundNum == 2) ? scoreSoldiers : 0;
        int total = buildingScore + solScore + scoreBorder;
        return total;
    }

}
