/*
 * Holds an alarm's longitude, latitude, position and policeMode as strings. The first three have
 * getters and setters; policeMode has no accessor and is only read by toString.
 */
package com.example.mnurse.event;

public class AlarmEvent {
    private String longitude;
    private String latitude;
    private String position;
    private String policeMode;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints all four fields, with null ones shown as the text null.
        return "AlarmEvent{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", position='" + position + '\'' +
                ", policeMode='" + policeMode + '\'' +
                '}';
    }
}
