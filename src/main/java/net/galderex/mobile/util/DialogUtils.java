/*
 * Builds popup dialogs on a shared path: every public builder ends in buildDialog, either through
 * inflateDialog from a layout resource or with a ready view, which wraps the content in a
 * transparent, animated container and returns an AnimatedDialog. The show methods then look up
 * views by id in that dialog, fill in titles, messages, pickers or list adapters, toggle button
 * visibility, and attach the package's click listeners, which report to a DialogCallback or
 * similar listener before dismissing. Each builder relies on its layout containing the ids it
 * looks up; a missing id makes findViewById return null and the next call throw.
 */
package net.galderex.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.List;

import ru.fennevex.mobile.R;

public class DialogUtils {

    /**
     * Builds a 24-hour time picker preset to hours:minutes in the popup_time_picker layout; time
     * changes go to listener, and the OK button reports onConfirm through callback.
     */
    public static Dialog showTimePickerDialog(final Activity activity,
                                              View contentView,
                                              String title,
                                              String okButtonText,
                                              int hours,
                                              int minutes,
                                              DialogCallback callback,
                                              TimePicker.OnTimeChangedListener listener) {

        // Cancelable, and the CancelOnDismissListener built from callback is passed on as the
        // dismiss listener.
        Dialog dialog = createDialog(activity,
                                     R.layout.popup_time_picker,
                                     contentView,
                                     new CancelOnDismissListener(callback),
                                     true);

        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hours);
        timePicker.setCurrentMinute(minutes);
        timePicker.setOnTimeChangedListener(listener);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        titleTextView.setText(title);
        TextView okButton = (TextView) dialog.findViewById(R.id.ok_button);
        // A null or empty okButtonText keeps the label the layout defines.
        if (!TextUtils.isEmpty(okButtonText)) {
            okButton.setText(okButtonText);
        }

        // ConfirmButtonListener calls onConfirm without a null check, so callback has to be
        // non-null here.
        okButton.setOnClickListener(new ConfirmButtonListener(callback, dialog));

        return dialog;
    }

    /**
     * Short form that always shows the cancel button.
     */
    public static Dialog showConfirmDialog(final Activity activity,
                                           View contentView,
                                           String title,
                                           String message,
                                           DialogCallback callback) {
        return showConfirmDialog(activity, contentView, title, message, true, callback);
    }

    /**
     * Confirm dialog with caller-chosen button labels, where a null label can hide its button.
     */
    public static Dialog showCustomButtonsDialog(final Activity activity,
                                                 String title,
                                                 String message,
                                                 String okButtonText,
                                                 String cancelButtonText,
                                                 DialogCallback callback) {
        Dialog dialog = DialogUtils.showConfirmDialog(activity, null, title, message, true, callback);

        TextView okTextView = (TextView) dialog.findViewById(R.id.ok_button);
        okTextView.setText(okButtonText);
        TextView cancelTextView = (TextView) dialog.findViewById(R.id.cancel_button);
        cancelTextView.setText(cancelButtonText);

        // Only when exactly one label is null (XOR) is the divider removed and the missing button
        // hidden; for example ok 'Delete' with cancel null leaves a lone OK button.
        boolean hasCancelButton = cancelButtonText != null;
        boolean hasOkButton = okButtonText != null;

        if (hasCancelButton ^ hasOkButton) {
            dialog.findViewById(R.id.divider).setVisibility(View.GONE);
            okTextView.setVisibility(hasOkButton ? View.VISIBLE : View.GONE);
            cancelTextView.setVisibility(hasCancelButton ? View.VISIBLE : View.GONE);
        }

        return dialog;
    }

    /**
     * Message dialog whose single OK button just dismisses; the caller's dismissListener is passed
     * on to the dialog wrapper.
     */
    public static Dialog showMessageDialog(final Activity activity,
                                           View contentView,
                                           String title,
                                           String message,
                                           DialogInterface.OnDismissListener dismissListener) {
        // Not cancelable: buildDialog adds no outside-click dismiss and setCancelable(false)
        // ignores the back key, so the OK button is the way out.
        Dialog dialog = createDialog(activity,
                                     R.layout.popup_confirmation,
                                     contentView,
                                     dismissListener,
                                     false);

        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);

        dialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
        dialog.findViewById(R.id.ok_button).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.ok_button).setOnClickListener(new DismissOnlyListener(dialog));
        return dialog;
    }

    /**
     * Full confirm builder: hasCancelButton shows or hides the cancel button, OK is always shown,
     * and both report to callback, which may be null because both listeners check it.
     */
    public static Dialog showConfirmDialog(final Activity activity,
                                           View contentView,
                                           String title,
                                           String message,
                                           boolean hasCancelButton,
                                           DialogCallback callback) {
        // The three-argument createDialog makes it cancelable with no dismiss listener.
        Dialog dialog = createDialog(activity, R.layout.popup_confirmation, contentView);

        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);

        dialog.findViewById(R.id.cancel_button).setVisibility(hasCancelButton ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new CancelButtonListener(callback, dialog));
        dialog.findViewById(R.id.ok_button).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.ok_button).setOnClickListener(new OkButtonListener(callback, dialog));
        return dialog;
    }

    /**
     * The list dialog overloads differ only in which extra text list they pass: this one sends
     * descs, the next none, and showListDialog2 sends subtitles; all pass the radial button
     * drawables as checkedState and uncheckedState.
     */
    public static Dialog showListDialog(final Activity activity,
                                        View contentView,
                                        String title,
                                        List<String> items,
                                        List<String> descs,
                                        int selected,
                                        ItemSelectionListener listener) {

        return createListDialog(activity,
                                contentView,
                                title,
                                items,
                                null,
                                descs,
                                selected,
                                listener,
                                R.drawable.radial_btn_active,
                                R.drawable.radial_btn_inactive);
    }

    public static Dialog showListDialog(final Activity activity,
                                        View contentView,
                                        String title,
                                        List<String> items,
                                        int selected,
                                        ItemSelectionListener listener) {

        return createListDialog(activity,
                                contentView,
                                title,
                                items,
                                null,
                                null,
                                selected,
                                listener,
                                R.drawable.radial_btn_active,
                                R.drawable.radial_btn_inactive);
    }

    /**
     * Here the second list goes in the subtitles slot, not descs.
     */
    public static Dialog showListDialog2(final Activity activity,
                                        View contentView,
                                        String title,
                                        List<String> items,
                                        List<String> subtitles,
                                        int selected,
                                        ItemSelectionListener listener) {

        return createListDialog(activity,
                                contentView,
                                title,
                                items,
                                subtitles,
                                null,
                                selected,
                                listener,
                                R.drawable.radial_btn_active,
                                R.drawable.radial_btn_inactive);
    }

    /**
     * Shared list builder: hides the title when it is null and hands the ChoiceListAdapter the
     * items, the optional text lists, the boxed selected index, the dialog and the listener; no
     * item click listener is set here.
     */
    private static Dialog createListDialog(final Activity activity,
                                           View contentView,
                                           String title,
                                           List<String> items,
                                           List<String> subtitles,
                                           List<String> descs,
                                           int selected,
                                           ItemSelectionListener listener,
                                           Integer checkedState,
                                           Integer uncheckedState) {
        Dialog dialog = createDialog(activity, R.layout.popup_list, contentView);
        ListView listView = (ListView) dialog.findViewById(R.id.list);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        if (title != null) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        ChoiceListAdapter adapter = new ChoiceListAdapter(activity,
                                                          items,
                                                          subtitles,
                                                          descs,
                                                          Integer.valueOf(selected),
                                                          dialog,
                                                          listener,
                                                          checkedState,
                                                          uncheckedState);
        listView.setAdapter(adapter);
        return dialog;
    }

    /**
     * Dialog around a caller-supplied adapter; the separator, button bar and OK button are made
     * visible only when showButtons is true.
     */
    public static Dialog showAdapterDialog(final Activity activity, View contentView, String title, BaseAdapter adapter, boolean showButtons, DialogCallback callback) {

        // Cancelable with no dismiss listener, the same as the three-argument createDialog.
        Dialog dialog = createDialog(activity, R.layout.popup_list, contentView, null, true);
        ListView listView = (ListView) dialog.findViewById(R.id.list);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);

        if (title != null) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);

        if (showButtons) {

            dialog.findViewById(R.id.buttons_layout_separator).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);

            if (showButtons) {
                View okButtonLayout = dialog.findViewById(R.id.ok_button);
                okButtonLayout.setVisibility(View.VISIBLE);
                // OkOnlyButtonListener calls onConfirm unchecked, so it is attached only for a
                // non-null callback; otherwise this code sets no click listener on OK.
                if (callback != null) {
                    okButtonLayout.setOnClickListener(new OkOnlyButtonListener(callback, dialog));
                }
            }
        }

        return dialog;
    }

    /**
     * Cancelable popup from a layout resource with no dismiss listener.
     */
    public static Dialog createDialog(final Activity activity,
                                      int contentResourceId,
                                      View originalView) {
        return createDialog(activity, contentResourceId, originalView, null, true);
    }

    /**
     * Takes an already built view instead of a layout id and is the only overload that passes an
     * animation listener; cancelable, with no dismiss listener.
     */
    public static Dialog createDialog(final Activity activity,
                                      View contentView,
                                      View originalView,
                                      Animation.AnimationListener animationListener) {
        return buildDialog(activity, contentView, originalView, null, true, animationListener);
    }

    public static Dialog createDialog(final Activity activity,
                                      int contentResourceId,
                                      View originalView,
                                      DialogInterface.OnDismissListener dismissListener,
                                      boolean cancelable) {
        return inflateDialog(activity,
                             contentResourceId,
                             originalView,
                             dismissListener,
                             cancelable);
    }

    private static Dialog inflateDialog(final Activity activity,
                                        int viewResourceId,
                                        View originalView,
                                        DialogInterface.OnDismissListener dismissListener,
                                        boolean cancelable) {
        // Inflating with a null parent leaves the layout root's own size attributes unapplied;
        // buildDialog sets width and height itself after adding the view.
        View contentView = View.inflate(activity, viewResourceId, null);

        return buildDialog(activity,
                           contentView,
                           originalView,
                           dismissListener,
                           cancelable,
                           null);
    }

    /**
     * Wraps contentView in the popup_container layout inside a plain untitled Dialog, sizes and
     * centers it, then returns an AnimatedDialog built around the dialog, the content,
     * originalView and both listeners, so callers receive the wrapper, not the Dialog made here.
     */
    private static Dialog buildDialog(final Activity activity,
                                      View contentView,
                                      View originalView,
                                      DialogInterface.OnDismissListener dismissListener,
                                      boolean cancelable,
                                      Animation.AnimationListener animationListener) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(cancelable);
        // A transparent window background means only the container and content draw.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView or Android throws, so this call
        // has to stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup container = (ViewGroup) View.inflate(activity, R.layout.popup_container, null);
        ViewGroup root = (ViewGroup) container.findViewById(R.id.root);

        dialog.setContentView(container);
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomPopupAnimation;

        // This is 0 when no WindowManager is available, because getScreenSize then returns an
        // empty Point.
        int screenWidth = DeviceUtils.getScreenSize(activity).x;

        // Content takes 80% of the screen width, centered
        root.addView(contentView);
        // Example: a 1080 px wide screen gives 864 px; the FrameLayout.LayoutParams cast expects
        // root to be a FrameLayout, so the params added with the view have that type.
        contentView.getLayoutParams().width = (int) (screenWidth * .8f);
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // A click reaching the container dismisses the dialog only when it is cancelable.
        if (cancelable) {
            container.setOnClickListener(new DialogDismissListener(dialog));
        }

        // Height wraps the content whatever the layout root declared.
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new AnimatedDialog(activity,
                                  dialog,
                                  contentView,
                                  originalView,
                                  dismissListener,
                                  animationListener);
    }
}
