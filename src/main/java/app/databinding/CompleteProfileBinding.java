/*
 * Binds the profile-completion layout: two EditTexts, an ImageView, a TextView, a ScrollView, a
 * LinearLayout and a Button under a LinearLayout root. bind resolves the seven ids in declaration
 * order and constructs the holder only after all are found, so callers never see a partly bound
 * instance. Otherwise it throws with the first missing id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class CompleteProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addProfileImage;

    @NonNull
    public final EditText phone;

    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final EditText pseudo;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout skipStep;

    @NonNull
    public final Button validate;

    /**
     * Private; bind supplies every argument after its null checks.
     */
    private CompleteProfileBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addProfileImage, @NonNull EditText phone,
            @NonNull ImageView profileImage, @NonNull EditText pseudo,
            @NonNull ScrollView scrollView, @NonNull LinearLayout skipStep,
            @NonNull Button validate) {
        this.rootView = rootView;
        this.addProfileImage = addProfileImage;
        this.phone = phone;
        this.profileImage = profileImage;
        this.pseudo = pseudo;
        this.scrollView = scrollView;
        this.skipStep = skipStep;
        this.validate = validate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attaching is done by hand next, so a non-null
        // parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_complete_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompleteProfileBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // If pseudo is absent, the first three lookups succeed and id becomes R.id.pseudo. The
        // break then skips scroll_view, skip_step and validate, and the error names pseudo's
        // resource.
        missingId: {
            id = R.id.add_profile_image;
            TextView addProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (addProfileImage == null) {
                break missingId;
            }

            id = R.id.phone;
            // The generic lookup's implicit cast means a phone id on a widget that is not an
            // EditText throws ClassCastException instead of reaching the missing-id message.
            EditText phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.profile_image;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.pseudo;
            EditText pseudo = ViewBindings.findChildViewById(rootView, id);
            if (pseudo == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.skip_step;
            LinearLayout skipStep = ViewBindings.findChildViewById(rootView, id);
            if (skipStep == null) {
                break missingId;
            }

            id = R.id.validate;
            Button validate = ViewBindings.findChildViewById(rootView, id);
            if (validate == null) {
                break missingId;
            }

            // The cast requires the root of the inflated layout to be a LinearLayout.
            return new CompleteProfileBinding((LinearLayout) rootView, addProfileImage, phone,
                    profileImage, pseudo, scrollView, skipStep, validate);
        }
        // Reached only through a break; id is the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
