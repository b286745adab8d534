package rs.microsoft.sinergija16.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.beans.Speakers;

/**
 * Helpers for the agenda download (merging the JSON arrays), the track colours and the stored
 * sessions.
 */
public class AppUtils {

    /**
     * Asset mapping each track name to a colour string, e.g. {"Cloud": "#3F51B5"}.
     */
    private static final String TRACK_COLORS_ASSET = "track_colors.json";

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The notice shown on a first start without network, when there is no schedule to show.
     */
    public void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No internet connection")
                .setMessage("The schedule can't be downloaded without an internet connection.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Groups the session objects by slot under the key TimeLine + "_" + DayId ("1_2" for TimeLine
     * 1 on day 2), in agenda order. The lists hold the same JSONObject instances as the array, so
     * later changes to a session show in both.
     */
    public Map<String, List<Object>> getTimeLineArray(JSONArray sessions, String timeLineKey, String dayIdKey) {
        Map<String, List<Object>> slots = new LinkedHashMap<>();
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject session = sessions.optJSONObject(i);
            String key = session.optString(timeLineKey) + "_" + session.optString(dayIdKey);
            if (!slots.containsKey(key)) {
                slots.put(key, new ArrayList<>());
            }
            slots.get(key).add(session);
        }
        return slots;
    }

    /**
     * The ids of the session's speakers, joined with commas ("3,7"); empty when it has none.
     */
    public String replaceSpeakerId(JSONArray sessionSpeakerRelations, String sessionId) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < sessionSpeakerRelations.length(); i++) {
            JSONObject relation = sessionSpeakerRelations.optJSONObject(i);
            if (relation.optString("SessionId").equals(sessionId)) {
                ids.append(ids.length() > 0 ? "," : "").append(relation.optString("SpeakerId"));
            }
        }
        return ids.toString();
    }

    /**
     * The valueKey of the first object whose idKey equals id, or null when none matches.
     */
    public String replace(JSONArray array, String id, String idKey, String valueKey) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object.optString(idKey).equals(id)) {
                return object.optString(valueKey);
            }
        }
        return null;
    }

    /**
     * The speakers named by a comma-separated id list, in that list's order, each given the
     * picture base URL under "PicturesLocation".
     */
    public JSONArray getSpeakers(JSONArray speakers, String speakerIds, String picturesLocation) {
        JSONArray result = new JSONArray();
        for (String id : speakerIds.split(",")) {
            for (int i = 0; i < speakers.length(); i++) {
                JSONObject speaker = speakers.optJSONObject(i);
                if (speaker.optString("Id").equals(id)) {
                    try {
                        speaker.put("PicturesLocation", picturesLocation);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result.put(speaker);
                }
            }
        }
        return result;
    }

    /**
     * The track-to-colour JSON shipped in assets, or null if it can't be read.
     */
    public String loadJSONFromAsset(Context context) {
        try {
            InputStream is = context.getAssets().open(TRACK_COLORS_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The colour string of the track in the track-to-colour JSON, or null for a track without one.
     */
    public String replaceColor(String trackToColor, String track) {
        try {
            return new JSONObject(trackToColor).optString(track, null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Every stored session, copied into a new list that may be sorted.
     */
    public List<Sessions> getAllSessions(Realm realm) {
        return new ArrayList<>(realm.where(Sessions.class).findAll());
    }

    /**
     * Each stored track once, in the order first met.
     */
    public ArrayList<String> getAllSessionTracks(Realm realm) {
        Set<String> tracks = new LinkedHashSet<>();
        for (Sessions session : realm.where(Sessions.class).findAll()) {
            tracks.add(session.getTrack());
        }
        return new ArrayList<>(tracks);
    }

    /**
     * Title to track of each stored session that the speaker takes part in.
     */
    public Map<String, String> getLecturesForSpeaker(Realm realm, int speakerId) {
        Map<String, String> lectures = new LinkedHashMap<>();
        for (Sessions session : realm.where(Sessions.class).findAll()) {
            for (Speakers speaker : session.getSpeakers()) {
                if (speaker.getId() == speakerId) {
                    lectures.put(session.getTitle(), session.getTrack());
                }
            }
        }
        return lectures;
    }
}
