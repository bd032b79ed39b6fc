/*
 * Binds the include_info_complementary_alert_complete layout and exposes its one required TextView
 * as the radioResult field; the root is a LinearLayout. The inflate overloads create that layout
 * and pass its root to bind, which finds the TextView by id or throws an exception naming the
 * missing id. bind may also wrap a view that was inflated elsewhere.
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

public final class ComplementaryAlertCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView radioResult;

  private ComplementaryAlertCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView radioResult) {
    this.rootView = rootView;
    this.radioResult = radioResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplementaryAlertCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplementaryAlertCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params. Attaching happens below
    // and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_info_complementary_alert_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplementaryAlertCompleteBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // With a single lookup the block has two exits: it returns a binding on success, or falls
    // through to the error when the TextView is null.
    missingId: {
      id = R.id.radio_result;
      TextView radioResult = ViewBindings.findChildViewById(rootView, id);
      if (radioResult == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root passed in is not a LinearLayout.
      return new ComplementaryAlertCompleteBinding((LinearLayout) rootView, radioResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
