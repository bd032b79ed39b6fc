/*
 * Binds the security verification layout's Button and TextView to fields under a LinearLayout
 * root. Both inflate paths end in bind, which finds the two ids in order and throws, naming the
 * first absent one. An instance therefore always holds both views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class SecurityVerificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button acceptSecurityVerification;

    @NonNull
    public final TextView cancelSecurityVerification;

    /**
     * Private; only bind calls this, after both lookups succeed.
     */
    private SecurityVerificationBinding(@NonNull LinearLayout rootView,
            @NonNull Button acceptSecurityVerification,
            @NonNull TextView cancelSecurityVerification) {
        this.rootView = rootView;
        this.acceptSecurityVerification = acceptSecurityVerification;
        this.cancelSecurityVerification = cancelSecurityVerification;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecurityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecurityVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attaching is manual, so a non-null parent is
        // needed when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_security_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecurityVerificationBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // If accept_security_verification is missing, the break happens with id still set to it,
        // and cancel_security_verification is never looked up.
        missingId: {
            id = R.id.accept_security_verification;
            Button acceptSecurityVerification = ViewBindings.findChildViewById(rootView, id);
            if (acceptSecurityVerification == null) {
                break missingId;
            }

            id = R.id.cancel_security_verification;
            TextView cancelSecurityVerification = ViewBindings.findChildViewById(rootView, id);
            if (cancelSecurityVerification == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout.
            return new SecurityVerificationBinding((LinearLayout) rootView,
                    acceptSecurityVerification, cancelSecurityVerification);
        }
        // Converts the failed id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
