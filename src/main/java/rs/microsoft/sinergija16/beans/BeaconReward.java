/*
 * Carries a user token and beacon uid together with the result fields Gson can fill from a reply:
 * points, a flag, a message, a url and an embedded BeaconList. The two-argument constructor fills
 * only the token and uid and leaves the rest at their defaults. The class is not a Realm object
 * itself, though its beaconInfo is one.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

public class BeaconReward {
    public BeaconReward(String userToken, String beaconUid) {
        this.userToken = userToken;
        this.beaconUid = beaconUid;
    }

    /**
     * These constants name the Java fields, not the JSON keys declared below them.
     */
    public static final String USER_TOKEN = "userToken";
    public static final String BEACON_UID = "beaconUid";
    @SerializedName("UserToken")
    private String userToken;

    @SerializedName("BeaconUid")
    private String beaconUid;

    /**
     * Gson builds this nested BeaconList from the "BeaconInfo" object; when that key is absent the
     * field stays null.
     */
    @SerializedName("BeaconInfo")
    private BeaconList beaconInfo;

    /**
     * The int and boolean fields default to 0 and false when the JSON omits them, so a missing
     * result reads the same as zero points and no points added.
     */
    @SerializedName("NumberOfPoints")
    private int numberOfPoints;

    @SerializedName("AddedPoints")
    private boolean addedPoints;

    @SerializedName("Message")
    private String message;

    @SerializedName("Url")
    private String url;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setBeaconUid(String beaconUid) {
        this.beaconUid = beaconUid;
    }

    public String getBeaconUid() {
        return beaconUid;
    }

    public void setBeaconInfo(BeaconList beaconInfo) {
        this.beaconInfo = beaconInfo;
    }

    public BeaconList getBeaconInfo() {
        return beaconInfo;
    }

    public void setNumberOfPoints(int numberOfPoints) {
        this.numberOfPoints = numberOfPoints;
    }
    /**
     * Every field except url appears in the output, and beaconInfo is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "BeaconReward{" +
                "addedPoints=" + addedPoints +
                ", userToken='" + userToken + '\'' +
                ", beaconUid='" + beaconUid + '\'' +
                ", beaconInfo=" + beaconInfo +
                ", numberOfPoints=" + numberOfPoints +
                ", message='" + message + '\'' +
                '}';
    }

    public int getNumberOfPoints() {
        return numberOfPoints;
    }

    public void setAddedPoints(boolean addedPoints) {
        this.addedPoints = addedPoints;
    }

    public boolean getAddedPoints() {
        return addedPoints;
    }

    /**
     * Leaves every field at its default: null strings and references, 0 points and false.
     */
    public BeaconReward() {


    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
