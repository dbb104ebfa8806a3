/*
 * Restores a GameState from a saved record split into strings, reading in a fixed order from indx:
 * round, next space coordinates, the Sancho Pansa and veto flags, three rounds of six scores, the
 * board, then the player's pieces. ret must already hold its score array, its board and an
 * allPlayerPieces array whose length sets how many pieces are read.
 */
package drarovo.android;

public class Loader_1_3
{
	public static void load(String data[], GameState ret, int indx)
	{
		ret.cCurrentRound = Integer.parseInt(data[indx++]);
		ret.nextSpaceX = Integer.parseInt(data[indx++]);
		ret.nextSpaceY = Integer.parseInt(data[indx++]);
		// Boolean.parseBoolean gives false for anything but "true" in any letter case, so these
		// two fields never throw.
		ret.hasUsedSanchoPansa = Boolean.parseBoolean(data[indx++]);
		ret.hasUsedVeto = Boolean.parseBoolean(data[indx++]);
		
		for (int i = 0; i < 3; ++i)
		{
			DqScore score = new DqScore();
			
			score.score4castle = Integer.parseInt(data[indx++]);
			score.score6castle = Integer.parseInt(data[indx++]);
			score.scoreWindmill = Integer.parseInt(data[indx++]);
			score.scoreChurch = Integer.parseInt(data[indx++]);
			score.scoreSoldiers = Integer.parseInt(data[indx++]);
			score.scoreBorder = Integer.parseInt(data[indx++]);
		
			ret.cScoreByRound[i] = score;
		}

		boolean usedPieces[] = new boolean[GamePiece.getNumPieces()];

		for (int x = 0; x < DqUtil.NUMCOLUMNS; ++x)
			for (int y = 0; y < DqUtil.NUMROWS; ++y)
			{
				int piece = Integer.parseInt(data[indx++]);

				ret.board[x][y] = piece;
				usedPieces[Math.abs(piece)] = true;
			}

		ret.playerPiecesThisRound = null;
		ret.allPlayerPieces = new int[ret.allPlayerPieces.length];
		
		// Pieces already on the board are not handed back to the player
		for (int i = 0; i < ret.allPlayerPieces.length; ++i)
		{
			int piece = Integer.parseInt(data[indx++]);

			if (!usedPieces[Math.abs(piece)])
				ret.allPlayerPieces[i] = piece;
		}


		ret.dumpBoard();
	}
}
