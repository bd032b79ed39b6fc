/*
 * Binds the welcome layout's CardView, Button and Spinner under a ConstraintLayout root. The
 * inflate overloads inflate the layout and pass its root to bind. bind checks the three ids in
 * order and returns the holder only if all are present; otherwise it throws, naming the first
 * missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class WelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView backSdkMain;

  @NonNull
  public final Button follow;

  @NonNull
  public final Spinner openListFestival;

  /**
   * Private; instances come only from bind.
   */
  private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView backSdkMain,
      @NonNull Button follow, @NonNull Spinner openListFestival) {
    this.rootView = rootView;
    this.backSdkMain = backSdkMain;
    this.follow = follow;
    this.openListFestival = openListFestival;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; a non-null parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // For example, if follow is absent, back_sdk_main was found, id is R.id.follow, and
    // open_list_festival is never searched.
    missingId: {
      id = R.id.back_sdk_main;
      CardView backSdkMain = ViewBindings.findChildViewById(rootView, id);
      if (backSdkMain == null) {
        break missingId;
      }

      id = R.id.follow;
      Button follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.open_list_festival;
      Spinner openListFestival = ViewBindings.findChildViewById(rootView, id);
      if (openListFestival == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new WelcomeBinding((ConstraintLayout) rootView, backSdkMain, follow,
          openListFestival);
    }
    // Reached only through a break; the failed id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
