package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows an app drawable chosen by its name (for example "app_icon").
 */
public class IconLoader {

    /**
     * Leaves the view as it is when no drawable has that name.
     */
    public void loadIcon(ImageView imageView, String name) {
        // An empty name skips the lookup, and the view stays unchanged.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Context context = imageView.getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 for an unknown name.
        if (id != 0) {
            imageView.setImageResource(id);
        }
    }
}
