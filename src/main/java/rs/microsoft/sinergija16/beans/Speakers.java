/*
 * Holds one speaker profile that Gson fills from JSON and Realm stores keyed by id, and Sessions
 * refer to these through a RealmList. Each field is declared next to its own getter and setter,
 * not grouped at the top.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Speakers extends RealmObject {

    @SerializedName("Bio")
    private String bio;

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getBio() {
        return bio;
    }

    @SerializedName("FirstName")
    private String firstName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    @SerializedName("LastName")
    private String lastName;

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    @SerializedName("Company")
    private String company;

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    /**
     * pictureUrl and basePictureUrl are stored as separate strings; nothing in this class joins
     * them into one address.
     */
    @SerializedName("PictureUrl")
    private String pictureUrl;

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }


    /**
     * The JSON key "PicturesLocation" fills basePictureUrl, so the Java field name and the JSON
     * key differ here.
     */
    @SerializedName("PicturesLocation")
    private String basePictureUrl;


    /**
     * id is the Realm primary key, so a speaker repeated across sessions is stored as one row.
     */
    @SerializedName("Id")
    @PrimaryKey
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getBasePictureUrl() {
        return basePictureUrl;
    }

    public void setBasePictureUrl(String basePictureUrl) {
        this.basePictureUrl = basePictureUrl;
    }

    /**
     * numberOfPoints is kept as a String, while BeaconReward's count is an int. Gson's string
     * handling turns a JSON number such as 15 into "15", so callers must parse it before doing
     * arithmetic.
     */
    @SerializedName("NumberOfPoints")
    private String numberOfPoints;

    public String getNumberOfPoints() {
        return numberOfPoints;
    }

    public void setNumberOfPoints(String numberOfPoints) {
        this.numberOfPoints = numberOfPoints;
    }

    public static final String BIO = "bio";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String COMPANY = "company";
    public static final String PICTURE_URL = "pictureUrl";
    public static final String ID = "id";
    public static final String BASE_PICTURE_URL = "pictureLocation";
}
