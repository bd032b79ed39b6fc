/*
 * Binds the alert recap layout: three TextViews plus two included sub-layouts, each wrapped in its
 * own binding object so that their children are reachable as nested fields. The inflate overloads
 * inflate the recap layout and pass its root to bind. bind looks up each id in order and hands the
 * two included roots to ComplementaryAlertBinding.bind and ComplementaryAlertCompleteBinding.bind.
 * It returns the holder only if every lookup succeeded.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class AlertRecapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView alertLevel;

    @NonNull
    public final TextView cancelAlert;

    /**
     * Holds the nested binding, not the included view; it is built from the view found under
     * include_info_complementary_alert.
     */
    @NonNull
    public final ComplementaryAlertBinding includeInfoComplementaryAlert;

    @NonNull
    public final ComplementaryAlertCompleteBinding includeInfoComplementaryAlertComplete;

    @NonNull
    public final TextView textSaferAlertRecap;

    /**
     * Private; instances come only from bind, after every view has been found.
     */
    private AlertRecapBinding(@NonNull LinearLayout rootView, @NonNull TextView alertLevel,
            @NonNull TextView cancelAlert,
            @NonNull ComplementaryAlertBinding includeInfoComplementaryAlert,
            @NonNull ComplementaryAlertCompleteBinding includeInfoComplementaryAlertComplete,
            @NonNull TextView textSaferAlertRecap) {
        this.rootView = rootView;
        this.alertLevel = alertLevel;
        this.cancelAlert = cancelAlert;
        this.includeInfoComplementaryAlert = includeInfoComplementaryAlert;
        this.includeInfoComplementaryAlertComplete = includeInfoComplementaryAlertComplete;
        this.textSaferAlertRecap = textSaferAlertRecap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertRecapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertRecapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attaching is a separate step, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_alert_recap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertRecapBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.alert_level;
            TextView alertLevel = ViewBindings.findChildViewById(rootView, id);
            if (alertLevel == null) {
                break missingId;
            }

            id = R.id.cancel_alert;
            TextView cancelAlert = ViewBindings.findChildViewById(rootView, id);
            if (cancelAlert == null) {
                break missingId;
            }

            id = R.id.include_info_complementary_alert;
            // The included layout is fetched as a plain View because only its root is needed here;
            // the nested binding resolves its own children.
            View includeInfoComplementaryAlert = ViewBindings.findChildViewById(rootView, id);
            if (includeInfoComplementaryAlert == null) {
                break missingId;
            }
            // The nested bind runs before the remaining outer lookups. If the included layout
            // lacks one of its own views, that binding's error surfaces before
            // include_info_complementary_alert_complete and text_safer_alert_recap are checked.
            ComplementaryAlertBinding binding_includeInfoComplementaryAlert = ComplementaryAlertBinding.bind(includeInfoComplementaryAlert);

            id = R.id.include_info_complementary_alert_complete;
            View includeInfoComplementaryAlertComplete = ViewBindings.findChildViewById(rootView, id);
            if (includeInfoComplementaryAlertComplete == null) {
                break missingId;
            }
            ComplementaryAlertCompleteBinding binding_includeInfoComplementaryAlertComplete = ComplementaryAlertCompleteBinding.bind(includeInfoComplementaryAlertComplete);

            id = R.id.text_safer_alert_recap;
            TextView textSaferAlertRecap = ViewBindings.findChildViewById(rootView, id);
            if (textSaferAlertRecap == null) {
                break missingId;
            }

            // The cast means the recap layout's top-level view must be a LinearLayout.
            return new AlertRecapBinding((LinearLayout) rootView, alertLevel, cancelAlert,
                    binding_includeInfoComplementaryAlert,
                    binding_includeInfoComplementaryAlertComplete, textSaferAlertRecap);
        }
        // Reached only through a break, while id still holds the lookup that failed. For example,
        // it is R.id.cancel_alert when alert_level was found and cancel_alert was not;
        // getResourceName turns it into the readable name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
