package rs.microsoft.sinergija16.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.networking.RetrofitAPI;

/**
 * Common base of the activities: the Retrofit service, the toolbar and the toast helpers.
 */
public class BaseActivity extends AppCompatActivity {

    protected RetrofitAPI retrofitAPI;
    protected Toolbar toolbar;

    protected void initRetroFit() {
        retrofitAPI = RetrofitAPI.getInstance();
    }

    /**
     * Sets the layout's R.id.toolbar as the action bar. Call it after setContentView.
     */
    protected void activateToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showInternetConnectionError(Context context) {
        showToast(context, "Nemate internet konekciju.");
    }
}
