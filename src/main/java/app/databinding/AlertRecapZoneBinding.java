/*
 * Binds the zone recap layout: a root LinearLayout holding two LinearLayouts, a CardView, a
 * Spinner, a ScrollView, a TextView and a Button, all exposed as final fields. Inflation goes
 * through bind, which checks the seven ids in declaration order and throws on the first absent
 * one. A returned instance therefore always has all seven views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class AlertRecapZoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held as a LinearLayout; the view found under button_15 must be of that type, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout button15;

    @NonNull
    public final LinearLayout button18;

    @NonNull
    public final CardView closeBtn;

    @NonNull
    public final Spinner openListZone;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView textSaferAlertZone;

    @NonNull
    public final Button validateZone;

    /**
     * Private; bind is the only caller, and it passes only views it has already found.
     */
    private AlertRecapZoneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button15,
            @NonNull LinearLayout button18, @NonNull CardView closeBtn,
            @NonNull Spinner openListZone, @NonNull ScrollView scrollView,
            @NonNull TextView textSaferAlertZone, @NonNull Button validateZone) {
        this.rootView = rootView;
        this.button15 = button15;
        this.button18 = button18;
        this.closeBtn = closeBtn;
        this.openListZone = openListZone;
        this.scrollView = scrollView;
        this.textSaferAlertZone = textSaferAlertZone;
        this.validateZone = validateZone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertRecapZoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertRecapZoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only, and attaching happens next, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_alert_recap_zone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertRecapZoneBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Seven lookups run in order, each leaving at the first null. For example, if scroll_view
        // is absent, id is R.id.scroll_view after button_15, button_18, close_btn and
        // open_list_zone were found, and text_safer_alert_zone and validate_zone are never
        // searched.
        missingId: {
            id = R.id.button_15;
            LinearLayout button15 = ViewBindings.findChildViewById(rootView, id);
            if (button15 == null) {
                break missingId;
            }

            id = R.id.button_18;
            LinearLayout button18 = ViewBindings.findChildViewById(rootView, id);
            if (button18 == null) {
                break missingId;
            }

            id = R.id.close_btn;
            CardView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.open_list_zone;
            // The generic lookup is assigned straight to Spinner, so a view with this id of
            // another type throws ClassCastException here instead of taking the missing-id path.
            Spinner openListZone = ViewBindings.findChildViewById(rootView, id);
            if (openListZone == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.text_safer_alert_zone;
            TextView textSaferAlertZone = ViewBindings.findChildViewById(rootView, id);
            if (textSaferAlertZone == null) {
                break missingId;
            }

            id = R.id.validate_zone;
            Button validateZone = ViewBindings.findChildViewById(rootView, id);
            if (validateZone == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new AlertRecapZoneBinding((LinearLayout) rootView, button15, button18, closeBtn,
                    openListZone, scrollView, textSaferAlertZone, validateZone);
        }
        // id still holds the failed lookup, which is converted to its resource name so the message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
