/*
 * Binds the navigation screen layout: a CardView, a FragmentContainerView and a
 * BottomNavigationView under a ConstraintLayout root. The inflate overloads inflate the layout and
 * hand its root to bind. bind looks up the three ids in order and throws on the first missing one,
 * so an instance always holds all three.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velrolio.participants.R;

public final class NavigationEngineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView backSdk;

    /**
     * Holds the container view only; this binding keeps no fragment state.
     */
    @NonNull
    public final FragmentContainerView navHostFragment;

    @NonNull
    public final BottomNavigationView navView;

    /**
     * Private; instances come only from bind once all three views are found.
     */
    private NavigationEngineBinding(@NonNull ConstraintLayout rootView, @NonNull CardView backSdk,
            @NonNull FragmentContainerView navHostFragment, @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.backSdk = backSdk;
        this.navHostFragment = navHostFragment;
        this.navView = navView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationEngineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigationEngineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; attachToParent true needs a non-null parent for the
        // addView below.
        View root = inflater.inflate(R.layout.activity_navigation_engine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationEngineBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // For example, if nav_host_fragment is missing, back_sdk was already found, id is
        // R.id.nav_host_fragment, and nav_view is never searched.
        missingId: {
            id = R.id.back_sdk;
            CardView backSdk = ViewBindings.findChildViewById(rootView, id);
            if (backSdk == null) {
                break missingId;
            }

            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout.
            return new NavigationEngineBinding((ConstraintLayout) rootView, backSdk, navHostFragment, navView);
        }
        // id still holds the failed lookup, resolved here to a readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
