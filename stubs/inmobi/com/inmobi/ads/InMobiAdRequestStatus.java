// Stand-in for the InMobi ads SDK, which cannot be had here: the status that a failed ad request reports.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
