/*
 * Binds the activity_welcome_2 layout. Either inflate method inflates the layout and hands its
 * root to bind. bind looks up the app bar, the back card and the event list by ID and keeps them
 * in public final fields beside the root. A binding is built only when all three views are found;
 * otherwise bind throws, naming the first ID that fails in lookup order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/**
 * Binding for activity_welcome_2, the layout of WelcomeSecondActivity.
 * The root is a ConstraintLayout.
 */
public final class Welcome2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout appBar;

    @NonNull
    public final CardView backSdkMain;

    @NonNull
    public final RecyclerView recyclerViewListEvents;

    private Welcome2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appBar,
            @NonNull CardView backSdkMain, @NonNull RecyclerView recyclerViewListEvents) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backSdkMain = backSdkMain;
        this.recyclerViewListEvents = recyclerViewListEvents;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Welcome2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to a
        // window or view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Welcome2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, and the root is added afterwards, so inflate returns the
        // layout's own root rather than the parent, which is what bind needs. When attachToParent
        // is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_welcome_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Welcome2Binding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each missing view breaks out of this block to the throw below. Only the case where all
        // three are found returns from inside it.
        missingId: {
            id = R.id.app_bar;
            LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.back_sdk_main;
            CardView backSdkMain = ViewBindings.findChildViewById(rootView, id);
            if (backSdkMain == null) {
                break missingId;
            }

            id = R.id.recycler_view_list_events;
            RecyclerView recyclerViewListEvents = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewListEvents == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a ConstraintLayout. Any other root type
            // fails here with ClassCastException, not the missing-view error.
            return new Welcome2Binding((ConstraintLayout) rootView, appBar, backSdkMain,
                    recyclerViewListEvents);
        }
        // getResourceName gives a name of the form package:id/name. If app_bar and
        // recycler_view_list_events are both absent, the message names app_bar, because it is
        // checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
