/*
 * Holds typed references to the twelve views of the activity_language layout, whose root is a
 * LinearLayout. inflate creates the layout and delegates to bind, and bind looks up each view by
 * ID in field order, stopping at the first missing one and throwing with its resource name. Only a
 * fully resolved set of views reaches the private constructor.
 */
package com.qualario.iconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualario.iconnected.R;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bRestart;

  @NonNull
  public final ImageView ivEnFlag;

  @NonNull
  public final ImageView ivFrFlag;

  @NonNull
  public final ImageView ivGeFlag;

  @NonNull
  public final ImageView ivPoFlag;

  @NonNull
  public final ImageView ivSpFlag;

  @NonNull
  public final LinearLayout llLang;

  @NonNull
  public final LinearLayout llLangTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLang;

  @NonNull
  public final TextView tvLicense;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull Button bRestart,
      @NonNull ImageView ivEnFlag, @NonNull ImageView ivFrFlag, @NonNull ImageView ivGeFlag,
      @NonNull ImageView ivPoFlag, @NonNull ImageView ivSpFlag, @NonNull LinearLayout llLang,
      @NonNull LinearLayout llLangTitle, @NonNull TextView tvDescription, @NonNull TextView tvLang,
      @NonNull TextView tvLicense, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.bRestart = bRestart;
    this.ivEnFlag = ivEnFlag;
    this.ivFrFlag = ivFrFlag;
    this.ivGeFlag = ivGeFlag;
    this.ivPoFlag = ivPoFlag;
    this.ivSpFlag = ivSpFlag;
    this.llLang = llLang;
    this.llLangTitle = llLangTitle;
    this.tvDescription = tvDescription;
    this.tvLang = tvLang;
    this.tvLicense = tvLicense;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; attaching, when asked,
    // happens by addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the ID being looked up, which the code after the block turns into
    // the error message.
    missingId: {
      id = R.id.b_restart;
      // A view found with this ID but of another class fails with ClassCastException at this
      // assignment instead of reaching the null check.
      Button bRestart = rootView.findViewById(id);
      if (bRestart == null) {
        break missingId;
      }

      id = R.id.iv_en_flag;
      ImageView ivEnFlag = rootView.findViewById(id);
      if (ivEnFlag == null) {
        break missingId;
      }

      id = R.id.iv_fr_flag;
      ImageView ivFrFlag = rootView.findViewById(id);
      if (ivFrFlag == null) {
        break missingId;
      }

      id = R.id.iv_ge_flag;
      ImageView ivGeFlag = rootView.findViewById(id);
      if (ivGeFlag == null) {
        break missingId;
      }

      id = R.id.iv_po_flag;
      ImageView ivPoFlag = rootView.findViewById(id);
      if (ivPoFlag == null) {
        break missingId;
      }

      id = R.id.iv_sp_flag;
      ImageView ivSpFlag = rootView.findViewById(id);
      if (ivSpFlag == null) {
        break missingId;
      }

      id = R.id.ll_lang;
      LinearLayout llLang = rootView.findViewById(id);
      if (llLang == null) {
        break missingId;
      }

      id = R.id.ll_lang_title;
      LinearLayout llLangTitle = rootView.findViewById(id);
      if (llLangTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_lang;
      TextView tvLang = rootView.findViewById(id);
      if (tvLang == null) {
        break missingId;
      }

      id = R.id.tv_license;
      TextView tvLicense = rootView.findViewById(id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a LinearLayout; a root of another type
      // throws here.
      return new ActivityLanguageBinding((LinearLayout) rootView, bRestart, ivEnFlag, ivFrFlag,
          ivGeFlag, ivPoFlag, ivSpFlag, llLang, llLangTitle, tvDescription, tvLang, tvLicense,
          tvVersion);
    }
    // For example, if iv_po_flag is absent, the four lookups before it succeed, the break happens
    // at the fifth, and the message names iv_po_flag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
