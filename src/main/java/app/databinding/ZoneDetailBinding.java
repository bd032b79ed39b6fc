/*
 * Binds the activity_zone_detail layout and exposes each child view as a final typed field. The
 * root is a ConstraintLayout holding two image views, a button, a scroll view and two text views.
 * The inflate overloads create the layout and call bind, which looks up all six children by id in
 * a fixed order. Only after every lookup succeeds does bind build the instance through the private
 * constructor. A missing child stops the lookups and throws an exception naming that child's id,
 * so a caller gets either a binding with every field set or none at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

public final class ZoneDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final Button festivalPlan;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView zoneDescription;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final TextView zoneName;

  private ZoneDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull Button festivalPlan, @NonNull ScrollView scrollView,
      @NonNull TextView zoneDescription, @NonNull ImageView zoneImage, @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.festivalPlan = festivalPlan;
    this.scrollView = scrollView;
    this.zoneDescription = zoneDescription;
    this.zoneImage = zoneImage;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without layout params from a container. The caller
    // must add it to a view hierarchy, for example through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the value returned is always the layout's own root
    // rather than the parent. Attaching is done separately below, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_zone_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // Six lookups run in turn, and each sets id before it searches. If zone_image is absent, for
    // example, the break leaves id at R.id.zone_image so the message names it, and zone_name is
    // never searched.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.festival_plan;
      Button festivalPlan = ViewBindings.findChildViewById(rootView, id);
      if (festivalPlan == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.zone_description;
      TextView zoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (zoneDescription == null) {
        break missingId;
      }

      id = R.id.zone_image;
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other type throws
      // a ClassCastException.
      return new ZoneDetailBinding((ConstraintLayout) rootView, closeBtn, festivalPlan, scrollView,
          zoneDescription, zoneImage, zoneName);
    }
    // This line is reached only after a break. The NullPointerException carries the resource name
    // of the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
