/*
 * Shows a Material bottom sheet with one button per entry of a JSON array and reports taps and
 * cancellation through DialogInterface listeners. newInstance stores the title, options, cancel
 * index and listeners in fields, not in fragment arguments, and onCreateView reads them to build
 * the buttons. A tap calls the click listener with the button's position and then dismisses the
 * sheet. Cancelling calls the dismiss listener first and then dismisses. The class implements
 * DialogInterface so it can pass itself to those listeners.
 */
package us.calravo.android.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

import us.calravo.android.R;

public class YappBottomSheetDialogFragment extends BottomSheetDialogFragment
        implements DialogInterface {

    private String title;
    private JSONArray items;
    /**
     * Position of the button drawn in red; a value outside 0 to items.length()-1 marks no button.
     */
    private int cancelIndex;
    private OnClickListener onClickListener;
    private OnDismissListener onDismissListener;

    public static YappBottomSheetDialogFragment newInstance(String title, JSONArray jsonOptions,
                                                            int cancelIndex,
                                                            OnClickListener onClickListener,
                                                            OnDismissListener onDismissListener) {

        YappBottomSheetDialogFragment fragment = new YappBottomSheetDialogFragment();
        fragment.setTitle(title);
        fragment.setItems(jsonOptions);
        fragment.setCancelIndex(cancelIndex);
        fragment.setOnClickListener(onClickListener);
        fragment.setOnDismissListener(onDismissListener);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = layoutInflater.inflate(R.layout.fragment_yapp_bottom_sheet_dialog, container,
                false);

        final LinearLayout itemContainer = (LinearLayout) root.findViewById(R.id.yapp_bottom_sheet_dialog_item_layout);

        // Each option is read as a string. An entry that throws JSONException becomes "<Unknown>"
        // and is logged, so the button count stays equal to items.length().
        final List<String> optionsList = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            try {
                optionsList.add(items.getString(i));
            } catch (JSONException e) {
                optionsList.add("<Unknown>");
                Timber.e(e);
            }
        }

        for (int i = 0; i < optionsList.size(); i++) {
            MaterialButton buttonItem = (MaterialButton) layoutInflater.inflate(R.layout.yapp_bottom_sheet_button,
                    itemContainer, false);

            buttonItem.setText(optionsList.get(i));

            // For example, options Edit, Delete, Cancel with cancelIndex 2 give a red third
            // button, and tapping Delete calls onClick(this, 1).
            if (i == cancelIndex) {
                buttonItem.setTextColor(getResources().getColor(R.color.red));
            }

            itemContainer.addView(buttonItem);

            // Copied into an effectively final local so each click lambda reports its own
            // position, not the loop's final value.
            final int index = i;
            buttonItem.setOnClickListener(view -> {
                onClickListener.onClick(this, index);
                this.dismiss();
            });
        }

        return root;
    }

    private void setItems(JSONArray jsonOptions) {
        this.items = jsonOptions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    private void setCancelIndex(int cancelIndex) {
        this.cancelIndex = cancelIndex;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel();
    }

    /**
     * Reached directly and through onCancel when the dialog is cancelled, for example by back
     * press or a tap outside; the dismiss listener runs before the sheet is dismissed.
     */
    @Override
    public void cancel() {
        this.onDismissListener.onDismiss(this);
        this.dismiss();
    }
}
