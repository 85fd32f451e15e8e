/*
 * Shows a dialog where the user edits the pressed item's title, prefilled with the current name
 * and showing the app icon. Applying the new name is left to RenameClickListener on the positive
 * button. The negative button has no listener and only closes the dialog. The rename event is
 * recorded as soon as the dialog is shown, apart from the apply event that the listener records.
 */
package com.syrorel.ilauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrovan.macbookpro2018.utils.Statistics;
import com.welrovan.macbookpro2018.view.ItemCell;
import com.saaddev.ilauncher.macbook.pro2018.R;

public class RenameAppShortcut extends AppShortcut
{
    public RenameAppShortcut(Context context, ItemCell item, int position, String title, String phoneNumber)
    {
        super(context, item, position, title, phoneNumber);
    }

    private void showRenameDialog()
    {
        // theme 3 is AlertDialog.THEME_HOLO_LIGHT
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, 3);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent because the dialog attaches the view itself through setView.
        View viewDialog = layoutInflater.inflate(R.layout.rename_app_dialog, null);
        final EditText editText = (EditText) viewDialog.findViewById(R.id.editer);
        editText.setHint(context.getString(R.string.please_input_new_name));
        editText.setText(item.getAppInfo().title);
        // Puts the cursor after the last character; a five-character title gives selection index
        // 5. Needs getAppInfo() and its title to be non-null.
        editText.setSelection(item.getAppInfo().title.length());
        ImageView imageView = (ImageView) viewDialog.findViewById(com.istore.aids.R.bool.abc_action_bar_embed_tabs);
        imageView.setImageBitmap(item.getAppInfo().icon);
        dialog.setView(viewDialog);
        // The listener gets this shortcut and the edit field, and reads the text only when the
        // button is tapped.
        dialog.setPositiveButton("Ok", new RenameClickListener(this, editText));
        dialog.setNegativeButton(context.getString(com.istore.aids.R.dimen.abc_text_size_title_material_toolbar), null);
        dialog.create().show();
    }

    @Override
    public void performAction()
    {
        super.performAction();
        showRenameDialog();
        Statistics.recordEvent("3D_TOUCH_APP_RENAME");
    }
}
