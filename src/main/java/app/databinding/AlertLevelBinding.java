/*
 * Binds the alert-level layout's root LinearLayout and its three LinearLayout children, so callers
 * reach them as fields instead of looking them up by id. Both inflate overloads end in bind, which
 * resolves each id in turn and builds the holder only when all three are found; otherwise it
 * throws, naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class AlertLevelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout level1;

    @NonNull
    public final LinearLayout level2;

    @NonNull
    public final LinearLayout level3;

    /**
     * Private, so every instance comes from bind, which has already checked that each view is
     * non-null.
     */
    private AlertLevelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout level1,
            @NonNull LinearLayout level2, @NonNull LinearLayout level3) {
        this.rootView = rootView;
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertLevelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertLevelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply layout params, and the view is attached
        // separately below; attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_alert_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertLevelBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run in field order and the block is left at the first miss; for example, with
        // level_1 present and level_2 absent, id stays R.id.level_2 and level_3 is never searched.
        missingId: {
            id = R.id.level_1;
            LinearLayout level1 = ViewBindings.findChildViewById(rootView, id);
            if (level1 == null) {
                break missingId;
            }

            id = R.id.level_2;
            LinearLayout level2 = ViewBindings.findChildViewById(rootView, id);
            if (level2 == null) {
                break missingId;
            }

            id = R.id.level_3;
            LinearLayout level3 = ViewBindings.findChildViewById(rootView, id);
            if (level3 == null) {
                break missingId;
            }

            // The cast requires the bound root itself to be a LinearLayout; any other root type
            // fails here with a ClassCastException.
            return new AlertLevelBinding((LinearLayout) rootView, level1, level2, level3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
