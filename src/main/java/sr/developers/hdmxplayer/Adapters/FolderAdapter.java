/*
 * Backs a list view with Folder objects, filling two text views per row, and lets callers swap the
 * shown list for a filtered one or drop rows by path. It holds the caller's list by reference and
 * never copies it, so changes made here reach that list and changes there show here.
 */
package sr.developers.hdmxplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sr.developers.hdmxplayer.Model.Folder;
import sr.developers.hdmxplayer.R;

/** Shows each folder's name and path in a row. */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final because setFilter swaps it; deleteFolder then removes from whichever list is
     * current.
     */
    private List<Folder> folders;

    public FolderAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are filtered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list offers none to reuse; a recycled row just gets new
        // texts.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_folder, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getName());
        ((TextView) convertView.findViewById(R.id.path)).setText(getItem(position).getPath());
        return convertView;
    }

    /** Shows just the given folders. */
    public void setFilter(List<Folder> filtered) {
        folders = filtered;
        notifyDataSetChanged();
    }

    /** Drops the rows of the given folder paths; the caller notifies the list. */
    public void deleteFolder(List<String> paths) {
        // Matches exact path strings and ignores paths not present; the current list must allow
        // removal, since removeIf deletes in place.
        folders.removeIf(folder -> paths.contains(folder.getPath()));
    }
}
