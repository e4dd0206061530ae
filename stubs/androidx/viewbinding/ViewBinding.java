// Stand-in for androidx.databinding:viewbinding (not served by a registry here).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
