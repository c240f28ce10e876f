/*
 * Shows the device's video folders in a list and opens the AllVideos fragment for a tapped folder.
 * The getAllFolders task fills the folders field off the main thread, then builds the
 * FolderAdapter and attaches it on the main thread. Search filtering and the three sorts all read
 * the folders list and push their results through the adapter. A long-press selection collects
 * folder paths into selectedFolders, which DeleteFolders hands to both the adapter and the
 * utility. Banner and interstitial ads are set up in onCreateView and are paused, resumed and
 * destroyed along with the fragment.
 */
package sr.developers.hdmxplayer.Fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sr.developers.hdmxplayer.Activities.MainActivity;
import sr.developers.hdmxplayer.Adapters.FolderAdapter;
import sr.developers.hdmxplayer.Model.Folder;
import sr.developers.hdmxplayer.R;
import sr.developers.hdmxplayer.Utils.VideosAndFoldersUtility;

/**
 * This fragment shows list of folder and call ALLVideos fragment on item click of list..
 * <p>
 * if above action is done then AllVideos Fragment will show videos of on the basis on folder Path.
 */
public class Folders extends Fragment

{

    /**
     * Replaced wholesale by getAllFolders in the background; every search and sort works from this
     * list, not from the adapter's filtered view.
     */
    private List<Folder> folders = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private ListView listView;
    private List<Folder> foldersSelected = new ArrayList<>();
    private boolean isAppExit = false;
    /**
     * Paths of the rows checked in the current selection; it is emptied when a new selection
     * starts, not when one ends, so DeleteFolders can still read it after mode.finish().
     */
    private List<String> selectedFolders = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    public Folders() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the host would never call onCreateOptionsMenu, so neither search nor
        // sorting would appear.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_folders, container, false);
        listView = rootView.findViewById(R.id.listview);
        // Folders load off the main thread; until onPostExecute runs, searching and sorting use an
        // empty adapter.
        folderAdapter = new FolderAdapter(getActivity(), folders);
        new getAllFolders().execute();
        ((MainActivity) getActivity()).isHome = false;


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The interstitial only shows if it has finished loading; otherwise navigation
                // goes ahead with no ad.
                showInterstitial();
                Toast.makeText(getActivity(), "Loadding...", Toast.LENGTH_SHORT).show();
                // The folder's path and name come from the adapter's current items, and
                // addToBackStack lets Back return to this list.
                getFragmentManager().beginTransaction().replace(R.id.flContent, AllVideos.newInstance(folderAdapter.getItem(position).getPath(), folderAdapter.getItem(position).getName())).addToBackStack(null).commit();
            }
        });
        // Long-pressing a row starts a selection whose Delete action deletes the checked folders.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                String path = folderAdapter.getItem(position).getPath();
                if (checked) {
                    // Stores paths, not positions, so the selection still names the right folders
                    // after the list is filtered or sorted.
                    selectedFolders.add(path);
                } else {
                    // List.remove(Object) drops only the first equal path, which is enough because
                    // each checked row adds its path once.
                    selectedFolders.remove(path);
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Clears paths left from the previous selection, since onDestroyActionMode does
                // nothing.
                selectedFolders.clear();
                menu.add(R.string.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed after it was created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Only one action item exists, so any click means Delete; the task runs before
                // mode.finish(), and finishing does not clear selectedFolders.
                new DeleteFolders().execute();
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        //this block is for ads
        try {
            mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);

             mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });


        } catch (Exception e) {
            // If any ad step throws, the failure is only logged and the list view is still
            // returned.
            e.printStackTrace();
        }
        return rootView;
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);


        MenuItem mSearch = menu.findItem(R.id.listsearch);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mSearch);
        // The search field starts collapsed to its icon until the user taps it.
        mSearchView.setIconifiedByDefault(true);

        ImageView searchViewIcon = mSearchView.findViewById(R.id.search_button);
        ImageView searchClose = mSearchView.findViewById(R.id.search_close_btn);


        searchViewIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_black_24dp));

        EditText et = mSearchView.findViewById(R.id.search_src_text);
        et.setTextColor(Color.WHITE);
        et.setHintTextColor(Color.WHITE);



        searchClose.setImageResource(R.drawable.ic_close_black_24dp);


        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both the query and each name are lower-cased, so matching ignores case: typing
                // "Cam" keeps a folder named "Camera" because "camera" contains "cam".
                newText = newText.toLowerCase();
                ArrayList<Folder> filteredFolders = new ArrayList<Folder>();
                for (Folder folder : folders) {
                    // An empty query matches every name, because contains("") is true, so clearing
                    // the field shows the full list again.
                    if (folder.getName().toLowerCase().contains(newText)) {
                        filteredFolders.add(folder);
                    }
                }

                folderAdapter.setFilter(filteredFolders);
                return false;
            }
        });
    }

    // Sorting by Name :

    private void sortByName() {
        // Sorts the fragment's folder list in place, ignoring case, so "apple" comes before
        // "Banana".
        Collections.sort(folders, new Comparator<Folder>() {
            @Override
            public int compare(Folder folder, Folder folder2) {
                return folder.getName().compareToIgnoreCase(folder2.getName());
            }
        });
        folderAdapter.notifyDataSetChanged();
    }

    //Sorting by Name, descending :
    private void sortByNameDescending() {
        Collections.sort(folders, new Comparator<Folder>() {
            @Override
            public int compare(Folder folder, Folder folder2) {
                // The arguments are swapped relative to sortByName, which reverses the order:
                // "Banana" comes before "apple".
                return folder2.getName().compareToIgnoreCase(folder.getName());
            }
        });
        folderAdapter.notifyDataSetChanged();
    }

    //Sorting by Path :
    private void sortByPath() {
        Collections.sort(folders, new Comparator<Folder>() {
            @Override
            public int compare(Folder folder, Folder folder2) {
                // Uses plain compareTo, which is case-sensitive: "/sdcard/B" sorts before
                // "/sdcard/a" because uppercase letters have lower char values.
                return folder.getPath().compareTo(folder2.getPath());
            }
        });
        folderAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // Each sort case marks its menu item checked and returns true so the event stops here;
            // the video_date item sorts by name descending and video_size sorts by path.
            case R.id.video_name:
                sortByName();
                item.setCheckable(true);
                item.setChecked(true);
                return true;

            case R.id.video_date:

                sortByNameDescending();
                item.setCheckable(true);
                item.setChecked(true);
                return true;

            case R.id.video_size:
                sortByPath();
                item.setCheckable(true);
                item.setChecked(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * This AsyncTask fetches all videos and folders and then sets up the FolderAdapter.
     */
    private class getAllFolders extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread, and fetchAllVideos is called before fetchAllFolders; only
            // the folder list is kept.
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(getActivity());
            videosAndFoldersUtility.fetchAllVideos();
            folders = videosAndFoldersUtility.fetchAllFolders();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread and replaces the placeholder adapter made in onCreateView,
            // so later search and sort calls reach the adapter the list actually shows.
            folderAdapter = new FolderAdapter(getActivity(), folders);
            listView.setAdapter(folderAdapter);
            super.onPostExecute(aVoid);
        }
    }


    @Override
    public void onResume() {
        // Resets the title on every resume, so returning from AllVideos restores this screen's
        // heading.
        getActivity().setTitle("HD MAX Player");

        getActivity().setTitleColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The null checks cover the case where ad setup in onCreateView threw before mAdView was
        // assigned.
        if (mAdView != null) {
            mAdView.resume();

        }
        super.onResume();
    }


    @Override
    public void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }
        isAppExit = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        isAppExit = true;
        super.onStop();

    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        isAppExit = true;

        super.onDestroy();

    }


    /**
     * This AsyncTask deletes the selected folders
     */
    private class DeleteFolders extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(getActivity());
            // Both calls receive the same selectedFolders list: the adapter drops the rows and the
            // utility removes the folders themselves.
            folderAdapter.deleteFolder(selectedFolders);
            videosAndFoldersUtility.deleteFolders(selectedFolders);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the background deletion, so the list redraws without
            // the removed rows.
            folderAdapter.notifyDataSetChanged();

            super.onPostExecute(aVoid);

        }
    }
}
