/*
 * Holds typed references to the ten views of the activity_license layout under a ConstraintLayout
 * root, two of them EditText fields. Both inflate variants end in bind, which resolves each view
 * by ID in a fixed order and throws a NullPointerException naming the first one not found.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;

public final class ActivityLicenseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText etAlias;

  @NonNull
  public final EditText etLicense;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llAlias;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llLicense;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvMessage;

  /**
   * Reached only from bind, once all ten views are found.
   */
  private ActivityLicenseBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull EditText etAlias, @NonNull EditText etLicense, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llAlias, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llLicense, @NonNull TextView tvAppname, @NonNull TextView tvCopyright,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.button = button;
    this.etAlias = etAlias;
    this.etLicense = etLicense;
    this.ivIcon = ivIcon;
    this.llAlias = llAlias;
    this.llContainer = llContainer;
    this.llLicense = llLicense;
    this.tvAppname = tvAppname;
    this.tvCopyright = tvCopyright;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its layout parameters apply while keeping root
    // as the inflated view; addView then attaches it when asked.
    View root = inflater.inflate(R.layout.activity_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path,
    // with id left at the failing ID.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.et_alias;
      EditText etAlias = rootView.findViewById(id);
      if (etAlias == null) {
        break missingId;
      }

      id = R.id.et_license;
      EditText etLicense = rootView.findViewById(id);
      if (etLicense == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // This ID is spelled llAlias while its neighbour is ll_container; each must match the ID in
      // the layout exactly, or the lookup returns null and bind throws.
      id = R.id.llAlias;
      LinearLayout llAlias = rootView.findViewById(id);
      if (llAlias == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llLicense;
      LinearLayout llLicense = rootView.findViewById(id);
      if (llLicense == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = rootView.findViewById(id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Requires the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLicenseBinding((ConstraintLayout) rootView, button, etAlias, etLicense,
          ivIcon, llAlias, llContainer, llLicense, tvAppname, tvCopyright, tvMessage);
    }
    // For example, a layout without tv_copyright passes the first eight lookups, breaks at the
    // ninth, and the message names tv_copyright.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
