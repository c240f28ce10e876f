/*
 * Hosts the app's screen and starts it on the folder list placed in the flContent container.
 */
package sr.developers.hdmxplayer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import sr.developers.hdmxplayer.Fragments.Folders;
import sr.developers.hdmxplayer.R;

public class MainActivity extends AppCompatActivity {

    public boolean isHome = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start; after recreation the fragment manager restores the shown
        // fragment, and replacing it again would drop the user's place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new Folders()).commit();
        }
    }
}
