package sr.developers.hdmxplayer.Utils;

/** <p>Holds a width and a height.</p>*/
public class Size {
    /**
     * These are public mutable fields with no range checks; any int is accepted.
     */
    public int width;
    public  int height;

}
