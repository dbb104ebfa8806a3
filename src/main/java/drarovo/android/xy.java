package drarovo.android;

/**
 * A board position; two points with the same x and y are equal.
 */
public class xy {
    public final int x;

    public final int y;

    public xy(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof xy && ((xy) o).x == x && ((xy) o).y == y;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes, as hash maps and sets require; (1,2) hashes to 33.
        return x * 31 + y;
    }
}
