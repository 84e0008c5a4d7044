/*
 * Holds the list of rating dates read from "dates"; the list is null when the JSON lacks that key.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RatingsDates implements Serializable {
    private static final long serialVersionUID = 8586091688680479153L;
    @SerializedName("dates")
    private List<Long> mDates;

    public List<Long> getDates() {
        return mDates;
    }
}
