// Stand-in for the UI library's FormsAppCompatActivity, which can't be had here: a plain
// android.app.Activity (AppCompat isn't served as a jar) with only the constructors that
// LaunchActivity calls.
package crc643f46942d9dd1fff9;

import android.app.Activity;
import android.os.Bundle;

public class FormsAppCompatActivity extends Activity {
    private final int contentLayoutId;

    public FormsAppCompatActivity() {
        this(0);
    }

    /** As an AppCompat activity does, sets this layout as the content view once created. */
    public FormsAppCompatActivity(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentLayoutId != 0)
            setContentView(contentLayoutId);
    }
}
