/*
 * Activity that reads a phone number and a message, saves them to the default shared preferences,
 * and opens a WhatsApp send link through an ACTION_VIEW intent. The send button writes the
 * preferences that the two restore buttons later read back into the fields. The reset button
 * clears only the message. On creation it also registers the app-rating prompt and shows it if its
 * conditions are met.
 */
package in.galsatra.directmessage;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    private String phoneNumber;
    private String encodedMessage;

    private EditText phoneInput;
    private EditText messageInput;
    private SharedPreferences prefs;


    /**
     * A missing ConnectivityManager counts as connected. Otherwise the result is true only when an
     * active network is reported.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null || connectivityManager.getActiveNetworkInfo() != null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button sendBtn = (Button) findViewById(R.id.sendbtn);
        Button reset = (Button) findViewById(R.id.resetbtn);
        Button lastMessage = (Button) findViewById(R.id.lastmessage);
        Button lastNumber = (Button) findViewById(R.id.lastnumber);
        phoneInput = (EditText) findViewById(R.id.my_phone_input);
        messageInput = (EditText) findViewById(R.id.editText);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Registers this launch with the rating library using thresholds of 2 install days, 3
        // launches and a 2-unit remind interval. The call that follows decides whether to show the
        // dialog now.
        AppRate.with(this).setInstallDays(2)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int readyFor) {

                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);


        sendBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            public void onClick(View v) {
                phoneNumber = phoneInput.getText().toString();

                // The network check runs before the empty-number check, so an offline user sees
                // only the connection message.
                if (!isNetworkAvailable()) {
                    Toast.makeText(MainActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                } else if (phoneNumber.equals("")) {
                    Toast.makeText(MainActivity.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {


                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last_number", phoneNumber);
                    // The message is saved only when it is non-empty, so sending with a blank
                    // message keeps the earlier saved message for the restore button.
                    if (messageInput.getText().length() > 0) {
                        editor.putString("last_message", messageInput.getText().toString());
                    }
                    editor.apply();
                    editor.commit();


                    webView = new WebView(getApplicationContext());
                    webView.getSettings().setJavaScriptEnabled(true);
                    try {
                        // URLEncoder uses form encoding, so "hi there" becomes "hi+there". If
                        // encoding throws, encodedMessage keeps its previous value, which is null
                        // before the first successful send.
                        encodedMessage = URLEncoder.encode(messageInput.getText().toString(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Snackbar.make(getWindow().getDecorView()
                            .getRootView(), "Opening Whatsapp", Snackbar.LENGTH_LONG).show();
                    // The phone number goes in unencoded. With number 123 and message "hi there"
                    // the URL ends in "send?phone=123&text=hi+there".
                    String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + encodedMessage;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        lastNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns null when no send has ever saved a number.
                String lastnum = prefs.getString("last_number", null);

                if (lastnum == null) {
                    Snackbar.make(getWindow().getDecorView()
                            .getRootView(), "Not Available", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(getWindow().getDecorView()
                            .getRootView(), "Last Number Restored", Snackbar.LENGTH_LONG).show();
                }
                // Runs in both branches, so when nothing is saved the field is set to null text,
                // which TextView shows as empty.
                phoneInput.setText(lastnum);
            }
        });
        lastMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null until a send with a non-empty message has happened.
                String lastMessage = prefs.getString("last_message", null);
                if (lastMessage == null) {
                    Snackbar.make(getWindow().getDecorView()
                            .getRootView(), "Not Available", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(getWindow().getDecorView()
                            .getRootView(), "Last Message Restored", Snackbar.LENGTH_LONG).show();
                }
                // As with the number, the field is cleared when nothing was saved.
                messageInput.setText(lastMessage);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the phone field and the saved preferences untouched.
                messageInput.setText("");
                Snackbar.make(getWindow().getDecorView()
                        .getRootView(), "Message Reseted", Snackbar.LENGTH_LONG).show();
            }
        });

    }

}
