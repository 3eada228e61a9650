/*
 * Holds a grid position (x, y) and either a Cp code or horizontal and vertical flags, read back
 * through getters named like Cell's setHp, setVp and setCp.
 */
package eu.torletec.droid.sonarpatrol.utils;

public class PingPath {

    private byte x;
    private byte y;
    private boolean horizontal = false;
    private boolean vertical = false;
    private byte code = 0;

    public PingPath() {
        super();
        x = 0;
        y = 0;
    }

    public PingPath(int x_, int y_, byte c) {
        super();
        // The cast keeps grid values 0 to 9 intact, but any coordinate above 127 wraps negative.
        x = (byte) x_;
        y = (byte) y_;
        code = c;
    }

    public PingPath(int x_, int y_, boolean h, boolean v) {
        super();
        x = (byte) x_;
        y = (byte) y_;
        horizontal = h;
        vertical = v;
    }

    public byte getX() {
        return x;
    }

    public byte getY() {
        return y;
    }

    public boolean isHp() {
        return horizontal;
    }

    public boolean isVp() {
        return vertical;
    }

    public byte getCp() {
        return code;
    }

}
