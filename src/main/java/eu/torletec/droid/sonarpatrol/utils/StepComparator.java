/*
 * Orders TStep objects by ascending dist, so sorting puts the smallest distance first; equal
 * distances compare as 0.
 */
package eu.torletec.droid.sonarpatrol.utils;

import java.util.Comparator;

public class StepComparator implements Comparator<TStep> {

    @Override
    public int compare(TStep o1, TStep o2) {
        if (o1.getDist() < o2.getDist()) {
            return -1;
        } else if (o1.getDist() == o2.getDist()) {
            return 0;
        } else {
            return 1;
        }
    }
}
