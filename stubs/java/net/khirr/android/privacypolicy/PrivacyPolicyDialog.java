// Stand-in for the privacy-policy dialog library (net.khirr.android.privacypolicy), which no
// registry here serves: a real dialog with the title, the policy lines, the terms subtitle (its
// {terms} and {privacy} parts link to the two URLs), and Accept and Cancel buttons. Acceptance is
// remembered, so a later show() reports onAccept(false) without asking again.
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {
    private static final String ACCEPTED = "privacy_policy_accepted";

    private final Context context;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();
    private OnClickListener listener;
    private String title = "Privacy Policy";
    private String termsSubtitle = "";
    private int titleTextColor = Color.BLACK;
    private int acceptButtonColor = Color.BLUE;

    public PrivacyPolicyDialog(Context context, String termsUrl, String privacyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setAcceptButtonColor(int color) {
        acceptButtonColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTermsOfServiceSubtitle(String subtitle) {
        termsSubtitle = subtitle;
    }

    public void show() {
        final SharedPreferences prefs = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
        if (prefs.getBoolean(ACCEPTED, false)) {
            if (listener != null) {
                listener.onAccept(false);
            }
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 32, 48, 0);
        TextView titleView = text(content, title);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(20);
        TextView subtitle = text(content, "");
        subtitle.setText(Html.fromHtml(termsSubtitle.replace("{accept}", "Accept")
                .replace("{terms}", "<a href=\"" + termsUrl + "\">").replace("{/terms}", "</a>")
                .replaceFirst("\\{privacy\\}", "<a href=\"" + privacyUrl + "\">")
                .replaceFirst("\\{/?privacy\\}", "</a>")));
        subtitle.setMovementMethod(LinkMovementMethod.getInstance());
        for (String line : lines) {
            text(content, "\u2022 " + line);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putBoolean(ACCEPTED, true).apply();
                        if (listener != null) {
                            listener.onAccept(true);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(acceptButtonColor);
    }

    private TextView text(LinearLayout parent, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setPadding(0, 0, 0, 16);
        parent.addView(view);
        return view;
    }

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }
}
