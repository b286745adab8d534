/*
 * Hosts the main screen. It shows a splash overlay, stores the downloaded conference agenda and
 * beacon list in Realm, swaps content fragments from a navigation drawer, and drives a floating
 * toolbar that shows a nearby beacon and claims points for it. onCreate binds the views, opens the
 * Realm and calls initRetroFit before obtainBeaconList and the agenda AsyncTask start. Both of
 * those write into the same Realm field and skip writing once onDestroy has closed it. Beacon
 * ranging starts in onResume and stops in onPause, and the ranging listener is installed only when
 * the stored login or terms values allow it.
 */
package rs.microsoft.sinergija16.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.estimote.sdk.SystemRequirementsChecker;
import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.adapters.NavigationAdapter;
import rs.microsoft.sinergija16.beans.BeaconList;
import rs.microsoft.sinergija16.beans.BeaconReward;
import rs.microsoft.sinergija16.beans.DataRoot;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.fragments.HomeFragment;
import rs.microsoft.sinergija16.fragments.MapFragment;
import rs.microsoft.sinergija16.fragments.NavigationItemFragment;
import rs.microsoft.sinergija16.fragments.PollFragment;
import rs.microsoft.sinergija16.networking.SinergijaAPI;
import rs.microsoft.sinergija16.utils.AppSharedPreferences;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.FontCache;
import rs.microsoft.sinergija16.utils.FragmentStackManager;
import rs.microsoft.sinergija16.utils.RecyclerItemClickListener;

public class MainActivity extends BaseActivity {

    @Bind(R.id.navigation_recyclerView)
    RecyclerView navigationRecyclerView;
    @Bind(R.id.splash_screen)
    RelativeLayout splashScreen;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;
    @Bind(R.id.exit_navigation)
    ImageView exitNavigation;

    //FabToolbar Views
    @Bind(R.id.fabtoolbar_toolbar)
    LinearLayout fabLayout;
    @Bind(R.id.fabtoolbar_fab)
    FloatingActionButton fab;
    @Bind(R.id.beacon_icon)
    ImageView beaconIcon;
    @Bind(R.id.dismiss_fabtoolbar)
    Button dismissFab;
    @Bind(R.id.receive_points)
    Button receivePoints;
    @Bind(R.id.fabtoolbar)
    FABToolbarLayout fabToolbar;
    @Bind(R.id.fabtoolbar_message)
    TextView fabMessage;
    @Bind(R.id.fabtoolbar_title)
    TextView fabTitle;

    /**
     * Replaces fragments inside R.id.root_layout; startHomeFragment and the drawer clicks all go
     * through it, so it must exist before the first startHomeFragment call in onCreate.
     */
    private FragmentStackManager fm;

    private Gson gson;
    private Realm realm;
    /**
     * Live query over all stored DataRoot rows; its first element carries the agenda Version that
     * the change listener and the download compare against VERSION_PREFERENCE.
     */
    private RealmResults<DataRoot> dataRoots;
    private static final String TAG = MainActivity.class.getSimpleName();
    private BeaconManager beaconManager;
    private AppUtils appUtils;
    /**
     * Built in onCreate; onResume starts and onPause stops ranging on this same instance.
     */
    private Region region;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the generated binder looks the views up in the
        // layout just inflated, and must precede every use of the bound fields below.
        ButterKnife.bind(this);

        //region Init assets
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this).build();
        // Making this configuration the default means Realm.getDefaultInstance returns a Realm on
        // the same database.
        Realm.setDefaultConfiguration(realmConfig);
        realm = Realm.getInstance(realmConfig);

        appUtils = new AppUtils();
        // A clickable overlay takes the touches itself, so the views beneath it can't be tapped
        // until it is hidden.
        splashScreen.setClickable(true);

        //Init Gson
        gson = new Gson();

        //Init RetroFit
        initRetroFit();

        //Obtain Beacon List
        obtainBeaconList();

        //Fragment manager
        fm = new FragmentStackManager(getSupportFragmentManager(), R.id.root_layout);
        //endregion

        //region Init BeaconManager
        beaconManager = new BeaconManager(this);
        //Initialize region filter
        region = new Region("ranged region",
                UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D"), null, null);

        //Set up beacon ranging depending on login state
        checkIfLoggedIn();
        //endregion

        RealmChangeListener callback = new RealmChangeListener() {

            // Runs after Realm changes that affect dataRoots. Only a fresh start (no saved state)
            // hides the splash here. Then, when stored data exists and its first row's version
            // equals VERSION_PREFERENCE, a home fragment that is present but not visible is
            // replaced by a new one. Example: preference 3 and first row version 3 pass the check;
            // preference 0 on a first run does not, which leaves starting home to the download's
            // onPostExecute.
            @Override
            public void onChange(Object element) {

                if (savedInstanceState == null) {

                    //Hide Splash screen
                    splashScreen.setVisibility(View.GONE);
                    if (dataRoots.size() > 0 && AppSharedPreferences.getVersion(getApplicationContext(), "VERSION_PREFERENCE", 0) == dataRoots.get(0).getVersion()) {
                        if (getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT") != null && !getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT").isVisible()) {
                            startHomeFragment();
                        }
                    }
                }
            }
        };

        //Load Realm database
        dataRoots = realm.where(DataRoot.class).findAll();
        // The listener is attached only here. onStop removes it and no shown code adds it again,
        // so once the activity has been stopped, data changes no longer reach onChange.
        dataRoots.addChangeListener(callback);

        //If data is already stored, show it right away
        if (dataRoots.size() > 0) {
            //After 1.5 second hide splash screen
            Handler handler = new Handler();
            // With data already stored, the splash stays up for a fixed 1500 ms while the home
            // fragment is started at once behind it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashScreen.setVisibility(View.GONE);
                }
            }, 1500);
            startHomeFragment();
        }

        //Check if is Online if Online download data from URL
        if (!appUtils.isOnline(this) && dataRoots.size() == 0) {
            // Reached only when offline with nothing stored. Offline with stored data still starts
            // the download, whose background step cancels itself on the "No internet" result, so
            // onPostExecute never runs.
            appUtils.showDialog(this);
        } else {
            DownloadDataFromUrl dataFromUrl = new DownloadDataFromUrl();
            // execute passes no params; doInBackground ignores them and fetches a fixed agenda
            // address.
            dataFromUrl.execute();
        }

        //Set Up ToolBar
        activateToolbar();
        //Init Navigation Drawer
        initNavigationDrawer();
        // Needs the bound toolbar views; the receive-points click listener is not set here but by
        // the ranging listener once a beacon match is found.
        setUpFab(this);

        // toolbar comes from activateToolbar above, so that call must come before the toggle is
        // built.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                // Invalidating while the drawer settles reruns onPrepareOptionsMenu, so the
                // profile icon reflects a login made in the meantime.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    invalidateOptionsMenu();
                }
            }
        };
        if (drawer != null) {
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        }
    }

    private void obtainBeaconList() {

        // Fetches the beacon catalogue asynchronously; retrofit delivers the callback on the main
        // thread, the thread on which the Realm was opened in onCreate.
        Call<List<BeaconList>> call = retrofitAPI.getService().getBeaconList();
        call.enqueue(new Callback<List<BeaconList>>() {
            @Override
            public void onResponse(Call<List<BeaconList>> call, Response<List<BeaconList>> response) {
                int responseCode = response.code();
                List<BeaconList> beacons;

                // Only status 200 stores anything; every other code is ignored silently, and only
                // a transport failure reaches onFailure.
                switch (responseCode) {
                    case 200:
                        // The response can arrive after onDestroy has closed the Realm, and
                        // writing then would throw, so the body is dropped.
                        if (realm.isClosed()) {
                            break;
                        }
                        beacons = response.body();
                        for (BeaconList data : beacons) {
                            // Each beacon gets its own transaction; copyToRealmOrUpdate replaces a
                            // stored row with the same primary key, so refetching the list updates
                            // entries instead of duplicating them.
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(data);
                            realm.commitTransaction();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<BeaconList>> call, Throwable t) {
                showInternetConnectionError(MainActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Sends the user token and beacon uid as a BeaconReward body. On an added reward it toasts the
     * beacon's title and then opens url, if there is one, in a browser.
     */
    private void claimReward(String userToken, String beaconUid, final String url) {

        Call<BeaconReward> call = retrofitAPI.getService().claimReward(
                new BeaconReward(userToken, beaconUid));
        call.enqueue(new Callback<BeaconReward>() {
            @Override
            public void onResponse(Call<BeaconReward> call, Response<BeaconReward> response) {
                BeaconReward beaconReward = response.body();
                //Error responses carry no body
                if (beaconReward == null) {
                    return;
                }
                // When getAddedPoints is false no points were added for this beacon, and no
                // browser page is opened.
                if (!beaconReward.getAddedPoints()) {
                    showToast(MainActivity.this, "Vec ste sakupili poene od tog beacona.");
                } else {
                    showToast(MainActivity.this, "Sakupili ste 5 poena od " + beaconReward.getBeaconInfo().getTitle());
                    if (url != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                }
            }

            @Override
            public void onFailure(Call<BeaconReward> call, Throwable t) {
                showInternetConnectionError(MainActivity.this);
            }
        });
    }

    @Override
    protected void onStop() {
        // Removes every listener on dataRoots, including the one added in onCreate.
        dataRoots.removeChangeListeners();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A download or beacon list that arrives later finds the Realm closed and stores nothing;
        // the next activity fetches its own.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back closes, in order, an open drawer, then an expanded fab toolbar, and only then
        // leaves the activity.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (fabToolbar.isToolbar()) {
            fabToolbar.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // get menu item
        MenuItem profileItem = menu.findItem(R.id.action_profile);
        // Any stored user other than the "NULL" default switches the icon to the logged-in
        // drawable; nothing in this method switches it back.
        String user = AppSharedPreferences.getSharedPrefs(this, "USER_PREFERENCE", "NULL");
        if (!user.equals("NULL")) {
            profileItem.setIcon(getResources().getDrawable(R.drawable.user_logged_in));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;

        // Only the profile item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_profile) {
            startActivity(new Intent(MainActivity.this,ProfileActivity.class));
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    private void initNavigationDrawer() {
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter content
        // changes.
        navigationRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        navigationRecyclerView.setLayoutManager(layoutManager);
        NavigationAdapter adapter;
        // create an empty adapter and add it to the recycler view
        adapter = new NavigationAdapter(this, new ArrayList<String>());
        navigationRecyclerView.setAdapter(adapter);

        //Set Up Navigation Items
        String[] navigationItems = getResources().getStringArray(R.array.navigation_list_serbian);
        adapter.changeLanguage(Arrays.asList(navigationItems));

        if (exitNavigation != null) {
            exitNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawer.closeDrawer(Gravity.START);
                }
            });
        }

        navigationRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, navigationRecyclerView, new RecyclerItemClickListener.onItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        drawer.closeDrawer(Gravity.START);
                        // Positions map to: 0 home, 1 a HomeFragment over all session tracks, 2
                        // speakers, 3 favourites, 4 poll, 5 map; any other position only closes
                        // the drawer.
                        switch (position) {
                            case 0:
                                startHomeFragment();
                                break;
                            case 1:
                                // Passes every session track read from the Realm plus the "NULL"
                                // marker, unlike the no-argument instance used for home.
                                fm.replace(HomeFragment.newInstance(appUtils.getAllSessionTracks(realm), "NULL"));
                                break;
                            case 2:
                                fm.replace(NavigationItemFragment.newInstance("SPEAKERS_KEY"));
                                break;
                            case 3:
                                fm.replace(NavigationItemFragment.newInstance("FAVOURITES_KEY"));
                                break;
                            case 4:
                                fm.replace(PollFragment.newInstance());
                                break;
                            case 5:
                                fm.replace(MapFragment.newInstance());
                                break;
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }

    private void startHomeFragment() {
        // Each call swaps in a new HomeFragment through fm, without checking whether one is
        // already shown.
        fm.replace(HomeFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        // The Estimote SDK shows its default dialogs for unmet requirements, such as Bluetooth or
        // location access, before the connect below.
        SystemRequirementsChecker.checkWithDefaultDialogs(this);
        //Connection Beacon
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                // Ranging can start only once the service is ready. Results go to the listener set
                // by checkIfLoggedIn, and nothing reacts to them if no listener was set.
                beaconManager.startRanging(region);
            }
        });
    }

    @Override
    protected void onPause() {
        // Ranging is stopped before the disconnect, so the service is released with no ranging
        // active on region.
        beaconManager.stopRanging(region);
        // onResume connects again.
        beaconManager.disconnect();
        super.onPause();
    }


    public void setUpFab(final Context context) {

        // Each control gets the same font from FontCache by the same file name.
        fabMessage.setTypeface(FontCache.get("Montserrat-Regular.otf", context));
        receivePoints.setTypeface(FontCache.get("Montserrat-Regular.otf", context));
        dismissFab.setTypeface(FontCache.get("Montserrat-Regular.otf", context));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks read stored strings whose default is "NULL". With no password the
                // user is told to log in, with a password but no terms the terms dialog opens, and
                // only with both does the toolbar expand.
                String password = AppSharedPreferences.getPassword(context, "PASSWORD_PREFERENCE", "NULL");
                if (password.equals("NULL")) {
                    showToast(context, "Da bi ste videli beacone potrebno je da se ulogujete i prihvatite Terms of Use.");
                } else {
                    String terms = AppSharedPreferences.getSharedPrefs(context, "TERMS_PREFERENCE", "NULL");
                    if (terms.equals("NULL")) {
                        showTermsDialog();
                    } else {
                        fabToolbar.show();
                    }
                }
            }
        });

        dismissFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabToolbar.hide();
            }
        });
    }

    //Beacon Activation
    public BeaconManager.RangingListener sinergijaBeaconRangingListener() {

        // Installed by checkIfLoggedIn. On each ranging result it takes the first beacon and turns
        // it into a uid if it is close enough. It then looks that uid up in the stored beacon list
        // and redraws the fab toolbar, either for that beacon or in a default refresh state.
        return new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> beaconsArray) {

                String beaconUid = "";

                if (!beaconsArray.isEmpty()) {

                    Beacon nearestBeacon = beaconsArray.get(0);

                    //Nearest beacon distance in meters
                    double distance = distance(nearestBeacon.getRssi(), nearestBeacon.getMeasuredPower());
                    // Only a first beacon estimated under 0.7 m gives a uid; a farther one leaves
                    // it empty. Example: major 123 and minor 45 concatenate to "12345", which must
                    // equal a stored beaconUid exactly.
                    if (distance < 0.7) {
                        //Concatenate nearest beacon major and minor to obtain beacon uid
                        beaconUid = String.valueOf(nearestBeacon.getMajor()) + String.valueOf(nearestBeacon.getMinor());
                    }

                    //Look up the beacon in the stored beacon list by its whole uid. An empty uid
                    // takes any stored beacon, for the default branch below.
                    final BeaconList beaconList = beaconUid.isEmpty()
                            ? realm.where(BeaconList.class).contains("beaconUid", beaconUid).findFirst()
                            : realm.where(BeaconList.class).equalTo("beaconUid", beaconUid).findFirst();
                    // If a near beacon has no stored match, or no beacons are stored at all,
                    // nothing is redrawn and the toolbar keeps its previous look and listener.
                    if (beaconList != null) {

                        // Read once per ranging result and captured by the listener, so a login
                        // made after this point takes effect from the next result on.
                        final String password = AppSharedPreferences.getPassword(MainActivity.this, "PASSWORD_PREFERENCE", "NULL");

                        // A new listener replaces the old one on every matched result, so the
                        // button always acts on the beacon from the latest match.
                        receivePoints.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The button's text doubles as its state. While it shows the
                                // refresh label set by the default branch below, a tap only
                                // toasts; a claim is sent only when it shows the receive-points
                                // label.
                                if (getResources().getString(R.string.refresh).equals(receivePoints.getText())) {
                                    showToast(MainActivity.this, "Osvezavam...");
                                } else {

                                    if (password.equals("NULL")) {
                                        showToast(MainActivity.this, "Morate biti ulogovani da biste sakupili poene od beacona.");
                                    } else {
                                        // The stored password value is what is sent as the user
                                        // token.
                                        claimReward(password, beaconList.getBeaconUid(), beaconList.getUrl());
                                    }
                                }
                            }
                        });

                        if (!beaconUid.isEmpty()) {
                            fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.md_orange_400)));
                            fabLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.md_orange_400));

                            //Change text on button
                            receivePoints.setText(getResources().getString(R.string.receive_points));

                            fabTitle.setText(beaconList.getTitle());
                            // Only literal div tags are stripped from the description; any other
                            // markup appears as plain text.
                            fabMessage.setText(beaconList.getDescription().replace("<div>", "").replace("</div>", ""));

                            // The beacon image is loaded twice, into the toolbar icon and onto the
                            // fab itself; dontAnimate avoids a fade-in on each repeated ranging
                            // update.
                            Glide.with(MainActivity.this)
                                    .load(beaconList.getImageUrl())
                                    .dontAnimate()
                                    .into(beaconIcon);
                            Glide.with(MainActivity.this)
                                    .load(beaconList.getImageUrl())
                                    .dontAnimate()
                                    .into(fab);
                        } else {
                            // Default state when no beacon is near: primary color, refresh label
                            // and the bundled beacon drawable.
                            fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary)));
                            fabLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

                            //Change text on button
                            receivePoints.setText(getResources().getString(R.string.refresh));

                            fabTitle.setText(getResources().getString(R.string.default_beacon_title));
                            fabMessage.setText(getResources().getString(R.string.default_beacon_description));

                            beaconIcon.setImageResource(R.drawable.beacon);
                            fab.setImageResource(R.drawable.beacon);
                        }
                    }
                }
            }
        };
    }

    /**
     * Estimates metres from the received signal relative to the beacon's measured power. Example:
     * rssi -50 with txPower -60 gives ratio 0.833, and 0.833^10 ≈ 0.16 m, which is under the 0.7
     * threshold. rssi -60 at the same power gives ratio 1.0, and 0.89976 + 0.111 ≈ 1.01 m.
     */
    private double distance(int rssi, int txPower) {
        // A zero rssi returns -1.0 without computing a ratio.
        if (rssi == 0) {
            return -1.0;
        }

        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
        }
    }

    /**
     * The fab is greyed and no listener installed only when both the password and terms values are
     * still "NULL"; if either is stored, the ranging listener is set.
     */
    private void checkIfLoggedIn() {

        String password = AppSharedPreferences.getPassword(this, "PASSWORD_PREFERENCE", "NULL");
        String terms = AppSharedPreferences.getPassword(this, "TERMS_PREFERENCE", "NULL");
        if (password.equals("NULL") && terms.equals("NULL")) {
            fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.md_grey_300)));
        } else {
            beaconManager.setRangingListener(sinergijaBeaconRangingListener());
        }
    }

    public void showTermsDialog() {
        String[] items = new String[2];

        items[0] = "Accept";
        items[1] = "Deny";

        TextView textView = new TextView(this);
        // fromHtml turns the anchor into a link span; LinkMovementMethod below is what makes taps
        // on it open the link.
        textView.setText(Html.fromHtml("By using Beacon option I allow my contact info to be shared with Ms Sinergija 16 partners whose beacons I approach and claim.\nMore details in <a href=\"https://conference.example/Pages/Terms-and-use.aspx\">\u201cTerms of Use\u201d</a>."));
        //Set padding to 8dp in pixels
        int padding = AppUtils.dpToPx(8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_black_1000));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set Dialog Title
        builder.setCustomTitle(textView);
        // The two entries are checkboxes with nothing preselected. A tick fires the listener at
        // once, so one tick decides without a confirm button.
        builder.setMultiChoiceItems(items, null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        // Unticking does nothing. Ticking Accept stores the acceptance and reruns
                        // checkIfLoggedIn, so the ranging listener can be installed; ticking Deny
                        // only dismisses the dialog and explains why beacons stay hidden.
                        if (isChecked) {
                            //According to User selection save data to shared preferences
                            switch (which) {
                                case 0:
                                    //Save acceptance to shared prefs and enable beacons
                                    AppSharedPreferences.saveToSharedPrefs(getApplicationContext(), "TERMS_PREFERENCE", "TERMS_OF_USE_ACCEPTED");
                                    dialog.dismiss();
                                    checkIfLoggedIn();

                                    break;
                                default:
                                    // If user clicked deny
                                    dialog.dismiss();
                                    showToast(getApplicationContext(), "Morate prihvatiti Terms of Use da bi ste videli beacone.");
                                    break;
                            }
                        }
                    }
                });

        // Get the AlertDialog from create()
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Downloads the agenda JSON off the main thread. Then, on the main thread, it merges slots,
     * sessions, speakers and rooms into nested objects and stores them as DataRoot rows. The
     * fields carry the parsed arrays from doInBackground to onPostExecute.
     */
    public class DownloadDataFromUrl extends AsyncTask<String, Void, String> {

        private JSONObject rootObject;
        private JSONArray slots;
        private JSONArray sessions;
        private JSONArray sessionSpeakerRelations;
        private JSONArray rooms;
        private JSONArray speakers;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SinergijaAPI api = new SinergijaAPI();
            try {
                // Each comparison calls getData again, so a normal run requests the agenda three
                // times. Either marker string cancels the task, and a cancelled AsyncTask skips
                // onPostExecute.
                if (api.getData("https://conference.example:5567/Agenda.ashx?op=Agenda").equals("No internet")) {
                    Log.d(TAG, "No internet connection, download canceled");
                    cancel(true);
                } else if (api.getData("https://conference.example:5567/Agenda.ashx?op=Agenda").equals("NO_CERTIFICATE")) {
                    Log.d(TAG, "No certificate found, download canceled");
                    cancel(true);
                } else {
                    // A missing key throws JSONException and a null body NullPointerException;
                    // both cancel the task, so onPostExecute never sees half-filled arrays.
                    rootObject = new JSONObject(api.getData("https://conference.example:5567/Agenda.ashx?op=Agenda"));

                    slots = rootObject.getJSONArray("Slots");
                    sessions = rootObject.getJSONArray("Sessions");
                    sessionSpeakerRelations = rootObject.getJSONArray("SessionSpeakerRelations");
                    rooms = rootObject.getJSONArray("Rooms");
                    speakers = rootObject.getJSONArray("Speakers");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                cancel(true);
            } catch (NullPointerException npe) {
                cancel(true);
            }
            // The result string is unused; onPostExecute reads the fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The task may finish after onDestroy; with the Realm closed, nothing is merged or
            // stored.
            if (realm.isClosed()) {
                return;
            }

            // Groups sessions by TimeLine and DayId under the key TimeLine + "_" + DayId.
            final Map<String, List<Object>> sortedSession = appUtils.getTimeLineArray(sessions, "TimeLine", "DayId");

            // For every slot, the group whose key matches the slot's TimeLine and DayId becomes
            // the slot's Sessions array; for example, TimeLine "10" and DayId "2" give the key
            // "10_2". Each of those sessions gains a SpeakerID from the relations table and a
            // LectureTime from the slot's start.
            for (int i = 0; i < slots.length(); i++) {
                for (Map.Entry<String, List<Object>> entry : sortedSession.entrySet()) {

                    try {

                        JSONObject slot = (JSONObject) slots.get(i);
                        String timeLine = slot.getString("TimeLine");
                        String dayId = slot.getString("DayId");

                        if (entry.getKey().equals(timeLine + "_" + dayId)) {

                            // The grouped list is wrapped in a new JSONArray and put on the slot,
                            // so the slot carries its sessions when Gson reads it.
                            JSONArray jsonArray = new JSONArray(entry.getValue());
                            slot.put("Sessions", jsonArray);

                            for (int j = 0; j < jsonArray.length(); j++) {

                                JSONObject sessionObj = (JSONObject) jsonArray.get(j);
                                sessionObj.put("SpeakerID", appUtils.replaceSpeakerId(sessionSpeakerRelations, sessionObj.getString("Id")));

                                // Minutes are padded to two digits: "9:00", "9:30", "14:05".
                                if (slot.getInt("StartMinute") < 10) {

                                    sessionObj.put("LectureTime", slot.getInt("StartHour") + ":0" + slot.getInt("StartMinute"));
                                } else {
                                    sessionObj.put("LectureTime", slot.getInt("StartHour") + ":" + slot.getInt("StartMinute"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //Load Realm database
            final List<Sessions> favSessions = realm.where(Sessions.class).contains("favouriteSession", "true").findAll();

            // The inner loop covers all sessions for each slot, so every session is annotated once
            // per slot with the same values. A session without SpeakerID throws on getString and
            // is skipped with a printed trace.
            for (int i = 0; i < slots.length(); i++) {
                for (int j = 0; j < sessions.length(); j++) {

                    JSONObject sessionObj = null;
                    try {
                        sessionObj = (JSONObject) sessions.get(j);
                        sessionObj.put("RoomName", appUtils.replace(rooms, sessionObj.getString("RoomId"), "Id", "Code"));
                        sessionObj.put("Speakers", appUtils.getSpeakers(speakers, sessionObj.getString("SpeakerID"), rootObject.getString("PicturesLocation")));
                        sessionObj.put("favouriteSession", "false");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //Replace boolean false with favourites
            for (int i = 0; i < sessions.length(); i++) {
                // Restores "true" on each downloaded session whose Id matches a stored favourite,
                // comparing every session against every favourite.
                try {
                    JSONObject jsonObject = (JSONObject) sessions.get(i);
                    for (Sessions s : favSessions) {
                        if (s.getId() == jsonObject.getInt("Id")) {
                            jsonObject.put("favouriteSession", "true");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                // The agenda Version goes on the first slot only, which is why the version checks
                // read dataRoots.get(0). With no slots, getJSONObject throws and no version is
                // attached.
                slots.getJSONObject(0).put("Version", rootObject.getInt("Version"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //Deserialize Json to Java objects
            DataRoot[] dataRoot = gson.fromJson(slots.toString(), DataRoot[].class);

            // One transaction per slot; copyToRealmOrUpdate matches rows by primary key, so a
            // second download updates them rather than duplicating them.
            for (DataRoot d : dataRoot) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(d);
                realm.commitTransaction();
            }

            // dataRoots is queried again when it was empty at startup.
            if (dataRoots.size() == 0) {
                dataRoots = realm.where(DataRoot.class).findAll();
            }

            // A new version updates VERSION_PREFERENCE and restarts home. If home was on screen,
            // the back stack is popped first and a toast says the agenda changed. Example: a first
            // run with preference 0 and downloaded version 3 stores 3 and starts home; a later run
            // with 3 on both sides changes nothing.
            if (AppSharedPreferences.getVersion(getApplicationContext(), "VERSION_PREFERENCE", 0) != dataRoots.get(0).getVersion()) {
                AppSharedPreferences.setVersion(getApplicationContext(), "VERSION_PREFERENCE", dataRoots.get(0).getVersion());

                Fragment f = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
                if (f != null && f.isVisible()) {
                    getSupportFragmentManager().popBackStack();
                    Toast.makeText(getApplicationContext(), "Sinergija 2016 itinerary has changed.", Toast.LENGTH_LONG).show();
                }
                startHomeFragment();
            }
        }
    }
}
