/*
 * Holds an id and a distance fixed at construction, plus a step number that stays 0 until setStep
 * is called; StepComparator sorts these by distance.
 */
package eu.torletec.droid.sonarpatrol.utils;

public class TStep {

    private int step;
    private String id;
    private int dist;

    public TStep(String id_, int d) {
        super();
        id = id_;
        dist = d;
    }

    public String getId() {
        return id;
    }

    public int getDist() {
        return dist;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int s) {
        step = s;
    }
}
