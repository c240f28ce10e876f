/*
 * fetchAllVideos walks the whole external storage tree and keeps the matching files in this
 * instance's videos list. fetchAllFolders groups that list by parent directory, so it needs a
 * prior scan on the same instance. fetchVideos and deleteFolders work from a path alone and look
 * only one level deep.
 */
package sr.developers.hdmxplayer.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import sr.developers.hdmxplayer.Model.Folder;

/** Finds the video files on external storage and the folders that hold them. */
public class VideosAndFoldersUtility {

    /**
     * Compared with the text after the last dot, lowercased, so CLIP.MKV matches but a file named
     * just mp4 does not.
     */
    private static final List<String> EXTENSIONS = Arrays.asList("mp4", "mkv", "avi", "3gp", "webm", "mov", "flv", "m4v", "mpg");
    /**
     * Filled by fetchAllVideos and read by fetchAllFolders; empty until the first scan.
     */
    private final List<File> videos = new ArrayList<>();

    /**
     * The context is not kept.
     */
    public VideosAndFoldersUtility(Context context) {
    }

    public void fetchAllVideos() {
        // Clearing first lets a repeated call rescan without doubling entries.
        videos.clear();
        scan(Environment.getExternalStorageDirectory());
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable directory or an I/O error, so such branches are
        // skipped silently.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (isVideo(file)) {
                videos.add(file);
            }
        }
    }

    private static boolean isVideo(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Example: for a.b.MP4 the last dot is at index 3, the tail MP4 lowercases to mp4 and
        // matches; a name ending in a dot leaves an empty tail and fails.
        return dot >= 0 && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** The folders that hold the videos found by fetchAllVideos, each once, in path order. */
    public List<Folder> fetchAllFolders() {
        // Keyed by path so a folder with many videos appears once; TreeMap orders by path, so
        // root/DCIM/Camera comes before root/Movies.
        Map<String, Folder> folders = new TreeMap<>();
        for (File video : videos) {
            File dir = video.getParentFile();
            folders.put(dir.getPath(), new Folder(dir.getName(), dir.getPath()));
        }
        return new ArrayList<>(folders.values());
    }

    /** The videos directly inside the folder at path, sorted by name. */
    public List<File> fetchVideos(String path) {
        List<File> found = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isVideo(file)) {
                    found.add(file);
                }
            }
        }
        // A null comparator means natural File order, which compares path names, so a.webm
        // precedes b.mp4.
        found.sort(null);
        return found;
    }

    /** Deletes the videos in each folder, and the folder itself where that leaves it empty. */
    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            // Only videos are deleted; any other file keeps the folder non-empty, so the folder
            // delete below leaves it in place.
            for (File video : fetchVideos(path)) {
                video.delete();
            }
            // delete() removes only an empty folder.
            new File(path).delete();
        }
    }
}
