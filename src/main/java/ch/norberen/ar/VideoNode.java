package ch.norberen.ar;

import com.google.ar.sceneform.Node;

/**
 * A scene node showing a video. It carries the url of the video, which a tap on the node opens.
 */
public class VideoNode extends Node {

    private final String url;

    public VideoNode(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
