/*
 * Builds the same piece turned half way round: each side id and border soldier value moves three
 * positions, so top becomes bottom, while both features stay and the name gains a "-" prefix.
 */
package drarovo.android;

/**
 * A piece with all of it's sides turned in the opposite direction
 */
public class InversePiece extends GamePiece {

    /**
     * Position i takes the original's position (i + 3) mod 6; new side 0 is old side 3 and new
     * side 5 is old side 2.
     */
    public InversePiece(GamePiece originalPiece) {
        super(originalPiece.getSideId(3), 
              originalPiece.getSideId(4), 
              originalPiece.getSideId(5), 
              originalPiece.getSideId(0), 
              originalPiece.getSideId(1), 
              originalPiece.getSideId(2), 
              originalPiece.getFeature(1), 
              originalPiece.getFeature(2), 
              "-" + originalPiece.getName(), 
              originalPiece.getBorderSoldierAtSide(3), 
              originalPiece.getBorderSoldierAtSide(4), 
              originalPiece.getBorderSoldierAtSide(5), 
              originalPiece.getBorderSoldierAtSide(0), 
              originalPiece.getBorderSoldierAtSide(1), 
              originalPiece.getBorderSoldierAtSide(2) 
             );
   
    }
    
}
