/*
 * Describes one beacon-linked item that Gson fills from JSON and Realm stores as a row keyed by
 * id. BeaconReward embeds one of these as its "BeaconInfo" value.
 */
package rs.microsoft.sinergija16.beans;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BeaconList extends RealmObject{


    /**
     * Realm treats id as the row key, so two objects with the same id refer to one stored row. An
     * absent "Id" in the JSON leaves it at 0.
     */
    @SerializedName("Id")
    @PrimaryKey
    private int id ;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("Url")
    private String url;

    /**
     * imageUrl and url are kept as separate raw strings; nothing here checks their form.
     */
    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("BeaconUid")
    private String beaconUid;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setBeaconUid(String beaconUid) {
        this.beaconUid = beaconUid;
    }

    public String getBeaconUid() {
        return beaconUid;
    }

    /**
     * The lower-camel constants match the Java field names, which is the form Realm field queries
     * use, rather than the JSON keys.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String URL = "url";
    public static final String IMAGE_URL = "imageUrl";
    public static final String BEACON_UID = "beaconUid";

}
