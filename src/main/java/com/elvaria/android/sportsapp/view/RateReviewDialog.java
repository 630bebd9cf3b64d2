/*
 * A titleless, full-width dialog that the back key cannot dismiss. It offers four buttons: rate,
 * send feedback, ask me later and don't ask again. Each button writes a flag to the default
 * SharedPreferences under one of the public keys, then dismisses the dialog. Rate opens the store
 * page when something can handle it. Feedback opens a FeedbackDialog. The two remaining buttons
 * only record the choice. The keys are public constants, so other code can read the same flags.
 */
package com.elvaria.android.sportsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.utils.IntentUtils;

public class RateReviewDialog extends Dialog {

    private Button mRate;
    private Button mSendFeedback;
    private Button mAskMeLater;
    private Button mDontAskAgain;
    private TextView mDialogHeading;
    private FeedbackDialog mFeedbackDialog;

    public static final String SHOW_RATE_REVIEW_DIALOG_KEY = "show_rate_review_dialog_key";
    public static final String RATE_REVIEW_SELECTION_HAS_BEEN_MADE = "rate_review_selection_has_been_made";
    public static final String FEEDBACK_DIALOG_CLOSED = "review_dialog_closed";

    /**
     * requestWindowFeature must run before setContentView, or Android throws because content was
     * already added. setLayout runs after it, so the window takes the full width and wraps its
     * height. The heading is the title string, a space and the app name.
     */
    public RateReviewDialog(Context context, final SportsApplication application) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because back and outside taps cannot close the dialog, a button is the only way out, and
        // every way out records a choice.
        setCancelable(false);
        setContentView(R.layout.dialog_rate_review);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialogHeading = (TextView) findViewById(R.id.dialog_rate_review_heading);
        mDialogHeading.setText(getContext().getString(R.string.dialog_rate_review_title) + " " + getContext().getString(R.string.app_name));
        initButtons(application);
    }

    private void initButtons(final SportsApplication application) {
        mRate = (Button) findViewById(R.id.dialog_rate_button);
        mRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getString(R.string.app_package)));
                // The store page opens only if some activity resolves the intent. The selection is
                // recorded either way.
                if (IntentUtils.isIntentAvailable(getContext().getPackageManager(), intent)) {
                    getContext().startActivity(intent);
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // commit writes synchronously, so the flag is saved before the dialog goes away.
                preferences.edit().putBoolean(RATE_REVIEW_SELECTION_HAS_BEEN_MADE, true).commit();
                dismiss();
            }
        });
        mSendFeedback = (Button) findViewById(R.id.dialog_send_feedback);
        mSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // Writes false under both keys, using two separate committed edits. The feedback
                // dialog is then shown before this one dismisses.
                preferences.edit().putBoolean(FEEDBACK_DIALOG_CLOSED, false).commit();
                preferences.edit().putBoolean(RATE_REVIEW_SELECTION_HAS_BEEN_MADE, false).commit();
                mFeedbackDialog = new FeedbackDialog(getContext(), application);
                mFeedbackDialog.show();
                dismiss();
            }
        });
        mAskMeLater = (Button) findViewById(R.id.dialog_ask_me_later);
        mAskMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // Writes 0 under SHOW_RATE_REVIEW_DIALOG_KEY and leaves the selection flag as it
                // was.
                preferences.edit().putInt(SHOW_RATE_REVIEW_DIALOG_KEY, 0).commit();
                dismiss();
            }
        });
        mDontAskAgain = (Button) findViewById(R.id.dialog_dont_ask_again);
        mDontAskAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // Sets the same flag as the rate button, but opens nothing.
                preferences.edit().putBoolean(RATE_REVIEW_SELECTION_HAS_BEEN_MADE, true).commit();
                dismiss();
            }
        });

    }
}
