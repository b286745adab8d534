/*
 * Holds one talk record that Gson fills from JSON and Realm stores keyed by id. A RealmList links
 * each record to its Speakers, and DataRoot holds these records in its sessions list. Text values
 * such as lectureTime and description are kept as raw strings, with no parsing or checks in this
 * class.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Sessions extends RealmObject {
    @SerializedName("Lang")
    private String lang;

    /**
     * lectureTime is kept as the JSON string as it arrives, unlike the numeric hour and minute
     * fields on DataRoot.
     */
    @SerializedName("LectureTime")
    private String lectureTime;

    @SerializedName("Title")
    private String title;

    @SerializedName("Track")
    private String track;

    /**
     * timeLine, level, dayId and roomId are ints that read 0 whenever their keys are missing from
     * the JSON.
     */
    @SerializedName("TimeLine")
    private int timeLine;

    @SerializedName("Level")
    private int level;

    /**
     * Each Speakers entry is a Realm object keyed by its own id. The same speaker listed under
     * several sessions therefore maps to one stored Speakers row.
     */
    @SerializedName("Speakers")
    private RealmList<Speakers> speakers;

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("RoomName")
    private String roomName;

    @SerializedName("DayId")
    private int dayId;

    /**
     * speakerID is a single string kept beside the speakers list; nothing here keeps the two in
     * step.
     */
    @SerializedName("SpeakerID")
    private String speakerID;

    @SerializedName("RoomId")
    private int roomId;

    @SerializedName("Id")
    @PrimaryKey
    private int id;

    @SerializedName("Description")
    private String description;

    /**
     * This key is lower camel case, unlike the other keys. Gson matches names exactly, so only a
     * JSON key spelled "favouriteSession" fills this field.
     */
    @SerializedName("favouriteSession")
    private String favouriteSession;

    /**
     * Realm needs a public no-argument constructor. Declaring Sessions(String) removes the
     * implicit one, so this constructor must stay.
     */
    public Sessions() {
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public void setLectureTime(String lectureTime) {
        this.lectureTime = lectureTime;
    }

    public String getLectureTime() {
        return lectureTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getTrack() {
        return track;
    }

    public void setTimeLine(int timeLine) {
        this.timeLine = timeLine;
    }

    public int getTimeLine() {
        return timeLine;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setSpeakers(RealmList<Speakers> speakers) {
        this.speakers = speakers;
    }

    public RealmList<Speakers> getSpeakers() {
        return speakers;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public int getDayId() {
        return dayId;
    }

    public void setSpeakerID(String speakerID) {
        this.speakerID = speakerID;
    }

    public String getSpeakerID() {
        return speakerID;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getFavouriteSession() {
        return favouriteSession;
    }

    public void setFavouriteSession(String favouriteSession) {
        this.favouriteSession = favouriteSession;
    }


    /**
     * Sets only the title. Every other field keeps its default, including id at 0, which is the
     * primary key value Realm would store the row under.
     */
    public Sessions(String title) {
        this.title = title;
    }

    /**
     * The constants match the Java field names, which is the form Realm field queries use.
     */
    public static final String LANG = "lang";
    public static final String LECTURE_TIME = "lectureTime";
    public static final String TITLE = "title";
    public static final String TRACK = "track";
    public static final String TIME_LINE = "timeLine";
    public static final String LEVEL = "level";
    public static final String SPEAKERS = "speakers";
    public static final String FILE_NAME = "fileName";
    public static final String ROOM_NAME = "roomName";
    public static final String DAY_ID = "dayId";
    public static final String SPEAKER_ID = "speakerID";
    public static final String ROOM_ID = "roomId";
    public static final String ID = "id";
    public static final String DESCRIPTION = "description";
}
