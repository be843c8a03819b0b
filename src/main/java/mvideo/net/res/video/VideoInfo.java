/*
 * Reply to entering a video consult: a room holding a roomNo. Unknown fields are ignored at both
 * levels.
 */
package mvideo.net.res.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 视频会话：进入的视频房间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo implements Serializable {

    public Room room;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Room implements Serializable {
        public String roomNo;//房间号
    }
}
