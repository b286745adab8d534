/*
 * Represents one schedule slot with its day, time range, type and version, stored by Realm under
 * id. It owns a RealmList of Sessions that Gson fills from the nested "Sessions" array. Each of
 * those Sessions rows is keyed by its own id, so the slot and its sessions are stored as separate
 * linked rows.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DataRoot extends RealmObject {

    /**
     * Times are held as separate hour and minute ints. Nothing here checks their ranges or that
     * the end comes after the start, so callers must combine them themselves. Any key missing from
     * the JSON leaves its field at 0.
     */
    @SerializedName("EndHour")
    private int endHour;

    @SerializedName("TimeLine")
    private int timeLine;

    @SerializedName("EndMinute")
    private int endMinute;

    @SerializedName("StartMinute")
    private int startMinute;

    /**
     * version is a plain int that Gson copies from the JSON; nothing in this class compares it.
     */
    @SerializedName("Version")
    private int version;

    @SerializedName("DayId")
    private int dayId;

    @SerializedName("Type")
    private String type;

    /**
     * id is the Realm primary key, so two slots with the same id map to one stored row.
     */
    @SerializedName("Id")
    @PrimaryKey
    private int id;

    @SerializedName("StartHour")
    private int startHour;

    /**
     * sessions stays null when the JSON has no "Sessions" key. The setter swaps in the new list
     * reference rather than merging entries into the old one.
     */
    @SerializedName("Sessions")
    private RealmList<Sessions> sessions;

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setTimeLine(int timeLine) {
        this.timeLine = timeLine;
    }

    public int getTimeLine() {
        return timeLine;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public int getDayId() {
        return dayId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setSessions(RealmList<Sessions> sessions) {
        this.sessions = sessions;
    }

    public RealmList<Sessions> getSessions() {
        return sessions;
    }

    /**
     * The constants match the Java field names, which is the form Realm queries use, not the JSON
     * keys.
     */
    public static final String END_HOUR = "endHour";
    public static final String TIME_LINE = "timeLine";
    public static final String END_MINUTE = "endMinute";
    public static final String START_MINUTE = "startMinute";
    public static final String VERSION = "version";
    public static final String DAY_ID = "dayId";
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String START_HOUR = "startHour";
    public static final String SESSIONS = "sessions";
}
