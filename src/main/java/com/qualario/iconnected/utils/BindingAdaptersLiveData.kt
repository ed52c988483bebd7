/*
 * Data-binding adapters let layout attributes take a LiveData and keep a view property in step
 * with it. Each adapter except layout_height finds the view's parent activity and uses it as the
 * lifecycle owner for observe. On every emission it writes the new value to the view. Observation
 * ends when that activity is destroyed. If the activity or the LiveData is null, the adapter does
 * nothing. A null emission falls back to a default chosen by each adapter, such as VISIBLE, empty
 * text, 0 or alpha 1.
 */
package com.qualario.iconnected.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.qualario.iconnected.R

@BindingAdapter("mutableVisibility")
fun setMutableVisibility(view: View, visibility: LiveData<Int>?) {
    val context = view.getParentActivity()
    if (context != null && visibility != null) {
        visibility.observe(context, Observer {
            // A null emission shows the view. Any other Int goes straight to setVisibility, so it
            // should be VISIBLE, INVISIBLE or GONE.
            view.visibility = it ?: View.VISIBLE
        })
    }
}

@BindingAdapter("mutableVisibilityString")
fun setMutableVisibilityString(view: View, visibility: LiveData<String?>?) {
    val context = view.getParentActivity()
    if (context != null && visibility != null) {
        visibility.observe(context, Observer {
            // Only an exact empty string hides the view, with GONE. Null and any non-empty text,
            // even whitespace, leave it VISIBLE.
            view.visibility = if (it != "") (View.VISIBLE) else (View.GONE)
        })
    }
}

@BindingAdapter("mutableVisible")
fun setMutableVisible(view: View, visible: LiveData<Boolean>?) {
    val context = view.getParentActivity()
    if (context != null && visible != null) {
        visible.observe(context, Observer {
            // Null and false both give INVISIBLE, which keeps the view's layout space.
            // mutableVisibleG differs only in using GONE, which frees that space.
            view.visibility = if (it == true) (View.VISIBLE) else (View.INVISIBLE)
        })
    }
}

@BindingAdapter("mutableVisibleG")
fun setMutableVisibleG(view: View, visible: LiveData<Boolean>?) {
    val context = view.getParentActivity()
    if (context != null && visible != null) {
        visible.observe(context, Observer {
            view.visibility = if (it == true) (View.VISIBLE) else (View.GONE)
        })
    }
}

@BindingAdapter("mutableText")
fun setMutableText(textView: TextView, text: LiveData<String?>?) {
    val context = textView.getParentActivity()
    if (context != null && text != null) {
        text.observe(context, Observer {
            // Null clears the text instead of leaving the previous value on screen.
            textView.text = it ?: ""
        })
    }
}

@BindingAdapter("mutableTextResId")
fun mutableTextResId(textView: TextView, textResId: LiveData<Int>?) {
    val context = textView.getParentActivity()
    if (context != null && textResId != null) {
        // Each emitted Int is treated as a string resource id and resolved by setText.
        textResId.observe(context, Observer { value ->
            textView.setText(value)
        })
    }
}

@BindingAdapter("mutableBackgroundHour")
fun setMutableBackgroundHour(textView: TextView, isHour: LiveData<Boolean?>?) {
    val context = textView.getParentActivity()
    if (context != null && isHour != null) {
        isHour.observe(context, Observer {
            // Only true selects the hour background. False and null both use the default date
            // background.
            if (it == true) {
                textView.background = context.getDrawable(R.drawable.item_device_date_background_hour)
            } else {
                textView.background = context.getDrawable(R.drawable.item_device_date_background)
            }
        })
    }
}


@BindingAdapter("mutableSrc")
fun setMutableSrc(imageView: ImageView, resourceId: LiveData<Int?>?) {
    val context = imageView.getParentActivity()
    if (context != null && resourceId != null) {
        resourceId.observe(context, Observer {
            imageView.setImageResource(it ?: 0)
        })
    }
}

@BindingAdapter("mutableBitmap")
fun setMutableBitmap(imageView: ImageView, resourceId: LiveData<Bitmap?>?) {
    val context = imageView.getParentActivity()
    if (context != null && resourceId != null) {
        resourceId.observe(context, Observer {
            imageView.setImageBitmap(it)
        })
    }
}

@BindingAdapter("mutableTint")
fun setMutableTint(imageView: ImageView, text: LiveData<Int?>?) {
    val context = imageView.getParentActivity()
    if (context != null && text != null) {
        text.observe(context, Observer {
            // Null becomes color 0, which is fully transparent, and is applied with
            // setColorFilter's default blend mode.
            imageView.setColorFilter(it ?: 0)
        })
    }
}

@BindingAdapter("mutableBackgroundColor")
fun setMutableBackgroundColor(view: View, text: LiveData<Int?>?) {
    val context = view.getParentActivity()
    if (context != null && text != null) {
        text.observe(context, Observer {
            // Null becomes color 0, a fully transparent background.
            view.setBackgroundColor(it ?: 0)
        })
    }
}

@BindingAdapter("mutableBackground")
fun setMutableBackground(view: View, res: LiveData<Int?>?) {
    val context = view.getParentActivity()
    if (context != null && res != null) {
        res.observe(context, Observer {
            // Resource id 0 removes the background, so a null emission clears it.
            view.setBackgroundResource(it ?: 0)
        })
    }
}

@BindingAdapter("mutableTitle")
fun setMutableTitle(view: View, text: LiveData<String?>?) {
    val context = view.getParentActivity()
    if (context != null && text != null) {
        text.observe(context, Observer {
            // Sets the activity's title. The bound view only serves to find that activity.
            context.title = it ?: ""
        })
    }
}

@BindingAdapter("mutableAlpha")
fun setMutableAlpha(view: View, alpha: LiveData<Float?>?) {
    val context = view.getParentActivity()
    if (context != null && alpha != null) {
        alpha.observe(context, Observer {
            // Null makes the view fully opaque.
            view.alpha = it ?: 1f
        })
    }
}

/**
 * Reads height.value once at bind time without observing it, so later changes reach the view only
 * when binding runs again. A null value gives height 0. The view must already have layoutParams,
 * because they are read and changed in place.
 */
@BindingAdapter("layout_height")
fun setLayoutHeight(view: View, height: LiveData<Int>?) {
    if (height != null) {
        val params = view.layoutParams
        params.height = height.value ?: 0
        view.layoutParams = params
    }
}

@BindingAdapter("disableView")
fun setDisableView(view: View, disable: LiveData<Boolean?>?) {
    val context = view.getParentActivity()
    if (context != null && disable != null) {
        disable.observe(context, Observer {
            // The value is inverted: true disables the view, while false and null enable it.
            view.isEnabled = (it != true)
        })
    }
}

@BindingAdapter("mutableSelected")
fun setMutableSelected(view: View, selected: LiveData<Boolean?>?) {
    val context = view.getParentActivity()
    if (context != null && selected != null) {
        selected.observe(context, Observer {
            // Null leaves the view unselected.
            view.isSelected = it ?: false
        })
    }
}
