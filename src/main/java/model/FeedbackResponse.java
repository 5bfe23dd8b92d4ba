/*
 * Gson maps the feedback API's answer into this class; only the Result field is read.
 */
package model;

import com.google.gson.annotations.SerializedName;

/**
 * The feedback API's answer to a posted feedback: Result 1 means it was stored.
 */
public class FeedbackResponse {

    @SerializedName("Result")
    private int result;

    public int getResult() {
        return result;
    }
}
