/*
 * Immutable pair of a folder's display name and full path; the path is what the adapter matches
 * rows on when deleting.
 */
package sr.developers.hdmxplayer.Model;

/** A folder that holds videos. */
public class Folder {
    private final String name;
    private final String path;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
