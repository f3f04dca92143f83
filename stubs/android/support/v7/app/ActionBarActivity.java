// Stand-in for android.support.v7.app.ActionBarActivity (appcompat-v7), which no registry serves.
// The app's theme is a framework theme with an action bar, so the "support" action bar is the
// framework one.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
