/*
 * Describes each game tile by six side values, up to two features and optional soldier counts per
 * side, and keeps a static table of every tile indexed by id. Id 0 is an empty slot, ids 1 to 26
 * are real tiles, and a negative id selects the matching InversePiece, built once per tile when
 * the class loads. getNumPieces counts the empty slot too, so it returns 27, the bound callers use
 * for loops over ids.
 */
package drarovo.android;

public class GamePiece {
		
	public static final int CASTLE6 = 1;
	public static final int CASTLE4 = 2;
	public static final int SANCHO_PANSA = 25;
	public static final int VETO = 26;
		
	private final String name;
	/**
	 * Side values in the order top, top-right, bottom-right, bottom, bottom-left, top-left; the
	 * table uses 0, 1 and 2.
	 */
	private final int [] ids;
	private final int [] borderSoldiers;
	/**
	 * Slot 0 is never set and stays null; the two features sit at indexes 1 and 2.
	 */
	private final Feature [] features;

	/**
	 * Leaves every border soldier count at 0.
	 */
	protected GamePiece(int idTop, int idTopright, int idbottomright, 
			int idBottom, int idBottomleft, int idTopleft, 
			Feature feature1, Feature feature2, String name){
		this.ids = new int[6];
		borderSoldiers = new int[6];
		features = new Feature[3];
		
		this.ids[0] = idTop;
		this.ids[1] = idTopright;
		this.ids[2] = idbottomright;
		this.ids[3] = idBottom;
		this.ids[4] = idBottomleft;
		this.ids[5] = idTopleft;
		
		this.features[1] = feature1;
		this.features[2] = feature2;
		this.name = name;
	}

	protected GamePiece(int idTop, int idTopright, int idbottomright, 
			int idBottom, int idBottomleft, int idTopleft, 
			Feature feature1, Feature feature2, String name,
			int soldierTop, int soldierTopright, int soldierBottomRight, 
			int soldierBottom, int soldierBottomLeft, int soldierTopLeft){
		this.ids = new int[6];
		borderSoldiers = new int[6];
		features = new Feature[3];
		
		this.ids[0] = idTop;
		this.ids[1] = idTopright;
		this.ids[2] = idbottomright;
		this.ids[3] = idBottom;
		this.ids[4] = idBottomleft;
		this.ids[5] = idTopleft;

		this.borderSoldiers[0] = soldierTop;
		this.borderSoldiers[1] = soldierTopright;
		this.borderSoldiers[2] = soldierBottomRight;
		this.borderSoldiers[3] = soldierBottom;
		this.borderSoldiers[4] = soldierBottomLeft;
		this.borderSoldiers[5] = soldierTopLeft;

		this.features[1] = feature1;
		this.features[2] = feature2;
		this.name = name;
	}

	public Feature getFeature(int id){
		return features[id];
	}
	
	public int getSideId(int i){
		return ids[i];
	}
	
	public int getBorderSoldierAtSide(int i){
		return borderSoldiers[i];
	}
	
	public String getName(){
		return name;
	}
	
	public String toString(){
		return getName();
	}

	private static GamePiece [] PIECES;
	private static GamePiece [] INVERSEPIECES;
	
	static {
		// Offset added to every side value; at 0 the sides read 0, 1 and 2 directly.
		final int i = 0;
		// The array index is the piece id: CASTLE6 and CASTLE4 are 1 and 2, SANCHO_PANSA 25 and
		// VETO 26, matching the constants above, and ids 3 to 24 are named "02" to "23".
		PIECES = new GamePiece[]{
			null, // NONE SLOT
			 new GamePiece(i+1,i,i,i+2,i,i, Feature.CASTLE6, null, "C6")
			,new GamePiece(i,i,i+1,i,i,i+2, Feature.CASTLE4, null, "C4")
			,new GamePiece(i+1,i,i+1,i,i+1,i, Feature.SOLDIER1, null, "02",
					1, 0, 0, 0, 0, 0)
			,new GamePiece(i,i+1,i+2,i,i+2,i+1, Feature.SOLDIER2, Feature.WINDMILL, "03",
					0, 2, 0, 0, 0, 2)
			,new GamePiece(i+1,i,i+2,i+2,i+2,i+1, null, Feature.CHURCH, "04")
			,new GamePiece(i+1,i,i,i+1,i,i, Feature.WINDMILL, null, "05")
			,new GamePiece(i+1,i,i+1,i,i,i, Feature.SOLDIER2, null, "06",
					2, 0, 0, 0, 0, 0)
			,new GamePiece(i,i+1,i,i+2,i+2,i+1, Feature.SOLDIER3, null, "07",
					0, 3, 0, 0, 0, 3)
			,new GamePiece(i+1,i+1,i,i+1,i+1,i, Feature.SOLDIER1, null, "08",
					0, 0, 0, 1, 1, 0)
			,new GamePiece(i+1,i,i+2,i+2,i,i+1, null, Feature.CHURCH, "09")
			,new GamePiece(i,i+1,i+2,i+2,i+2,i+1, null, Feature.WINDMILL, "10")
			,new GamePiece(i+1,i+1,i,i+2,i+2,i+1, null, Feature.WINDMILL, "11")
			,new GamePiece(i+1,i,i+1,i+1,i,i+1, Feature.WINDMILL, null, "12")
			,new GamePiece(i+1,i+1,i,i+2,i+2,i, Feature.SOLDIER3, null, "13",
					3, 3, 0, 0, 0, 0)
			,new GamePiece(i+1,i,i+2,i,i+2,i+1, null, Feature.WINDMILL, "14")
			,new GamePiece(i,i,i+1,i,i+1,i+1, Feature.CHURCH, null, "15")
			,new GamePiece(i+1,i+1,i+2,i+2,i,i+1, Feature.SOLDIER2, null, "16",
					2, 2, 0, 0, 0, 2)
			,new GamePiece(i,i,i,i,i+1,i+1, Feature.SOLDIER1, null, "17",
					0, 0, 0, 0, 1, 1)
			,new GamePiece(i+1,i,i+2,i+2,i,i, Feature.CHURCH, null, "18")
			,new GamePiece(i,i+1,i,i,i+1,i, Feature.WINDMILL, null, "19")
			,new GamePiece(i+1,i,i,i+1,i+1,i, Feature.CHURCH, null, "20")
			,new GamePiece(i,i+1,i,i+2,i+2,i+1, null, Feature.CHURCH, "21")
			,new GamePiece(i+1,i+1,i+2,i+2,i+2,i+1, null, Feature.CHURCH, "22")
			,new GamePiece(i,i,i+1,i+1,i+1,i+2, null, Feature.SOLDIER3, "23",
					0, 0 ,0, 0, 0, 3)
			// SANCHO PANSA!!!
			,new GamePiece (i+1,i+2,i,i+2,i+2,i+1, null, Feature.SANCHOPANSA, "SP",
					0, 0, 0, 0, 0, 0)
			
			,new GamePiece (i,i,i,i,i,i, null, null, "VV",
					0, 0, 0, 0, 0, 0)
			
		};
		INVERSEPIECES = new GamePiece[PIECES.length];
		for (int index = 0; index < PIECES.length; index++){
			// The empty slot stays null in the inverse table as well.
			if (PIECES[index] != null) INVERSEPIECES[index] = new InversePiece(PIECES[index]);
		}
	}
	
	
	public static int getNumPieces(){
		return PIECES.length;
	}
	public static GamePiece getPiece(int i){
		// For example 3 returns the tile named "02", -3 its inverse, and 0 null; magnitudes above
		// 26 throw ArrayIndexOutOfBoundsException.
		return i == 0 ? null : (i > 0 ? PIECES[i] : INVERSEPIECES[-i]);
	}
}
