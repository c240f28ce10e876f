/*
 * Builds a plain list of the names of the video files directly inside one folder, and titles the
 * activity with the folder's name. The path and name travel in the fragment's arguments, which
 * newInstance fills.
 */
package sr.developers.hdmxplayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sr.developers.hdmxplayer.Utils.VideosAndFoldersUtility;

/** Lists the videos of one folder, titled by the folder's name. */
public class AllVideos extends Fragment {

    /**
     * Arguments go in a Bundle rather than fields so they survive the system recreating the
     * fragment.
     */
    public static AllVideos newInstance(String path, String name) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("name", name);
        AllVideos fragment = new AllVideos();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        // Scans the folder on the main thread each time the view is built; names keep fetchVideos'
        // sorted order.
        for (File video : new VideosAndFoldersUtility(getActivity()).fetchVideos(getArguments().getString("path"))) {
            names.add(video.getName());
        }
        getActivity().setTitle(getArguments().getString("name"));
        // The ListView is the fragment's whole view, so callers find the list as the view itself.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        return listView;
    }
}
