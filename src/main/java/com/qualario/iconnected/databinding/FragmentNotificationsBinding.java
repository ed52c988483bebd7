/*
 * Holds typed references to the views of the fragment_notifications layout so callers can reach
 * them without repeated lookups. Both inflate overloads end in bind. bind finds each child by id
 * under the given root and builds the object only when all eight are present; otherwise it throws
 * with the missing view's resource name. The one-argument inflate passes no parent and never
 * attaches. getRoot returns the same ConstraintLayout that bind received, so the inflated layout's
 * root must be that type.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * This is the root view passed to bind; getRoot hands back this exact instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the private constructor and never reassigned, so
   * it stays tied to the view tree that bind was given.
   */
  @NonNull
  public final ConstraintLayout clIndicencias;

  @NonNull
  public final ImageView icIncidences;

  @NonNull
  public final ImageView ivDisconnect;

  @NonNull
  public final FrameLayout llDisconnect;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvNumIndicences;

  @NonNull
  public final TextView tvTitleIndicences;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clIndicencias, @NonNull ImageView icIncidences,
      @NonNull ImageView ivDisconnect, @NonNull FrameLayout llDisconnect,
      @NonNull LinearLayout llTopbar, @NonNull TextView textTitle, @NonNull TextView tvNumIndicences,
      @NonNull TextView tvTitleIndicences) {
    this.rootView = rootView;
    this.clIndicencias = clIndicencias;
    this.icIncidences = icIncidences;
    this.ivDisconnect = ivDisconnect;
    this.llDisconnect = llDisconnect;
    this.llTopbar = llTopbar;
    this.textTitle = textTitle;
    this.tvNumIndicences = tvNumIndicences;
    this.tvTitleIndicences = tvTitleIndicences;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout's parameters can be resolved against it, and
    // attachToRoot is false. When attachment is asked for, addView does it just after, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup break straight to the throw below and skip the
    // return; id still holds the last id tried, so that is the one reported.
    missingId: {
      id = R.id.clIndicencias;
      ConstraintLayout clIndicencias = (ConstraintLayout) rootView.findViewById(id);
      if (clIndicencias == null) {
        break missingId;
      }

      id = R.id.ic_incidences;
      ImageView icIncidences = (ImageView) rootView.findViewById(id);
      if (icIncidences == null) {
        break missingId;
      }

      id = R.id.iv_disconnect;
      ImageView ivDisconnect = (ImageView) rootView.findViewById(id);
      if (ivDisconnect == null) {
        break missingId;
      }

      id = R.id.ll_disconnect;
      FrameLayout llDisconnect = (FrameLayout) rootView.findViewById(id);
      if (llDisconnect == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = (LinearLayout) rootView.findViewById(id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvNumIndicences;
      TextView tvNumIndicences = (TextView) rootView.findViewById(id);
      if (tvNumIndicences == null) {
        break missingId;
      }

      id = R.id.tvTitleIndicences;
      TextView tvTitleIndicences = (TextView) rootView.findViewById(id);
      if (tvTitleIndicences == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException instead of the missing-view error.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, clIndicencias,
          icIncidences, ivDisconnect, llDisconnect, llTopbar, textTitle, tvNumIndicences,
          tvTitleIndicences);
    }
    // This is reached only through a break, and the id is turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
