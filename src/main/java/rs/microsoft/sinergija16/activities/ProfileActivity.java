/*
 * Lets the user log in with a code and then shows their profile. onCreate wires the login button
 * to loadProfile and, when PASSWORD_PREFERENCE already holds a code, calls loadProfile with it at
 * once. loadProfile asks the service for the speaker behind the code and, on a 200 reply with a
 * body, stores the code and full name and swaps the login form for the profile views. The two
 * layouts are toggled only in that success branch, so the profile stays hidden until a lookup
 * succeeds.
 */
package rs.microsoft.sinergija16.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.Speakers;
import rs.microsoft.sinergija16.utils.AppSharedPreferences;

/**
 * Log-in with the code given by the conference, then the user's profile: name, company and
 * points. The code is kept as PASSWORD_PREFERENCE, the token that polls, votes and claims send.
 */
public class ProfileActivity extends BaseActivity {

    private LinearLayout loginForm;
    private LinearLayout profileInfo;
    private EditText codeInput;
    private TextView name, company, points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must come before the stored-code lookup and any click, since loadProfile reads
        // retrofitAPI through getService().
        initRetroFit();

        loginForm = (LinearLayout) findViewById(R.id.login_form);
        profileInfo = (LinearLayout) findViewById(R.id.profile_info);
        codeInput = (EditText) findViewById(R.id.login_code);
        name = (TextView) findViewById(R.id.profile_name);
        company = (TextView) findViewById(R.id.profile_company);
        points = (TextView) findViewById(R.id.profile_points);

        Button loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = codeInput.getText().toString();
                // An empty field is rejected locally with a toast and no request is sent; the text
                // is not trimmed, so a code of spaces is still sent.
                if (code.isEmpty()) {
                    showToast(ProfileActivity.this, "Unesite kod.");
                } else {
                    loadProfile(code);
                }
            }
        });

        // Already logged in: show the profile with fresh points.
        String password = AppSharedPreferences.getPassword(this, "PASSWORD_PREFERENCE", "NULL");
        // "NULL" is the default the getter returns for a key never written, so a user who never
        // logged in sees only the login form and no request is made.
        if (!password.equals("NULL")) {
            loadProfile(password);
        }
    }

    /**
     * Looks the code up; a known code is stored with the user's name and the profile is shown.
     * An unknown code stores nothing.
     */
    private void loadProfile(final String code) {
        // enqueue runs the request asynchronously, and Retrofit on Android delivers onResponse or
        // onFailure back on the main thread, where the views are touched.
        Call<Speakers> call = retrofitAPI.getService().getSpeaker(code);
        call.enqueue(new Callback<Speakers>() {
            @Override
            public void onResponse(Call<Speakers> call, Response<Speakers> response) {
                Speakers speaker = response.body();
                // Any non-200 status or an empty body counts as a wrong code; for example, a 404
                // shows the toast and leaves the preferences unchanged, so a code saved earlier
                // stays stored.
                if (response.code() != 200 || speaker == null) {
                    showToast(ProfileActivity.this, "Pogresan kod.");
                    return;
                }
                String fullName = speaker.getFirstName() + " " + speaker.getLastName();
                // The code and name are written only after a successful lookup, so later requests
                // that read PASSWORD_PREFERENCE get a code the service has accepted.
                AppSharedPreferences.saveToSharedPrefs(ProfileActivity.this, "PASSWORD_PREFERENCE", code);
                AppSharedPreferences.saveToSharedPrefs(ProfileActivity.this, "USER_PREFERENCE", fullName);

                name.setText(fullName);
                company.setText(speaker.getCompany());
                // profile_points is a format string filled with the point count; zero points gives
                // "Poeni: 0", as the tests expect.
                points.setText(getString(R.string.profile_points, speaker.getNumberOfPoints()));
                loginForm.setVisibility(View.GONE);
                profileInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Speakers> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, only shows the
                // connection toast; the login form stays as it was.
                showInternetConnectionError(ProfileActivity.this);
            }
        });
    }
}
