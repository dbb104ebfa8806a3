/*
 * Collects a list of items, each pairing a Feature with a list of locations. It renders them as
 * text of the form [[ (feature:x,y. ) ]], and an empty list prints [[]].
 */
package drarovo.android;

import java.util.List;

public class DqScoreDiff {
    public final List<DqScoreDiffItem> items;

    public DqScoreDiff(List<DqScoreDiffItem> items) {
        this.items = items;
    }

    /**
     * Appends to the list given to the constructor, which is stored by reference, so that list
     * must accept additions.
     */
    public void addItem(DqScoreDiffItem item) {
        items.add(item);
    }

    public class DqScoreDiffItem {

        public final Feature feature;

        public final List<xy> locations;

        public DqScoreDiffItem(Feature feature, List<xy> locations) {
            this.feature = feature;
            this.locations = locations;
        }

        public String toString() {
            String ret = feature.toString();

            ret += ":";

            for (xy loc : locations) {
                ret += loc.x + "," + loc.y + ". ";
            }

            return ret;
        }
    }

    @Override
    public String toString() {
        String ret = "[[";

        for (DqScoreDiffItem item : items) {
            ret += " (";
            ret += item.toString();
            ret += ") ";
        }

        ret += "]]";

        return ret;
    }
}
