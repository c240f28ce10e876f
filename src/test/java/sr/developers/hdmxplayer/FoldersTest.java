/*
 * Robolectric tests that create empty files under the emulated external storage, launch
 * MainActivity, let the main looper settle, and then read and drive the folder list through its
 * views and options menu. The @Before hook makes AsyncTask work run at once on the calling thread,
 * so loading ends within start; one test queues the tasks instead to act before they run. Helpers
 * find the fragment in flContent, read row labels whether rows are Folder objects or video name
 * strings, and click rows, menu items and the search view.
 */
package sr.developers.hdmxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sr.developers.hdmxplayer.Activities.MainActivity;
import sr.developers.hdmxplayer.Model.Folder;

/** Starts MainActivity over videos laid in the emulated storage and drives the folder list. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * The same call the scanner uses for its root, so files made here are the ones it finds.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private MainActivity activity;

    @Before
    public void runTasksInPlace() {
        // Runs each AsyncTask body synchronously, so its results wait only for the next looper
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start(String... files) throws IOException {
        for (String name : files) {
            File file = new File(root, name);
            // Parent folders first, because createNewFile throws on a missing directory.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // setup() takes the activity through creation to a resumed, visible state, so the menu
        // helpers have an options menu to use.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // Runs posted work such as fragment transactions and task results, which stays queued
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView();
    }

    private ListView list() {
        return (ListView) shown().findViewById(R.id.listview);
    }

    private List<String> names(ListView view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            // Folder rows give their name; rows of a video list are plain strings.
            names.add(item instanceof Folder ? ((Folder) item).getName() : (String) item);
        }
        return names;
    }

    private List<String> folders() {
        return names(list());
    }

    /**
     * Sets the text without submitting, so only the query-change listener reacts.
     */
    private void search(String query) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.listsearch).getActionView()).setQuery(query, false);
    }

    private void open(int position) {
        // Clicks by position in the list as now shown, so after a filter position 0 is the first
        // match.
        shadowOf(list()).performItemClick(position);
        idle();
    }

    @Test
    public void listsOnlyFoldersThatHoldVideos() throws IOException {
        // Notes/mp4 has no dot and notes.txt a wrong extension, so Notes is left out; uppercase
        // CLIP.MKV still counts, and Camera comes first by full path.
        start("Movies/a.mp4", "Movies/b.avi", "DCIM/Camera/CLIP.MKV", "Notes/notes.txt", "Notes/mp4");
        assertEquals(Arrays.asList("Camera", "Movies"), folders());
        assertEquals(new File(root, "DCIM/Camera").getPath(), ((Folder) list().getItemAtPosition(0)).getPath());
    }

    @Test
    public void noVideosGiveAnEmptyList() throws IOException {
        // Storage without videos yields zero rows rather than an error.
        start("Notes/notes.txt");
        assertEquals(0, list().getCount());
    }

    @Test
    public void openingAFolderShowsItsVideosAndBackReturns() throws IOException {
        start("Movies/b.mp4", "Movies/a.webm", "Movies/poster.jpg", "Clips/c.mp4");
        // Position 1 is Movies, since Clips comes first by path.
        open(1);
        assertEquals("Movies", activity.getTitle().toString());
        // Sorted by name, and poster.jpg is not a video.
        assertEquals(Arrays.asList("a.webm", "b.mp4"), names((ListView) shown()));
        // Back pops the video list and the folder screen's title returns.
        activity.onBackPressed();
        idle();
        assertEquals("HD MAX Player", activity.getTitle().toString());
        assertEquals(Arrays.asList("Clips", "Movies"), folders());
    }

    @Test
    public void menuSortsByNameBothWaysAndByPath() throws IOException {
        start("apple/a.mp4", "Banana/b.mp4", "cherry/c.mp4");
        // Name order ignores case, putting apple before Banana; video_date reverses it.
        shadowOf(activity).clickMenuItem(R.id.video_name);
        assertEquals(Arrays.asList("apple", "Banana", "cherry"), folders());
        shadowOf(activity).clickMenuItem(R.id.video_date);
        assertEquals(Arrays.asList("cherry", "Banana", "apple"), folders());
        // video_size restores path order, which is case-sensitive, so uppercase Banana comes
        // before apple.
        shadowOf(activity).clickMenuItem(R.id.video_size);
        assertEquals(Arrays.asList("Banana", "apple", "cherry"), folders());
    }

    @Test
    public void searchFiltersAndOpensTheTappedFolder() throws IOException {
        start("Banana/b.mp4", "Camera/c.mp4", "Movies/m.mp4");
        shadowOf(activity).clickMenuItem(R.id.video_name);
        // Matching ignores case: CAM finds Camera.
        search("CAM");
        assertEquals(Arrays.asList("Camera"), folders());
        search("zzz");
        assertEquals(0, list().getCount());
        // An empty query brings back every folder, still in the chosen name order.
        search("");
        assertEquals(Arrays.asList("Banana", "Camera", "Movies"), folders());
        search("cam");
        // In the list filtered by cam, position 0 is Camera, not Banana.
        open(0);
        assertEquals("Camera", activity.getTitle().toString());
        assertEquals(Arrays.asList("c.mp4"), names((ListView) shown()));
    }

    @Test
    public void sortAndSearchBeforeTheFoldersLoad() throws IOException {
        List<Runnable> tasks = new ArrayList<>();
        // Queues task bodies instead of running them, so sorting and searching happen before the
        // folders load.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        start("Movies/m.mp4");
        shadowOf(activity).clickMenuItem(R.id.video_name);
        search("m");
        // The load runs only now, and its result is checked against the earlier sort and query.
        tasks.get(0).run();
        idle();
        assertEquals(Arrays.asList("Movies"), folders());
    }

    @Test
    public void deletingSelectedFoldersRemovesTheirVideos() throws IOException {
        start("Movies/m.mp4", "Camera/c.mp4", "Camera/notes.txt", "Clips/k.mp4");
        // Rows in path order are Camera, Clips, Movies; checking then unchecking Clips leaves
        // Camera and Movies selected.
        list().setItemChecked(0, true);
        list().setItemChecked(1, true);
        list().setItemChecked(1, false);
        list().setItemChecked(2, true);
        idle();
        ArrayList<View> delete = new ArrayList<>();
        // Finds the delete control by its visible text, so the test depends on that label.
        activity.getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        idle();
        assertEquals(Arrays.asList("Clips"), folders());
        // Camera keeps notes.txt, so its folder stays on disk though it leaves the list; Movies
        // held only a video, so the folder itself goes.
        assertFalse(new File(root, "Camera/c.mp4").exists());
        assertTrue(new File(root, "Camera/notes.txt").exists());
        assertFalse(new File(root, "Movies").exists());
        assertTrue(new File(root, "Clips/k.mp4").exists());
    }
}
