/*
 * Binds the phone-request layout, whose root is a ConstraintLayout, to fields for a nested
 * ConstraintLayout, a CardView, an ImageView, a ScrollView and a Button. Both inflate overloads
 * funnel into bind. bind resolves the five ids in order and either returns a fully populated
 * holder or throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class AskPhoneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as ConstraintLayout here, while CompleteProfileBinding binds the same
     * add_profile_image id as a TextView; each binding casts against its own layout.
     */
    @NonNull
    public final ConstraintLayout addProfileImage;

    @NonNull
    public final CardView backAskPhone;

    @NonNull
    public final ImageView phoneImage;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Button validateAskPhone;

    /**
     * Private; only bind constructs this, after all five lookups succeed.
     */
    private AskPhoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout addProfileImage, @NonNull CardView backAskPhone,
            @NonNull ImageView phoneImage, @NonNull ScrollView scrollView,
            @NonNull Button validateAskPhone) {
        this.rootView = rootView;
        this.addProfileImage = addProfileImage;
        this.backAskPhone = backAskPhone;
        this.phoneImage = phoneImage;
        this.scrollView = scrollView;
        this.validateAskPhone = validateAskPhone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AskPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AskPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; attachToParent true requires a non-null parent for
        // the addView below.
        View root = inflater.inflate(R.layout.activity_ask_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AskPhoneBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Stops at the first null; for example, if phone_image is missing, add_profile_image and
        // back_ask_phone were found, id is R.id.phone_image, and scroll_view and
        // validate_ask_phone are skipped.
        missingId: {
            id = R.id.add_profile_image;
            ConstraintLayout addProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (addProfileImage == null) {
                break missingId;
            }

            id = R.id.back_ask_phone;
            CardView backAskPhone = ViewBindings.findChildViewById(rootView, id);
            if (backAskPhone == null) {
                break missingId;
            }

            id = R.id.phone_image;
            ImageView phoneImage = ViewBindings.findChildViewById(rootView, id);
            if (phoneImage == null) {
                break missingId;
            }

            // scroll_view is also an id in other layouts; findChildViewById searches only below
            // this root, so the match comes from this layout.
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.validate_ask_phone;
            Button validateAskPhone = ViewBindings.findChildViewById(rootView, id);
            if (validateAskPhone == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout.
            return new AskPhoneBinding((ConstraintLayout) rootView, addProfileImage, backAskPhone,
                    phoneImage, scrollView, validateAskPhone);
        }
        // The failed id is turned into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
