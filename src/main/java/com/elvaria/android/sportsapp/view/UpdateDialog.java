package com.elvaria.android.sportsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.event.CloseAppEvent;
import com.elvaria.android.sportsapp.utils.IntentUtils;

/**
 * Tells the user to update the app (or the OS). An app update offers a button to the store page.
 * An optional update can be put off: closing the dialog any way but through the store records
 * that this installed version ignores the update. A required one cannot be dismissed; its only
 * other way out closes the app.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, String message, final boolean optional, boolean appUpdate) {
        super(context);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(optional);
        setContentView(R.layout.dialog_update);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.dialog_update_message)).setText(message);

        Button updateButton = (Button) findViewById(R.id.dialog_update_button);
        if (appUpdate) {
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStorePage();
                    // An optional update is done with once the store is open; a required one
                    // stays until the app is updated.
                    if (optional) {
                        dismiss();
                    }
                }
            });
        } else {
            updateButton.setVisibility(View.GONE);
        }

        Button closeButton = (Button) findViewById(R.id.dialog_update_close_button);
        if (optional) {
            closeButton.setText(R.string.dialog_update_not_now);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
            // Back, a tap outside and "not now" all cancel.
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ignoreThisUpdate();
                }
            });
        } else {
            closeButton.setText(R.string.dialog_update_close_app);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    NavigationBus.getInstance().post(new CloseAppEvent());
                }
            });
        }
    }

    private void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                + getContext().getString(R.string.app_package)));
        if (IntentUtils.isIntentAvailable(getContext().getPackageManager(), intent)) {
            getContext().startActivity(intent);
        }
    }

    /**
     * Stored per installed version name, the key MainActivity reads before offering an optional
     * update again.
     */
    private void ignoreThisUpdate() {
        String versionName;
        try {
            versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putBoolean(SportsApplication.SHARED_PREFERENCE_IGNORE_AVAILABLE_UPDATE + versionName, true)
                .commit();
    }
}
