/*
 * Wraps the views of the include_info_complementary_alert layout so callers reach them as typed
 * fields instead of repeated id lookups. The root is a LinearLayout, and it holds a radio group,
 * two radio buttons and a button. Either inflate overload creates the layout and passes the root
 * to bind, which looks up each child by id and builds the instance. bind can also wrap a view that
 * was inflated elsewhere. Every field is final and set once in the private constructor, so a
 * binding always refers to one fixed view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class ComplementaryAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroupSelect;

  @NonNull
  public final RadioButton radioMe;

  @NonNull
  public final RadioButton radioSomeoneElse;

  @NonNull
  public final Button validateRadioGroup;

  private ComplementaryAlertBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroupSelect, @NonNull RadioButton radioMe,
      @NonNull RadioButton radioSomeoneElse, @NonNull Button validateRadioGroup) {
    this.rootView = rootView;
    this.radioGroupSelect = radioGroupSelect;
    this.radioMe = radioMe;
    this.radioSomeoneElse = radioSomeoneElse;
    this.validateRadioGroup = validateRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplementaryAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplementaryAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and any attaching is done by hand below; parent
    // is still used to build the root's layout params. With attachToParent true and a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.include_info_complementary_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplementaryAlertBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // Each lookup stores its id before searching. The first null result breaks out of this
    // labelled block and skips the constructor, so id still holds the missing view's id. Lookups
    // run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.radio_group_select;
      RadioGroup radioGroupSelect = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSelect == null) {
        break missingId;
      }

      id = R.id.radio_me;
      RadioButton radioMe = ViewBindings.findChildViewById(rootView, id);
      if (radioMe == null) {
        break missingId;
      }

      id = R.id.radio_someone_else;
      RadioButton radioSomeoneElse = ViewBindings.findChildViewById(rootView, id);
      if (radioSomeoneElse == null) {
        break missingId;
      }

      id = R.id.validate_radio_group;
      Button validateRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (validateRadioGroup == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a LinearLayout; any other view type throws a
      // ClassCastException here, even when all children were found.
      return new ComplementaryAlertBinding((LinearLayout) rootView, radioGroupSelect, radioMe,
          radioSomeoneElse, validateRadioGroup);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name, which ends in id/radio_me when that button was the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
