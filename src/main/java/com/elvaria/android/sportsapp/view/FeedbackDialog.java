/*
 * Dialog that lists feedback subjects from a string array. When the user taps one, it records the
 * choice in the default shared preferences and opens an email composer addressed to the app
 * config's feedback metadata. The constructor sets the content view before looking up views, and
 * it throws if the layout lacks close_btn or feedback_list. The preference keys are public so
 * other code can read the rate-review counter and the flags this dialog writes.
 */
package com.elvaria.android.sportsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.utils.IntentUtils;

public class FeedbackDialog extends Dialog {

    public final static String SHOW_RATE_REVIEW_DIALOG_KEY = "show_rate_review_dialog_key";
    public final static String RATE_REVIEW_SELECTION_HAS_BEEN_MADE = "rate_review_selection_has_been_made";
    public final static String FEEDBACK_DIALOG_CLOSED = "review_dialog_closed";

    private Button mCloseButton;
    private ListView mListView;

    public FeedbackDialog(Context context, final SportsApplication app) {
        super(context);

        initDialog();

        initViews(app);
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        // FEEDBACK_DIALOG_CLOSED defaults to true, so the counter is reset to 0 only when that
        // flag was stored explicitly as false.
        if (!(pref.getBoolean(FEEDBACK_DIALOG_CLOSED, true))) {
            pref.edit().putInt(SHOW_RATE_REVIEW_DIALOG_KEY, 0).commit();
        }
    }

    private void initDialog() {
        // A window feature must be requested before content is added, which is why initDialog runs
        // before initViews looks up views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);
        setContentView(R.layout.dialog_feedback);

    }

    private void initViews(final SportsApplication app) {

        mCloseButton = (Button) findViewById(R.id.close_btn);
        if (mCloseButton == null) {
            throw new IllegalStateException("Custom layouts must utilize a Button view with an ID of 'close_btn");
        }

        mListView = (ListView) findViewById(R.id.feedback_list);
        if (mListView == null) {
            throw new IllegalStateException("Custom layouts must utilize a ListView with an ID of 'feedback_list'");
        }

        initButton();
        initList(app);
    }

    private void initList(final SportsApplication app) {
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.feedback_list_item,
                getContext().getResources().getStringArray(R.array.settings_feedback_subjects)));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(getContext());

                // Tapping a subject sets the counter to 6 and marks both a selection made and the
                // dialog closed, each in its own commit, before the email starts and the dialog
                // closes.
                pref.edit().putInt(SHOW_RATE_REVIEW_DIALOG_KEY, 6).commit();
                pref.edit().putBoolean(RATE_REVIEW_SELECTION_HAS_BEEN_MADE, true).commit();
                pref.edit().putBoolean(FEEDBACK_DIALOG_CLOSED, true).commit();
                // The row's text becomes the subject category, which relies on feedback_list_item
                // being a TextView at its root.
                sendFeedbackEmail(((TextView)view).getText().toString(), app);

                dismiss();
            }
        });
    }

    /**
     * Does nothing when the app, its state, its config or the feedback address is missing, or when
     * no app can handle the send intent.
     */
    private void sendFeedbackEmail(String category, SportsApplication app) {
        if (app != null && app.getAppState() != null
                && app.getAppState().getAppConfig() != null) {

            AppConfig config = app.getAppState().getAppConfig();

            if (config.getMetadata().containsKey("feedback")) {
                String toEmail = config.getMetadata().get("feedback").toString();
                String appVersion = getVersionName();
                // The subject joins the category, the product type and the upper-cased app code
                // with ": ".
                String title = category + ": " + getContext().getString(R.string.product_type) + ": " + getContext().getString(R.string.app_code).toUpperCase();

                // Three blank lines open the body and leave room for the user's text. Below them
                // come the app name, the version when known, the device maker and model, and the
                // Android release.
                StringBuilder body = new StringBuilder();
                body.append("\n");
                body.append("\n");
                body.append("\n");
                body.append("App Name: " + getContext().getString(R.string.app_name));
                body.append("\n");

                if (appVersion != null) {
                    body.append("App Version: " + appVersion);
                    body.append("\n");
                }

                body.append("Device Type: " + Build.MANUFACTURER + " " + Build.MODEL);
                body.append("\n");
                body.append("Device OS Version: Android " + Build.VERSION.RELEASE);

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{toEmail});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());

                // Starting the activity only when one resolves avoids the exception startActivity
                // would throw.
                if (IntentUtils.isIntentAvailable(getContext().getPackageManager(), emailIntent)) {
                    getContext().startActivity(emailIntent);
                }
            }
        }
    }

    private void initButton() {
        mCloseButton.setText(R.string.dialog_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns null when the package info cannot be found, and the email body then leaves out the
     * version line.
     */
    private String getVersionName() {
        String versionName = null;
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
